/*
 * Turns outgoing messages into byte frames for an RxTx link and parses incoming bytes back into
 * messages. Reliable and encrypted sends are queued in a 50-slot ring (mTxFrames, head at
 * mTxFramesIndex) and written one at a time by sendNextFrame. An incoming ack that matches
 * mTxWaitAckSequence frees the head slot and triggers the next write, and ResendTask rewrites the
 * head frame while mTxWaitAck is set. recvStackData appends raw bytes to a circular buffer and
 * walks it by the leading type byte, checking an XOR header checksum, a 2000-byte length limit and
 * the last sequence number before handing port, command and body to RxTx.processFrame. Encrypted
 * bodies carry command, length, message and an additive check byte, encrypted through DesUtil with
 * a key picked from mDesKey by index.
 */
package com.fensatro.farmingbookapp;

import com.fensatro.goddesscamera.LogHelper;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Rx/Tx 协议栈，封装数据帧传输
 */
public class StackRxTx {
    public static final byte STACK_VERSION = 1;
    /**
     * The 1..5 type codes are not what goes on the wire; frames are told apart by the 0x11..0x15
     * lead bytes below.
     */
    public static final byte STACK_FRAME_TYPE_RELEIABLE = 1;           //  可靠数据帧，带port和帧序号，帧头 1+1+2+2+2+1=9 字节
    public static final byte STACK_FRAME_TYPE_UNRELEIABLE = 2;         //  不可靠数据帧，不带帧序号，帧头 1+1+2+2+1=7 字节
    public static final int STACK_FRAME_HEADER_LEN_UNRELEIABLE = 7;
    public static final byte STACK_FRAME_TYPE_ACK = 3;                 //  接收方确认帧，占4字节
    public static final int STACK_FRAME_HEADER_LEN_ACK = 4;
    public static final byte STACK_FRAME_TYPE_AUDIO = 4;               //  音频帧
    public static final int STACK_FRAME_HEADER_LEN_AUDIO = 4;
    public static final byte STACK_FRAME_TYPE_ENCRYTION = 5;    // 加密帧
    /**
     * Lead bytes that recvStackData switches on; any other byte at a frame start is dropped one
     * byte at a time.
     */
    public static final byte STACK_FRAME_UNRELEIABLE = 0x12;
    public static final byte STACK_FRAME_RELEIABLE = 0x11;
    public static final byte STACK_FRAME_ACK = 0x13;
    public static final byte STACK_FRAME_ENCRYTION = 0x15;         // 加密帧
    public static final int STACK_FRAME_HEADER_LEN_RELEIABLE = 9;
    /**
     * Resend period in milliseconds, used both as the first delay and as the repeat interval of
     * ResendTask.
     */
    private static final int STACK_TX_FRAME_TIMEOUT = 3000;
    /**
     * Capacity of the send ring; a send that finds all 50 slots occupied is logged and dropped.
     */
    private static final int STACK_TX_FRAME_MAX_COUNT = 50;
    /**
     * Size of the receive circular buffer, which holds partial frames across recvStackData calls.
     */
    private static final int STACK_RX_BUFFER_LENGEH = 30000;
    public static final String TAG = "ReleaseConfig";
    private RxTx mRxTx;
    private CircularBuf mDataBuf;
    private Timer mTimer;
    /**
     * Next sequence number to stamp on a queued frame; as a short it wraps from 32767 to -32768.
     */
    private short mTxFrameSequence = 0;
    private int mTxFramesIndex = 0;                                   //  发送窗口，FIFO队列的头序号
    private boolean mTxWaitAck = false;                               //  发送已经发送等待确认
    private short mTxWaitAckSequence = 0;
    /**
     * Sequence of the last reliable or encrypted frame delivered upward, used to drop immediate
     * repeats; 0 means none yet and never suppresses delivery.
     */
    private short mRxLastSequence = 0;
    /**
     * Ring of pending outgoing frames; a null slot is free, and the slot at mTxFramesIndex is the
     * one being sent or awaiting its ack.
     */
    private ReliableFrame[] mTxFrames = new ReliableFrame[STACK_TX_FRAME_MAX_COUNT];
    private ResendTask mTimerTask = null;
    /**
     * 加密模式的密钥索引和密钥
     */
    public Map< Integer, byte[]> mDesKey = new HashMap<Integer,byte[]>();
    private RSAPublicKey recoveryRSAPubKey;
    private RSAPrivateKey recoveryRSAPriKey;

