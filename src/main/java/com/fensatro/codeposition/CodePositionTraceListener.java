package com.fensatro.codeposition;

/**
 * 监听新的代码位置。
 */
public interface CodePositionTraceListener
{
  void onNewPosition(String positionString);
}
