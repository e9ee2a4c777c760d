package com.huiti.msclearnfootball;

/**
 * An event: the package and activity that a row is about to open.
 */
public class AnswerAvailableEvent
{
  public final String packageName;
  public final String activityName;

  public AnswerAvailableEvent(String packageName, String activityName)
  {
    this.packageName = packageName;
    this.activityName = activityName;
  }
}
