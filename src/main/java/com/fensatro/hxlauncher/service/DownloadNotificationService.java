package com.fensatro.hxlauncher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that stands for a running download; DownloadRequestor stops it when one ends.
 */
public class DownloadNotificationService extends Service
{
  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }
}
