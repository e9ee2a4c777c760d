package com.fensatro.hxlauncher.logic;

import com.fensatro.hxlauncher.interfaces.ShutDownAt2100LogicInterface;
import com.fensatro.svideoplayer.R;

/**
 * 21:00 自动关机逻辑：没有安装伴侣应用时，请求下载它。
 */
public class ShutDownAt2100Logic
{
  public static final String COMPANION_PACKAGE_NAME = "com.fensatro.shutdownat2100androidnative"; // 伴侣应用的包名

  private final ShutDownAt2100LogicInterface shutDownAt2100LogicInterface; // 所属的界面

  public ShutDownAt2100Logic(ShutDownAt2100LogicInterface shutDownAt2100LogicInterface)
  {
    this.shutDownAt2100LogicInterface = shutDownAt2100LogicInterface;
  }

  public void checkShutDownTime()
  {
    if (!shutDownAt2100LogicInterface.checkInstalled(COMPANION_PACKAGE_NAME)) // 尚未安装
    {
      String apkDownloadUrl = shutDownAt2100LogicInterface.getContext().getString(R.string.shutDownAt2100ApkUrl);

      shutDownAt2100LogicInterface.requestDownloadApk(apkDownloadUrl);
    }
  }
}