    /**
     * Only stores the link and allocates the buffer and timer thread; state starts at field
     * defaults, and init resets it later.
     */
    public StackRxTx(RxTx rxtx) {
        mRxTx = rxtx;

        mDataBuf = new CircularBuf(STACK_RX_BUFFER_LENGEH);
        mTimer = new Timer("RxTx-Timer");
    }

    /**
     * 初始化RxTx
     */
    public void init() {
        // The resend task is cancelled first so it cannot rewrite a frame from the queue being
        // cleared below.
        stopTimer();

        mTxFrameSequence = 0;
        mTxFramesIndex = 0;
        mTxWaitAck = false;
        mTxWaitAckSequence = 0;
        mRxLastSequence = 0;

        mDataBuf.Reset();

        // With no keys left, sendReliableFrame falls back to plaintext and desDecryptFrame passes
        // data through unchanged.
        mDesKey.clear();
        recoveryRSAPubKey = null;
        recoveryRSAPriKey = null;

        // Every slot is nulled so the ring is empty and the next send lands in slot 0.
        for (int i = 0; i < STACK_TX_FRAME_MAX_COUNT; i++) {
            mTxFrames[i] = null;
        }
    }

    /**
     * 发送加密帧
     *
     * @param port 端口
     * @param desId 密钥ID
     * @param frame 加密后的帧数据
     */
    public void sendEncryptionFrame(short port, byte[] desId, byte[] frame) {
	// When the link cannot send, the frame is dropped here without being queued and without using
	// a sequence number.
	if ( !mRxTx.canSend() ) {
	    return ; // 不能发送
	}

        synchronized (this) {
            int n;
            // Scans at most 50 slots, starting at the head, for the first free one, so queued
            // frames keep their order.
            for (n = 0; n < STACK_TX_FRAME_MAX_COUNT; n++) {
                // Wraps around the ring; for example, head 48 with n = 3 gives slot 1.
                int index = (mTxFramesIndex + n) % STACK_TX_FRAME_MAX_COUNT;
                if (mTxFrames[index] == null) {
                    mTxFrames[index] = new ReliableFrame();
                    mTxFrames[index].mPort = port;
                    mTxFrames[index].mCmd = 0;
                    // desId is stored as given; it holds the 2-byte key index written by
                    // desEcryptFrame.
                    mTxFrames[index].mDesID = desId;
                    if (frame != null) {
                        mTxFrames[index].mMsgLen = frame.length;
                        mTxFrames[index].mMsg = frame.clone();
                    }
                    else {
                        mTxFrames[index].mMsgLen = 0;
                        mTxFrames[index].mMsg = null;
                    }
                    // The sequence is taken only when a slot is found, so a dropped frame does not
                    // use a number.
                    mTxFrames[index].mSequence = mTxFrameSequence;  // 设置帧序号
                    mTxFrameSequence++;             // 帧序号递增

                    // Writes the head frame only if nothing is waiting for an ack; otherwise this
                    // frame stays queued.
                    sendNextFrame();
                    break;
                }
            }

            // 达到的最多发送buf
            if (n == STACK_TX_FRAME_MAX_COUNT) {
                // Reached only when the loop ran to the end without a free slot; the frame is
                // discarded.
                LogHelper.d(TAG, "txrx: over max send farmes buffer.");
            }
        }
    }

    /**
     * 发送可靠帧
     *
     * @param port 端口号
     * @param cmd  命令
     * @param msg  消息
     * @param isDesEcrypt 是否需要加密
     */
    public void sendReliableFrame(short port, int cmd, byte[] msg, boolean isDesEcrypt) {
        // The plaintext path runs when encryption is not requested or when no key is loaded, so a
        // true flag with an empty mDesKey still sends in the clear.
        if (!isDesEcrypt || mDesKey.size() == 0) {
	    if ( !mRxTx.canSend() ) {
		return ; // 不能发送
	    }

            // Bodies over 2000 bytes are dropped silently; the receiver rejects any length above
            // 2000 in the same way.
            if (msg != null && msg.length > 2000) {
                return;
            }

            synchronized (this) {
                int n;
                // Same slot search as in sendEncryptionFrame, but mDesID stays null and cmd is
                // kept.
                for (n = 0; n < STACK_TX_FRAME_MAX_COUNT; n++) {
                    int index = (mTxFramesIndex + n) % STACK_TX_FRAME_MAX_COUNT;
                    if (mTxFrames[index] == null) {
                        mTxFrames[index] = new ReliableFrame();
                        mTxFrames[index].mPort = port;
                        mTxFrames[index].mCmd = cmd;
                        mTxFrames[index].mDesID = null;
                        if (msg != null) {
                            mTxFrames[index].mMsgLen = msg.length;
                            mTxFrames[index].mMsg = msg.clone();
                        }
                        else {
                            mTxFrames[index].mMsgLen = 0;
                            mTxFrames[index].mMsg = null;
                        }
                        mTxFrames[index].mSequence = mTxFrameSequence;  // 设置帧序号
                        mTxFrameSequence++;             // 帧序号递增

                        // The synchronized block is re-entered by sendNextFrame on the same
                        // monitor, which Java allows.
                        sendNextFrame();
                        break;
                    }
                }

                // 达到的最多发送buf
                if (n == STACK_TX_FRAME_MAX_COUNT) {
                    LogHelper.d(TAG, "txrx: over max send farmes buffer.");
                }
            }
        }
        else {
            // 加密帧发送
            desEcryptFrame(port, cmd, msg);
        }
    }

