package com.fensatro.goddesscamera;

import android.os.Environment;

import java.io.File;

/**
 * Shared definitions of the app.
 */
public class GoddessCameraBaseDefinitions
{
  /**
   * The folder of the app's logs, made when the crash handler is installed.
   */
  public static final String LOG_BASE_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "GoddessCamera";
}
