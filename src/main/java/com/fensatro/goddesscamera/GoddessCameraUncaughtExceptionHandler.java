/*
 * Appends each uncaught throwable to a text log file under the app's log directory, then passes it
 * on to the default handler captured at construction. Construct this before registering it as the
 * default handler, since the constructor saves whatever default is current at that moment.
 */
package com.fensatro.goddesscamera;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
* The exception handler for the exception in this app to record the exception to the local disk.
* 
**/
public class GoddessCameraUncaughtExceptionHandler
  implements Thread.UncaughtExceptionHandler 
{ 
  private Thread.UncaughtExceptionHandler	mOldHandler; 
  private String	mExceptionPath; 

  public GoddessCameraUncaughtExceptionHandler() 
  { 
    mOldHandler = Thread.getDefaultUncaughtExceptionHandler(); 
    mExceptionPath = GoddessCameraBaseDefinitions.LOG_BASE_DIR	+ File.separator + "GoddessCamera.txt";
  } 

  @Override
  public void uncaughtException(Thread t, Throwable e) 
  { 
    try 
    { 
      PrintWriter	writer; 
      
      // The true flag opens the file in append mode, so earlier crash records are kept.
      writer = new PrintWriter(new FileWriter(mExceptionPath, true)); 
      writer.write(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US).format(new Date())); 
      writer.write("\r\n\r\n");
      e.printStackTrace(writer); 
      writer.write("\r\n"); 
      writer.close();
    } 
    catch (Exception e1) 
    { 
      e1.printStackTrace();
    } 
    // This runs even when writing the log failed, so the earlier handler still receives the
    // exception.
    mOldHandler.uncaughtException(t, e); 
  } 
}
