package com.fensatro.farmingbookapp;

/**
 * A ring buffer of received bytes. The unread bytes start at ReadPos and may wrap round the end.
 */
public class CircularBuf
{
  private final byte[] mData;
  private int mReadPos = 0;
  private int mLength = 0;

  public CircularBuf(int capacity)
  {
    mData = new byte[capacity];
  }

  public synchronized void Reset()
  {
    mReadPos = 0;
    mLength = 0;
  }

  /**
   * Appends the bytes after the unread ones; what does not fit is dropped.
   */
  public synchronized void WriteData(byte[] data)
  {
    int count = Math.min(data.length, mData.length - mLength);
    int writePos = (mReadPos + mLength) % mData.length;
    int firstPart = Math.min(count, mData.length - writePos);

    System.arraycopy(data, 0, mData, writePos, firstPart);
    System.arraycopy(data, firstPart, mData, 0, count - firstPart);
    mLength += count;
  }

  public synchronized int Length()
  {
    return mLength;
  }

  public synchronized int ReadPos()
  {
    return mReadPos;
  }

  public byte[] RawData()
  {
    return mData;
  }

  /**
   * @return Whether the unread bytes wrap round the end of the buffer.
   */
  public synchronized boolean isReadTwoRegion()
  {
    return mReadPos + mLength > mData.length;
  }

  /**
   * @return A copy of the unread bytes in one piece; none is consumed.
   */
  public synchronized byte[] ReadData()
  {
    byte[] result = new byte[mLength];
    int firstPart = Math.min(mLength, mData.length - mReadPos);

    System.arraycopy(mData, mReadPos, result, 0, firstPart);
    System.arraycopy(mData, 0, result, firstPart, mLength - firstPart);
    return result;
  }

  public synchronized void AdvanceReadPos(int count)
  {
    count = Math.min(count, mLength);
    mReadPos = (mReadPos + count) % mData.length;
    mLength -= count;
  }
}
