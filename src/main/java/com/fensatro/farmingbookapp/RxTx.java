package com.fensatro.farmingbookapp;

/**
 * The link a StackRxTx runs on, handed in by its caller.
 */
public interface RxTx
{
  /**
   * @return Whether frames may be written now.
   */
  boolean canSend();

  /**
   * Writes the bytes of one frame to the link.
   */
  void write(byte[] data);

  /**
   * Takes a received frame's message.
   */
  void processFrame(short port, int cmd, byte[] msg);
}
