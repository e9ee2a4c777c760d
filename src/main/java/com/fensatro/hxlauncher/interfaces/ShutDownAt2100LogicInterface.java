package com.fensatro.hxlauncher.interfaces;

import android.content.Context;

/**
 * What the 21:00 shutdown logic asks of its screen.
 */
public interface ShutDownAt2100LogicInterface
{
  boolean checkInstalled(String targetPackage);

  Context getContext();

  boolean requestDownloadApk(String apkDownloadUrl);
}
