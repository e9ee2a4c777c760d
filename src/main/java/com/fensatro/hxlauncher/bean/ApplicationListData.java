package com.fensatro.hxlauncher.bean;

import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.List;

/**
 * 应用程序列表数据：已知的软件包，以及正在下载的地址。
 */
public class ApplicationListData
{
  private final HashSet<String> urlSet = new HashSet<>(); // 正在下载的地址
  private List<PackageInfo> packageInfoList = null; // 软件包列表

  public synchronized boolean containsUrl(String url)
  {
    return urlSet.contains(url);
  }

  public synchronized void addUrl(String url)
  {
    urlSet.add(url);
  }

  public synchronized void removeUrl(String url)
  {
    urlSet.remove(url);
  }

  public List<PackageInfo> getPackageInfoList()
  {
    return packageInfoList;
  }
}
