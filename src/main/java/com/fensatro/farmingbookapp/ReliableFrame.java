package com.fensatro.farmingbookapp;

/**
 * A frame waiting to be sent: reliable, or encrypted where mDesID is set.
 */
public class ReliableFrame
{
  public short mPort;
  public int mCmd;
  public byte[] mDesID; // the two bytes of the key id, null for a plain reliable frame
  public int mMsgLen;
  public byte[] mMsg;
  public short mSequence;

  /**
   * Type, port, cmd or key id, length, sequence, the XOR of those 8 bytes, then the message.
   */
  public byte[] toByteArray()
  {
    byte[] frameBuf = new byte[StackRxTx.STACK_FRAME_HEADER_LEN_RELEIABLE + mMsgLen];

    int pos = 0;
    if (mDesID == null)
    {
      pos = StackWriter.WriteUint8(frameBuf, pos, StackRxTx.STACK_FRAME_RELEIABLE);
      pos = StackWriter.WriteUint8(frameBuf, pos, (byte) mPort);
      pos = StackWriter.WriteUint16(frameBuf, pos, mCmd);
    }
    else
    {
      pos = StackWriter.WriteUint8(frameBuf, pos, StackRxTx.STACK_FRAME_ENCRYTION);
      pos = StackWriter.WriteUint8(frameBuf, pos, (byte) mPort);
      pos = StackWriter.WriteByteArray(frameBuf, pos, mDesID);
    }
    pos = StackWriter.WriteUint16(frameBuf, pos, mMsgLen);
    pos = StackWriter.WriteUint16(frameBuf, pos, mSequence);

    byte crc = 0;
    for (int n = 0; n < pos; n++)
    {
      crc ^= frameBuf[n];
    }
    pos = StackWriter.WriteUint8(frameBuf, pos, crc);

    if (mMsg != null)
    {
      StackWriter.WriteByteArray(frameBuf, pos, mMsg);
    }

    return frameBuf;
  }
}
