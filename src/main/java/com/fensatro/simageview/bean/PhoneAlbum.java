package com.fensatro.simageview.bean;

/**
 * 一个相册：编号与名称。
 */
public class PhoneAlbum
{
  private final int id; // 编号
  private final String name; // 名称

  public PhoneAlbum(int id, String name)
  {
    this.id = id;
    this.name = name;
  }

  public int getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }
}
