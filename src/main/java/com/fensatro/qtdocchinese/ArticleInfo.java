package com.fensatro.qtdocchinese;

import android.content.Intent;

import com.fensatro.simageview.bean.PhoneAlbum;
import com.fensatro.simageview.bean.PhonePhoto;

/**
 * 列表中的一个条目：标签、照片、相册与启动信息。
 */
public class ArticleInfo
{
  private CharSequence applicationLabel; // 标签
  private PhonePhoto photo; // 照片
  private PhoneAlbum photoAlbum; // 相册
  private Intent launchIntent; // 启动意图
  private String packageName; // 包名
  private String activityName; // 活动名

  public CharSequence getApplicationLabel()
  {
    return applicationLabel;
  }

  public void setApplicationLabel(CharSequence applicationLabel)
  {
    this.applicationLabel = applicationLabel;
  }

  public PhonePhoto getPhoto()
  {
    return photo;
  }

  public void setPhoto(PhonePhoto photo)
  {
    this.photo = photo;
  }

  public PhoneAlbum getPhotoAlbum()
  {
    return photoAlbum;
  }

  public void setPhotoAlbum(PhoneAlbum photoAlbum)
  {
    this.photoAlbum = photoAlbum;
  }

  public Intent getLaunchIntent()
  {
    return launchIntent;
  }

  public void setLaunchIntent(Intent launchIntent)
  {
    this.launchIntent = launchIntent;
  }

  public String getPackageName()
  {
    return packageName;
  }

  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  public String getActivityName()
  {
    return activityName;
  }
}
