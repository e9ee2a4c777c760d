package com.fensatro.simageview.bean;

/**
 * 一个视频：名称、地址、缩略图、内建副本与大小。
 */
public class PhonePhoto
{
  private String name; // 名称
  private String photoUri; // 视频地址
  private String thumbnailUri; // 缩略图地址
  private String builtinVideoUri; // 内建副本的地址
  private String size; // 大小

  public PhonePhoto()
  {
  }

  public PhonePhoto(String name, String photoUri)
  {
    this.name = name;
    this.photoUri = photoUri;
  }

  public String getName()
  {
    return name;
  }

  public String getPhotoUri()
  {
    return photoUri;
  }

  public String getThumbnailUri()
  {
    return thumbnailUri;
  }

  public String getBuiltinVideoUri()
  {
    return builtinVideoUri;
  }

  public String getSize()
  {
    return size;
  }
}
