package com.huiti.clipcms.publishercontrol.tools;

import android.preference.PreferenceManager;

import com.fensatro.hxlauncher.application.HxLauncherApplication;

/**
 * Values kept in the app's default preferences.
 */
public class PreferenceManagerUtil
{
  public static final String CURRENT_IMAGE_FILE_NAME = "currentImageFileName"; // 当前图片文件名的键

  public static void setCurrentImageFileName(String fileName)
  {
    PreferenceManager.getDefaultSharedPreferences(HxLauncherApplication.getInstance()).edit().putString(CURRENT_IMAGE_FILE_NAME, fileName).apply();
  }
}