    /**
     * 发送不可靠帧
     *
     * @param port 端口号
     * @param cmd  命令
     * @param msg  消息
     */
    public void sendUnreliableFrame(short port, int cmd, byte[] msg) {
	// Unreliable frames skip the ring entirely and carry no sequence, so they are never resent or
	// acked.
	if ( !mRxTx.canSend() ) {
	    return ; // 不能发送
	}
        LogHelper.d("StackRxTx", "Send->", msg);

        // Total size is body plus the 7-byte header, for example a 3-byte body gives a 10-byte
        // frame.
        int frameLen = msg == null ? 0 : msg.length;
        frameLen += StackRxTx.STACK_FRAME_HEADER_LEN_UNRELEIABLE;
        byte[] frameBuf = new byte[frameLen];

        int pos = 0;
        pos = StackWriter.WriteUint8(frameBuf, pos, STACK_FRAME_UNRELEIABLE);      // 帧类型 1字节
        // Only the low 8 bits of port go on the wire.
        pos = StackWriter.WriteUint8(frameBuf, pos, (byte) port);                  // 端口号 1字节
        pos = StackWriter.WriteUint16(frameBuf, pos, cmd);                                     // 命令号 2字节
        pos = msg != null ? StackWriter.WriteUint16(frameBuf, pos, msg.length) :
                StackWriter.WriteUint16(frameBuf, pos, 0);  // 消息长度 2字节
        // The check byte is the XOR of the six header bytes before it, matching the check in
        // recvStackData.
        byte crc = (byte) (frameBuf[0] ^ frameBuf[1] ^ frameBuf[2] ^ frameBuf[3] ^ frameBuf[4] ^ frameBuf[5]);
        pos = StackWriter.WriteUint8(frameBuf, pos, crc);                          // crc 1字节，从帧类型到长度的异或

        if (msg != null) {
            System.arraycopy(msg, 0, frameBuf, pos, msg.length);   // 消息体填充
        }

        // Written straight to the link with no queueing or logging of the outcome.
        mRxTx.write(frameBuf);
    }

    /**
     * 发送确认帧
     *
     * @param seq 序号
     */
    private void sendAckFrame(short seq) {
	if ( !mRxTx.canSend() ) {
	    return ; // 不能发送
	}

        // Ack layout: lead byte, 2-byte sequence, XOR check byte.
        byte[] ackBuf = new byte[STACK_FRAME_HEADER_LEN_ACK];

        int pos = 0;
        pos = StackWriter.WriteUint8(ackBuf, pos, STACK_FRAME_ACK);
        pos = StackWriter.WriteUint16(ackBuf, pos, seq);
        // The check byte is written by index instead of through StackWriter, as the last of the
        // four bytes.
        ackBuf[pos] = (byte) (ackBuf[0] ^ ackBuf[1] ^ ackBuf[2]);

        LogHelper.d(TAG, "->ack seq=0x%x", seq);
        LogHelper.d(TAG, "->ack ", ackBuf);

        mRxTx.write(ackBuf);
    }

    /**
     * Does what a matching ack does in recvStackData, minus sending the next frame; it touches the
     * ring without taking the lock, so callers hold it or accept the race.
     */
    private void restFrameAck() {
        // 停止重发定时器，清除当前帧并把发送窗口后移
        stopTimer();
        mTxWaitAck = false;
        {
            mTxFrames[mTxFramesIndex] = null;
            mTxFramesIndex = (mTxFramesIndex + 1) % STACK_TX_FRAME_MAX_COUNT;
        }        
    }

