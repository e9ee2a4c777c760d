package com.fensatro.farmingbookapp;

/**
 * Writes numbers into a frame buffer, most significant byte first; each call returns the next
 * position.
 */
public class StackWriter
{
  public static int WriteUint8(byte[] buf, int pos, byte value)
  {
    buf[pos] = value;
    return pos + 1;
  }

  public static int WriteUint16(byte[] buf, int pos, int value)
  {
    buf[pos] = (byte) (value >> 8);
    buf[pos + 1] = (byte) value;
    return pos + 2;
  }

  public static int WriteByteArray(byte[] buf, int pos, byte[] data)
  {
    System.arraycopy(data, 0, buf, pos, data.length);
    return pos + data.length;
  }
}
