package com.fensatro.farmingbookapp;

/**
 * A mutable int, through which StackReader gives the position after what it read.
 */
public class StackInteger
{
  public int value;

  public StackInteger(int value)
  {
    this.value = value;
  }
}