    /**
     * 发送下一个数据帧
     */
    private void sendNextFrame() {
        // frameBuf stays null when an ack is still pending or the head slot is empty, and then
        // nothing is written.
        byte[] frameBuf = null;

        synchronized (this) {
            // Marks the head as in flight before releasing the lock so a concurrent caller cannot
            // send it a second time.
            if (!mTxWaitAck && mTxFrames[mTxFramesIndex] != null) {
                mTxWaitAck = true;
                frameBuf = mTxFrames[mTxFramesIndex].toByteArray();
                mTxWaitAckSequence = mTxFrames[mTxFramesIndex].mSequence;
            }
        }

        // The log lines read the head slot outside the lock, relying on it still holding the frame
        // just taken.
        if (frameBuf != null) {
            StringBuffer strbuf = new StringBuffer();
            strbuf.append("send->");
            for (int n = 0; n < frameBuf.length; n++) {
                strbuf.append(Integer.toHexString(frameBuf[n] & 0xff)).append(" ");
            }
            LogHelper.print(strbuf.toString());
            LogHelper.logf("send->port=%d cmd=0x%x len=%d seq=0x%x",
                    mTxFrames[mTxFramesIndex].mPort,
                    mTxFrames[mTxFramesIndex].mCmd,
                    mTxFrames[mTxFramesIndex].mMsgLen,
                    mTxWaitAckSequence);

            // The write happens outside the synchronized block so a slow link does not hold the
            // ring lock.
            mRxTx.write(frameBuf);

            // restFrameAck follows at once, so from this path the head slot is freed and
            // mTxWaitAck cleared right after writing, without waiting for an ack.
            LogHelper.d(TAG, "sendNextFrame,写入完毕。");
            // 无确认机制，发送后直接把本帧清除
            restFrameAck();
        }
    }

