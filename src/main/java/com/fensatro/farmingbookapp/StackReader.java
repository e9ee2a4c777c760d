package com.fensatro.farmingbookapp;

/**
 * Reads numbers from a frame buffer in StackWriter's byte order; next receives the position after
 * what was read.
 */
public class StackReader
{
  public static short ReadUint8(byte[] buf, int pos, StackInteger next)
  {
    next.value = pos + 1;
    return (short) (buf[pos] & 0xff);
  }

  public static int ReadUint16(byte[] buf, int pos, StackInteger next)
  {
    next.value = pos + 2;
    return ((buf[pos] & 0xff) << 8) | (buf[pos + 1] & 0xff);
  }
}
