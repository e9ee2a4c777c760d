package com.fensatro.goddesscamera;

import android.util.Log;

import java.util.Locale;

/**
 * Writes to the Android log.
 */
public class LogHelper
{
  private static final String TAG = "LogHelper";

  public static void d(String tag, String message)
  {
    Log.d(tag, message);
  }

  public static void d(String tag, String format, Object... args)
  {
    Log.d(tag, String.format(Locale.US, format, args));
  }

  /**
   * Logs the message followed by the bytes in hex.
   */
  public static void d(String tag, String message, byte[] data)
  {
    StringBuilder builder = new StringBuilder(message);

    if (data != null)
    {
      for (byte b : data)
      {
        builder.append(String.format(Locale.US, "%02x ", b & 0xff));
      }
    }

    Log.d(tag, builder.toString());
  }

  public static void print(String message)
  {
    Log.i(TAG, message);
  }

  public static void log(String message)
  {
    Log.w(TAG, message);
  }

  public static void logf(String format, Object... args)
  {
    Log.w(TAG, String.format(Locale.US, format, args));
  }
}
