package com.fensatro.hxlauncher.bean;

import com.fensatro.simageview.bean.PhonePhoto;

import java.util.ArrayList;

/**
 * 视频列表 JSON 的内容，由 Gson 填充。
 */
public class WakeLockPackageNameSetData
{
  private ArrayList<PhonePhoto> albumPhotos; // 视频列表

  public ArrayList<PhonePhoto> getAlbumPhotos()
  {
    return albumPhotos;
  }
}
