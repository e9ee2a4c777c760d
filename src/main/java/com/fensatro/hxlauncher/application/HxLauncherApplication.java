package com.fensatro.hxlauncher.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensatro.goddesscamera.GoddessCameraBaseDefinitions;
import com.fensatro.goddesscamera.GoddessCameraUncaughtExceptionHandler;
import com.fensatro.hxlauncher.bean.ApplicationListData;

import java.io.File;
import java.util.HashMap;

/**
 * 应用程序对象：保存全局的下载文件映射、图标缓存与唤醒锁。
 */
public class HxLauncherApplication extends Application
{
  private static final String PREFERENCES_NAME = "HxLauncherApplication"; // 偏好设置文件名
  private static final String APK_FILE_PATH_MAP_KEY = "apkFilePathMap"; // 下载文件映射的键

  private static HxLauncherApplication instance = null; // 单例

  private final HashMap<String, Drawable> launchIconMap = new HashMap<>(); // 包名与图标的映射
  private final ApplicationListData applicationListData = new ApplicationListData(); // 正在下载的地址等
  private HashMap<String, String> apkFilePathMap = new HashMap<>(); // 名称与已下载文件路径的映射
  private PowerManager.WakeLock wakeLock = null; // 屏幕唤醒锁

  public static HxLauncherApplication getInstance()
  {
    return instance;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();

    instance = this;

    installUncaughtExceptionHandler(); // 记录崩溃日志

    loadApkFilePathMap(); // 载入上次记住的下载文件
  }

  /**
   * The handler keeps the one it replaces and hands each crash on to it after logging.
   */
  private void installUncaughtExceptionHandler()
  {
    new File(GoddessCameraBaseDefinitions.LOG_BASE_DIR).mkdirs(); // 确保日志目录存在

    Thread.setDefaultUncaughtExceptionHandler(new GoddessCameraUncaughtExceptionHandler());
  }

  public HashMap<String, Drawable> getLaunchIconMap()
  {
    return launchIconMap;
  }

  public ApplicationListData getApplicationListData()
  {
    return applicationListData;
  }

  public HashMap<String, String> getApkFilePathMap()
  {
    return apkFilePathMap;
  }

  private SharedPreferences getPreferences()
  {
    return getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  /**
   * 保存下载文件映射，以便重新启动之后继续使用已下载的文件。
   */
  public void saveApkFilePathMap()
  {
    getPreferences().edit().putString(APK_FILE_PATH_MAP_KEY, new Gson().toJson(apkFilePathMap)).apply();
  }

  private void loadApkFilePathMap()
  {
    String json = getPreferences().getString(APK_FILE_PATH_MAP_KEY, null);

    if (json != null) // 曾经保存过
    {
      apkFilePathMap = new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
    }
  }

  /**
   * 获取屏幕唤醒锁，已持有时不重复获取。
   */
  public void acquireWakeLock()
  {
    if (wakeLock == null) // 尚未创建
    {
      PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
      wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "svideoplayer:player");
      wakeLock.setReferenceCounted(false);
    }

    if (!wakeLock.isHeld())
    {
      wakeLock.acquire();
    }
  }

  /**
   * 释放屏幕唤醒锁，只在持有时释放。
   */
  public void releaseWakeLock()
  {
    if (wakeLock != null && wakeLock.isHeld())
    {
      wakeLock.release();
    }
  }
}
