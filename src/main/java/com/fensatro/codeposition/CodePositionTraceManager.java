package com.fensatro.codeposition;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 代码位置跟踪管理器：把每个新的代码位置交给所有监听者。
 */
public class CodePositionTraceManager
{
  private static final CodePositionTraceManager sharedInstance = new CodePositionTraceManager(); // 单例

  // Positions are made on any thread, so the list is safe to walk while a listener is added.
  private final CopyOnWriteArrayList<CodePositionTraceListener> traceListeners = new CopyOnWriteArrayList<>();

  public static CodePositionTraceManager sharedInstance()
  {
    return sharedInstance;
  }

  public void addTraceListener(CodePositionTraceListener listener)
  {
    traceListeners.add(listener);
  }

  public void removeTraceListener(CodePositionTraceListener listener)
  {
    traceListeners.remove(listener);
  }

  void reportNewPosition(CodePosition position)
  {
    String positionString = position.toString();

    for (CodePositionTraceListener listener : traceListeners)
    {
      listener.onNewPosition(positionString);
    }
  }
}