    /**
     * 处理接收到的数据
     *
     * @param data 接收到的原始数据
     */
    public synchronized void recvStackData(byte[] data) {
        // An empty or null chunk leaves the buffer and parser state untouched.
        if (data == null || data.length == 0) {
            return;
        }

        // New bytes are appended first so a frame split across calls is parsed once its tail
        // arrives.
        mDataBuf.WriteData(data);

        byte[] buf;
        int poffset;
        // When the unread data wraps around the end of the ring, ReadData supplies a contiguous
        // copy from offset 0; otherwise the raw array is read in place from ReadPos.
        if (mDataBuf.isReadTwoRegion()) {
            buf = mDataBuf.ReadData();
            poffset = 0;
        }
        else {
            buf = mDataBuf.RawData();
            poffset = mDataBuf.ReadPos();
        }
        // llen is fixed for this call, while AdvanceReadPos moves the buffer's read position in
        // step with offset as frames are consumed.
        int llen = mDataBuf.Length();
        int offset = poffset;

        StackInteger tmpint = new StackInteger(0);      //!< 临时变量
        byte crc = 0;
        short seq = 0;
        int plen = 0;

        // offset runs from poffset to poffset + llen; every branch either advances it or breaks.
        while (offset < poffset + llen) {
            short port = 0;
            int cmd = 0;
            byte[] pmsgbuf = null;
            // Before a frame is parsed, plen holds the bytes already consumed, so llen - plen
            // below is the bytes left; for example, llen 20 and plen 12 leave 8, too few for a
            // 9-byte reliable header.
            plen = offset - poffset;

            // 可靠数据帧
            if (buf[offset] == STACK_FRAME_RELEIABLE) {
                // A partial header stays in the buffer for the next call.
                if (llen - plen < STACK_FRAME_HEADER_LEN_RELEIABLE) {
                    break;
                }

                // XOR of header bytes 0..7 must equal byte 8, the same rule sendUnreliableFrame
                // uses for its six bytes.
                crc = (byte) (buf[0+offset] ^
                        buf[1+offset] ^
                        buf[2+offset] ^
                        buf[3+offset] ^
                        buf[4+offset] ^
                        buf[5+offset] ^
                        buf[6+offset] ^
                        buf[7+offset]);

                // On a checksum mismatch, the 9 header bytes are skipped and parsing stops for
                // this call, leaving any later bytes for the next one.
                if (crc != buf[8+offset]) {
                    LogHelper.log("recvFrame: crc error.");
                    // The buffer read position moves, but offset does not, which is harmless only
                    // because the loop ends on the next line.
                    mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_RELEIABLE);
                    break;
                }

                pmsgbuf = buf;

                port = StackReader.ReadUint8(pmsgbuf, offset + 1, tmpint);
                cmd = StackReader.ReadUint16(pmsgbuf, offset + 2, tmpint);
                plen = StackReader.ReadUint16(pmsgbuf, offset + 4, tmpint);

                // A 16-bit value above 0x7FFF becomes a negative short, for example 0x8001 gives
                // -32767; comparisons stay consistent since both sides are shorts.
                seq = (short) StackReader.ReadUint16(pmsgbuf, offset + 6, tmpint);

                // 检查消息长度
                if (plen < 0 || plen > 2000) {
                    // Unlike a short read, a bad length skips the header so the next call does not
                    // parse it again.
                    mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_RELEIABLE);
                    break;
                }

                // Bytes left from offset must cover the header plus the body; if not, the frame is
                // kept whole for a later call.
                if (poffset + llen - offset < STACK_FRAME_HEADER_LEN_RELEIABLE + plen) {
                    break;  // 接收数据未全到达
                }
                else {
                    StringBuffer strbuf = new StringBuffer();
                    strbuf.append("recv<-");
                    for (int n = offset; n < offset + STACK_FRAME_HEADER_LEN_RELEIABLE + plen; n++) {
                        strbuf.append(Integer.toHexString(pmsgbuf[n] & 0xff)).append(" ");
                    }

                    LogHelper.print(strbuf.toString());
                }


                // 检查帧序号，不一样的话，进入上层处理
                if (mRxLastSequence != seq || mRxLastSequence == 0) {
                    // Delivery happens when the sequence differs from the last one, so a repeated
                    // frame with the same number is consumed but not delivered twice; for example,
                    // last 5 and seq 5 is skipped.
                    mRxLastSequence = seq;

                    // 复制消息体
                    byte[] msgbuf = new byte[plen];
                    System.arraycopy(pmsgbuf, offset + STACK_FRAME_HEADER_LEN_RELEIABLE, msgbuf, 0, plen);

                    // The body is copied out of the shared buffer so the handler keeps valid data
                    // after the buffer is reused.
                    mRxTx.processFrame(port, cmd, msgbuf);
                }

                // 移出接收的这一帧数据
                mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_RELEIABLE + plen);
                // Header and body are consumed even for a skipped duplicate.
                offset += STACK_FRAME_HEADER_LEN_RELEIABLE + plen;
                continue;
            }

            // 不可靠数据帧
            else if (buf[offset] == STACK_FRAME_UNRELEIABLE) {
                // Same layout as a reliable frame minus the 2-byte sequence, so the header is 7
                // bytes and the check byte sits at offset 6.
                if (llen - plen < STACK_FRAME_HEADER_LEN_UNRELEIABLE) {
                    break;
                }

                // XOR of header bytes 0..5 must equal byte 6.
                crc = (byte) (buf[0 + offset] ^
                        buf[1 + offset] ^
                        buf[2 + offset] ^
                        buf[3 + offset] ^
                        buf[4 + offset] ^
                        buf[5 + offset]);
                if (crc != buf[6 + offset]) {
                    LogHelper.log("recvFrame: crc error.");
                    mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_UNRELEIABLE);
                    break;
                }

                pmsgbuf = buf;

                // There is no sequence and no duplicate check, so every valid unreliable frame
                // reaches processFrame.
                port = StackReader.ReadUint8(pmsgbuf, offset + 1, tmpint);
                cmd = StackReader.ReadUint16(pmsgbuf, offset + 2, tmpint);
                plen = StackReader.ReadUint16(pmsgbuf, offset + 4, tmpint);


                // 检查消息长度
                if (plen < 0 || plen > 2000) {
                    // Same 2000-byte limit as the other frame types.
                    mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_UNRELEIABLE);
                    break;
                }

                if (poffset + llen - offset < STACK_FRAME_HEADER_LEN_UNRELEIABLE + plen) {
                    break;  // 接收数据未全到达
                }
                else {
                    StringBuffer strbuf = new StringBuffer();
                    strbuf.append("<-");
                    for (int n = offset; n < offset + STACK_FRAME_HEADER_LEN_UNRELEIABLE + plen; n++) {
                        strbuf.append(Integer.toHexString(pmsgbuf[n] & 0xff)).append(" ");
                    }

                    LogHelper.print(strbuf.toString());
                }


                // 复制消息体
                byte[] msgbuf = new byte[plen];
                System.arraycopy(pmsgbuf, offset + STACK_FRAME_HEADER_LEN_UNRELEIABLE, msgbuf, 0, plen);
                // A zero-length body is delivered as an empty array, not null.
                mRxTx.processFrame(port, cmd, msgbuf);


                // 移出接收的这一帧数据
                mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_UNRELEIABLE + plen);
                offset += STACK_FRAME_HEADER_LEN_UNRELEIABLE + plen;
                continue;
            }

            // 确认帧
            else if (buf[offset] == STACK_FRAME_ACK) {
                // An ack is always exactly 4 bytes with no body.
                if (llen - plen < STACK_FRAME_HEADER_LEN_ACK) {
                    break;
                }

                // XOR of type and both sequence bytes must equal byte 3.
                crc = (byte) (buf[offset] ^
                        buf[1+offset] ^
                        buf[2+offset]);

                if (crc != buf[3+offset]) {
                    LogHelper.log("recvFrame: crc error.");
                    mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_ACK);
                    break;
                }

                StringBuffer strbuf = new StringBuffer();
                strbuf.append("<-");
                for (int n = offset; n < offset + STACK_FRAME_HEADER_LEN_ACK; n++) {
                    strbuf.append(Integer.toHexString(buf[n] & 0xff)).append(" ");
                }
                LogHelper.print(strbuf.toString());


                // Bytes 1..2 hold the sequence being acknowledged.
                seq = (short) StackReader.ReadUint16(buf, offset + 1, tmpint);           // 跳过第一个字节的STACK_FRAME_ACK
                // offset moves here, and the buffer read position moves at the end of this branch.
                offset += STACK_FRAME_HEADER_LEN_ACK;

                // 等待确认，则发送下一帧
                if (!mTxWaitAck) {
                    LogHelper.logf("recvFrame: not wait ack seq=%d.", seq);
                }
                else {
                    // An ack for any sequence other than the head frame is logged and otherwise
                    // ignored.
                    if (mTxWaitAckSequence != seq) {
                        LogHelper.logf("recvFrame: ack waitSeq=%d recvSeq=%d error.", mTxWaitAckSequence, seq);
                    }
                    else {
                        // 清除不必要的Tx buffer
                        stopTimer();
                        // Frees the head slot and moves the window forward, as restFrameAck does.
                        mTxWaitAck = false;
                        {
                            mTxFrames[mTxFramesIndex] = null;
                            mTxFramesIndex = (mTxFramesIndex + 1) % STACK_TX_FRAME_MAX_COUNT;
                        }

                        // Already holding the monitor, this re-enters sendNextFrame to write the
                        // next queued frame, if any.
                        sendNextFrame();
                    }
                }

                // Consumed on every path through this branch, whether or not the ack matched.
                mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_ACK);
            }

            // 加密数据帧
            else if (buf[offset] == STACK_FRAME_ENCRYTION) {
                // Encrypted frames share the 9-byte reliable header, but the cmd field holds the
                // key index instead.
                if (llen - plen < STACK_FRAME_HEADER_LEN_RELEIABLE) {
                    break;
                }

                crc = (byte) (buf[0+offset] ^
                        buf[1+offset] ^
                        buf[2+offset] ^
                        buf[3+offset] ^
                        buf[4+offset] ^
                        buf[5+offset] ^
                        buf[6+offset] ^
                        buf[7+offset]);

                if (crc != buf[8+offset]) {
                    LogHelper.log("recvFrame: crc error.");
                    mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_RELEIABLE);
                    break;
                }

                pmsgbuf = buf;

                port = StackReader.ReadUint8(pmsgbuf, offset + 1, tmpint);
                // Index into mDesKey that desDecryptFrame uses to pick the decryption key.
                int keyIndex = StackReader.ReadUint16(pmsgbuf, offset + 2, tmpint);
                plen = StackReader.ReadUint16(pmsgbuf, offset + 4, tmpint);


                // Read as a short for the same duplicate check used by reliable frames.
                seq = (short) StackReader.ReadUint16(pmsgbuf, offset + 6, tmpint);

                // 检查消息长度
                if (plen < 0 || plen > 2000) {
                    mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_RELEIABLE);
                    break;
                }

                if (poffset + llen - offset < STACK_FRAME_HEADER_LEN_RELEIABLE + plen) {
                    break;  // 接收数据未全到达
                }
                else {
                    StringBuffer strbuf = new StringBuffer();
                    strbuf.append("<-");
                    for (int n = offset; n < offset + STACK_FRAME_HEADER_LEN_RELEIABLE + plen; n++) {
                        int vns = pmsgbuf[n] & 0xff;
                        if (vns <= 0x0f) {
                            strbuf.append("0");                 // 先补0，使单个十六进制位显示为两位
                        }
                        strbuf.append(Integer.toHexString(vns)).append(" ");
                    }

                    LogHelper.print(strbuf.toString());
                }

                // 返回确认帧
                sendAckFrame(seq);

                // 检查帧序号，不一样的话，进入上层处理
                if (mRxLastSequence != seq || mRxLastSequence == 0) {

                    // An ack for seq has already been sent above, so a repeated frame is
                    // acknowledged again but delivered only once.
                    mRxLastSequence = seq;

                    // 复制消息体
                    byte[] msgbuf = new byte[plen];
                    // The raw encrypted body is copied out before decryption, since the buffer may
                    // be reused.
                    System.arraycopy(pmsgbuf, offset + STACK_FRAME_HEADER_LEN_RELEIABLE, msgbuf, 0, plen);

                    // 解密帧
                    byte[] msgbufDes = desDecryptFrame(keyIndex, msgbuf);

                    // 重组消息，分离出命令和消息体
                    StackInteger _tmpint = new StackInteger(0);
                    // Decrypted layout: 2-byte command, 2-byte length, message, 1 check byte, as
                    // built by desEcryptFrame.
                    int _cmd = StackReader.ReadUint16(msgbufDes, 0, _tmpint);
                    int _len = StackReader.ReadUint16(msgbufDes, 2, _tmpint);

                    // Sum of every decrypted byte except the last, to compare with the trailing
                    // check byte.
                    byte checkcode = checkCode(msgbufDes, true);        // 2+2+msg

                    // 校验加密消息是否错误，有错的帧同样移出，接着处理后面的数据
                    if (msgbufDes[msgbufDes.length - 1] != checkcode) {
                        // A failed check still consumes the whole frame and carries on with the
                        // next one instead of stopping the loop.
                        mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_RELEIABLE + plen);
                        offset += STACK_FRAME_HEADER_LEN_RELEIABLE + plen;
                        continue; // 消息校验码有问题
                    }
                    //  检查数据长度
                    if (_len != msgbufDes.length - 5) {
                        // The stated length must equal the total minus the 5 bytes of framing; for
                        // example, a 12-byte plaintext must declare 7.
                        mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_RELEIABLE + plen);
                        offset += STACK_FRAME_HEADER_LEN_RELEIABLE + plen;
                        continue; // 消息数据长度有问题
                    }
                    // Only the message part is kept; command and check byte are removed.
                    byte[] msgbufDecrypTion = new byte[_len];
                    System.arraycopy(msgbufDes, 4, msgbufDecrypTion, 0, _len);

                    // The inner command, not the key index from the header, is passed upward.
                    mRxTx.processFrame(port, _cmd, msgbufDecrypTion);
                }

                // 移出接收的这一帧数据
                mDataBuf.AdvanceReadPos(STACK_FRAME_HEADER_LEN_RELEIABLE + plen);
                offset += STACK_FRAME_HEADER_LEN_RELEIABLE + plen;
                continue;
            }

            // 非法帧类型，直接移除1字节
            else {
                // Resynchronises by sliding one byte at a time until a known lead byte appears.
                offset += 1;
                mDataBuf.AdvanceReadPos(1);
            }
        }
    }

    /**
     * Creates a task only when none is pending, so repeated calls do not stack timers.
     */
    private synchronized void startTimer() {
        if (mTimer != null && mTimerTask == null) {
            mTimerTask = new ResendTask();
            // First run after 3000 ms and then every 3000 ms until stopTimer cancels it.
            mTimer.schedule(mTimerTask, STACK_TX_FRAME_TIMEOUT, STACK_TX_FRAME_TIMEOUT);
        }
    }

    private synchronized void stopTimer() {
        if (mTimerTask != null) {
            // A cancelled TimerTask cannot be rescheduled, so the field is nulled and startTimer
            // builds a new one.
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 获取恢复的RSA公钥
     * @return 恢复的RSA公钥
     */
    public RSAPublicKey getRecoveryRSAPubKey() {
        return recoveryRSAPubKey;
    }

    /**
     * 设置恢复的RSA公钥
     * @param recoveryRSAPubKey 恢复的RSA公钥
     */
    public void setRecoveryRSAPubKey(RSAPublicKey recoveryRSAPubKey) {
        this.recoveryRSAPubKey = recoveryRSAPubKey;
    }

    /**
     * 获取恢复的RSA私钥
     * @return 恢复的RSA私钥
     */
    public RSAPrivateKey getRecoveryRSAPriKey() {
        return recoveryRSAPriKey;
    }

    /**
     * 设置恢复的RSA私钥
     * @param recoveryRSAPriKey 恢复的RSA私钥
     */
    public void setRecoveryRSAPriKey(RSAPrivateKey recoveryRSAPriKey) {
        this.recoveryRSAPriKey = recoveryRSAPriKey;
    }

    /**
     * 对接收到的加密的帧数据解密
     * @param desKey DES密钥索引
     * @param desFrame 加密帧数据
     * @return 解密后的数据
     */
    public byte[] desDecryptFrame(int desKey, byte[] desFrame) {
        // With no keys loaded, the data is returned unchanged, so a frame from a keyless peer
        // passes through as-is.
        if (mDesKey.size() == 0) {      // 无加密，直接返回
            return desFrame;
        }

        // The key is looked up by the index from the frame header; an index that is not in the map
        // yields a null key for DesUtil.
        return DesUtil.createDecryptor(mDesKey.get(desKey), desFrame);
    }

    /**
     * 把要发送的数据加密，然后调用发送数据帧
     * @param port 端口号
     * @param cmd 命令
     * @param frame 数据帧
     */
    public void desEcryptFrame(short port, int cmd, byte[] frame) {
        // Both branches build the same layout; the null branch writes length 0 and no message
        // bytes.
        if (frame != null) {

            // 构造一个新的帧结构：2字节命令+2字节长度+消息+1字节校验
            byte[] newFrame = new byte[2+2+frame.length+1];

            // 把命令和消息装到新帧
            int pos = StackWriter.WriteUint16(newFrame, 0, cmd);
            pos = StackWriter.WriteUint16(newFrame, pos, frame.length);
            pos = StackWriter.WriteByteArray(newFrame, pos, frame);
            // The check byte is the sum of all bytes before it, since the last slot is still 0
            // when summed; for example, cmd bytes 00 01 and length 00 00 give 1.
            pos = StackWriter.WriteUint8(newFrame, pos, checkCode(newFrame, false));

            // A random index from 0 to size-1 is used as the map key, and its 2-byte form travels
            // in the frame header.
            int desKeyIndex = (new Random()).nextInt(mDesKey.size());
            byte[] desKey = mDesKey.get(desKeyIndex);
            byte[] desID = new byte[2];
            pos = StackWriter.WriteUint16(desID, 0, desKeyIndex);
            // The encrypted output becomes the body of an encrypted frame; its size is not checked
            // against the 2000-byte receive limit here.
            byte[] desFrame = DesUtil.createEncryptor(desKey, newFrame);

            // Queued like a reliable frame, with cmd 0 and the key index in mDesID.
            sendEncryptionFrame(port, desID, desFrame);
        }
        else {
            byte[] newFrame = new byte[2+2+0+1];
            int pos = StackWriter.WriteUint16(newFrame, 0, cmd);
            pos = StackWriter.WriteUint16(newFrame, pos, 0);
            pos = StackWriter.WriteUint8(newFrame, pos, checkCode(newFrame, false));

            int desKeyIndex = (new Random()).nextInt(mDesKey.size());
            byte[] desKey = mDesKey.get(desKeyIndex);
            byte[] desID = new byte[2];
            pos = StackWriter.WriteUint16(desID, 0, desKeyIndex);
            byte[] desFrame = DesUtil.createEncryptor(desKey, newFrame);

            sendEncryptionFrame(port, desID, desFrame);
        }
    }

    /**
     * 校验传递的字节的和
     * @param data 字节数组
     * @param lastUnchecked 是否不校验最后一个字节
     * @return 和值
     */
    public byte checkCode(byte[] data, boolean lastUnchecked) {
        // Adds signed byte values into an int and keeps the low 8 bits; for example, 0x01, 0x02
        // and 0xFF add to 1 + 2 - 1 = 2.
        int count = 0;
        for (int n = 0; n < data.length; n++) {
            if (lastUnchecked) {
                if (n == data.length - 1) {
                    continue;
                }

                // With lastUnchecked, the final byte is skipped, so a stored check byte is not
                // counted in its own sum.
                count += data[n];
            }
            else {
                count += data[n];
            }
        }

        return (byte) count;
    }

    /**
     * Inner class, so it reads and writes the outer stack's queue state; its synchronized(this)
     * locks the task object, not the StackRxTx instance.
     */
    class ResendTask extends TimerTask {
        @Override
        public void run() {
            synchronized (this) {
                // Resends only while a frame is still marked as awaiting its ack.
                if (mTxWaitAck) {
                    if (mTxFrames[mTxFramesIndex] != null) {
                        LogHelper.logf("tx: resend frame=%d, seq=0x%x.", mTxFramesIndex, mTxFrames[mTxFramesIndex].mSequence);
                        // The head frame is serialized again and written whole, with the same
                        // sequence, so the receiver's duplicate check drops it if the first copy
                        // arrived.
                        mRxTx.write(mTxFrames[mTxFramesIndex].toByteArray());
                    }
                }
            }
        }
    }
}
