package com.fensatro.codeposition;

/**
 * 代码位置：创建它的那个调用者的类、方法与行号。
 */
public class CodePosition
{
  private final StackTraceElement caller; // 调用者的栈帧

  private CodePosition(StackTraceElement caller)
  {
    this.caller = caller;
  }

  /**
   * 记下调用者的位置，并交给跟踪管理器的监听者。
   */
  public static CodePosition newInstance()
  {
    // [0] is this method, [1] the code that called it.
    CodePosition result = new CodePosition(new Throwable().getStackTrace()[1]);

    CodePositionTraceManager.sharedInstance().reportNewPosition(result);

    return result;
  }

  @Override
  public String toString()
  {
    return caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber();
  }
}
