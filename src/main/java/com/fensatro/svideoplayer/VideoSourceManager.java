/*
 * Answers whether an article's video can be played from local storage by checking two sources in
 * turn. The first is a downloaded file, found through DownloadRequestor by the last segment of the
 * photo URI. The second is a built-in video, resolved by the ShipVideoManager that the constructor
 * creates with the same context. The article list is only stored.
 */
package com.fensatro.svideoplayer;

import android.content.Context;
import android.net.Uri;

import com.fensatro.qtdocchinese.ArticleInfo;
import com.fensatro.threeupgrade.DownloadRequestor;

import java.util.ArrayList;

/**
 * 视频源管理器
 * 用来为线上和线下两种视频源提供统一接口
 * */
public class VideoSourceManager
{
  private static final String TAG = "VideoSourceManager"; // 标识符
  private final DownloadRequestor downloadRequestor=new DownloadRequestor(); // 下载管理器
  private ShipVideoManager shipVideoManager=null; // 内建视频管理器
  private ArrayList<ArticleInfo> articleInfoArrayList; // 文章信息数组
  private final Context context; // 上下文对象

  /**
   * 构造函数
   * */
  public VideoSourceManager(Context context)
  {
    this.context=context;
    shipVideoManager=new ShipVideoManager(context); // 产生视频源管理器
  } // VideoSourceManager

  /**
   * 设置 articleInfoArrayList
   * */
  public void setArticleInfoArrayList(ArrayList<ArticleInfo> articleInfoArrayList)
  {
    this.articleInfoArrayList=articleInfoArrayList;
  }

  /**
   * 确认相关文件可本地访问
   * */
  public boolean isLocalFileAvailable(ArticleInfo articleInfo)
  {
    // Because || short-circuits, the built-in check, which opens a VFile, runs only when no
    // downloaded copy is found.
    return localCacheExists(articleInfo)||builtinVideoExists(articleInfo); // 确定本地缓存或者内建视频存在
  } // isLocalFileAvailable


  /**
   * 确认内建视频存在
   * */
  private boolean builtinVideoExists(ArticleInfo articleInfo)
  {
    // The built-in URI is passed on unchanged, and ShipVideoManager checks it in the VFS first and
    // then as a ship.-prefixed copy in the external cache.
    String builtinVideoUri=articleInfo.getPhoto().getBuiltinVideoUri(); // 获取内建视频的uri

    return shipVideoManager.isVideoFileAvailable(builtinVideoUri); // 确定
  } // builtinVideoExists


  /**
   * 确认本地缓存存在
   * */
  private boolean localCacheExists(ArticleInfo articleInfo)
  {
    String photoUriString=articleInfo.getPhoto().getPhotoUri(); // 字符串表达的
    // Only the last path segment is used, so two photo URIs that end in the same file name map to
    // the same downloaded file.
    String fileName= Uri.parse(photoUriString).getLastPathSegment(); // 获取文件名称

    return downloadRequestor.isLocalFileAvailable(fileName); // 查询存在情况
  } // localCacheExists

} // VideoSourceManager
