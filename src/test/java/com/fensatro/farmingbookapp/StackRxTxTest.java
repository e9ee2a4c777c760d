package com.fensatro.farmingbookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StackRxTxTest
{
  /** One end of the link: what it writes, and the frames handed to it. */
  static class Link implements RxTx
  {
    boolean canSend = true;
    StackRxTx peer;
    final List<byte[]> written = new ArrayList<>();
    final List<String> frames = new ArrayList<>();

    @Override public boolean canSend() { return canSend; }

    @Override public void write(byte[] data)
    {
      written.add(data);
      if (peer != null)
      {
        peer.recvStackData(data);
      }
    }

    @Override public void processFrame(short port, int cmd, byte[] msg)
    {
      frames.add(port + "/" + cmd + "/" + new String(msg));
    }
  }

  private final Link linkA = new Link();
  private final Link linkB = new Link();
  private StackRxTx stackA;
  private StackRxTx stackB;

  @Before
  public void join()
  {
    stackA = new StackRxTx(linkA);
    stackB = new StackRxTx(linkB);
    linkA.peer = stackB;
    linkB.peer = stackA;
  }

  @Test
  public void framesOfEachKindArriveWithPortCmdAndMessage()
  {
    byte[] key = "8bytekey".getBytes();
    stackA.sendUnreliableFrame((short) 1, 0x101, "plain".getBytes());
    stackA.sendReliableFrame((short) 2, 0x202, "reliable".getBytes(), false);
    stackA.mDesKey.put(0, key);
    stackB.mDesKey.put(0, key);
    stackA.sendReliableFrame((short) 3, 0x303, "secret".getBytes(), true);

    assertEquals(List.of("1/257/plain", "2/514/reliable", "3/771/secret"), linkB.frames);
    // The encrypted frame is acknowledged, and its message is not sent in the clear.
    byte[] ack = linkB.written.get(0);
    assertEquals(StackRxTx.STACK_FRAME_ACK, ack[0]);
    assertTrue(!new String(linkA.written.get(2)).contains("secret"));
  }

  @Test
  public void framesArriveInPiecesAndAcrossTheBufferWrap()
  {
    linkA.peer = null;
    byte[] msg = new byte[1500];
    for (int n = 0; n < 30; n++)
    {
      java.util.Arrays.fill(msg, (byte) ('a' + n % 26));
      stackA.sendReliableFrame((short) 1, n, msg, false);
    }
    // 30 frames of 1509 bytes pass through the 30000-byte ring in pieces of 700 bytes.
    java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
    for (byte[] frame : linkA.written)
    {
      all.writeBytes(frame);
    }
    byte[] bytes = all.toByteArray();
    for (int pos = 0; pos < bytes.length; pos += 700)
    {
      stackB.recvStackData(java.util.Arrays.copyOfRange(bytes, pos, Math.min(bytes.length, pos + 700)));
    }

    assertEquals(30, linkB.frames.size());
    assertEquals("1/29/" + "d".repeat(1500), linkB.frames.get(29));
  }

  @Test
  public void badCrcIsDroppedAndRepeatedSequenceHandedOnOnce()
  {
    linkA.peer = null;
    stackA.sendReliableFrame((short) 1, 1, "first".getBytes(), false);
    stackA.sendReliableFrame((short) 1, 2, "second".getBytes(), false);
    byte[] corrupt = linkA.written.get(0).clone();
    corrupt[8] ^= 0x55;

    stackB.recvStackData(corrupt);
    stackB.recvStackData(linkA.written.get(1));
    stackB.recvStackData(linkA.written.get(1));

    assertEquals(List.of("1/2/second"), linkB.frames);
  }

  @Test
  public void encryptedFrameWithABadCheckCodeIsDroppedAndWhatFollowsHandedOn()
  {
    linkA.peer = null;
    linkB.peer = null;
    // Without keys the message goes as it is: cmd 1, length 1, "x", then a wrong check code.
    stackA.sendEncryptionFrame((short) 3, new byte[2], new byte[] {0, 1, 0, 1, 'x', 0});
    stackA.sendUnreliableFrame((short) 1, 2, "after".getBytes());
    java.io.ByteArrayOutputStream both = new java.io.ByteArrayOutputStream();
    linkA.written.forEach(both::writeBytes);

    stackB.recvStackData(both.toByteArray());
    stackB.recvStackData("more".getBytes());

    assertEquals(List.of("1/2/after"), linkB.frames);

    // With keys, a message spoiled on the way can't be decrypted, and is dropped the same way.
    linkA.written.clear();
    stackA.mDesKey.put(0, "8bytekey".getBytes());
    stackB.mDesKey.put(0, "8bytekey".getBytes());
    stackA.sendReliableFrame((short) 3, 4, "secret".getBytes(), true);
    stackA.sendUnreliableFrame((short) 1, 5, "next".getBytes());
    linkA.written.get(0)[linkA.written.get(0).length - 1] ^= 0x55;
    linkA.written.forEach(stackB::recvStackData);

    assertEquals(List.of("1/2/after", "1/5/next"), linkB.frames);
  }

  @Test
  public void nothingIsSentWhileTheLinkCannotSend()
  {
    linkA.canSend = false;
    stackA.sendUnreliableFrame((short) 1, 1, "a".getBytes());
    stackA.sendReliableFrame((short) 1, 1, "b".getBytes(), false);

    assertTrue(linkA.written.isEmpty());
  }
}
