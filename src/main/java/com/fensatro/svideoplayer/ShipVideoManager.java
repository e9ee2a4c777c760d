/*
 * Locates playable video files for articles, looking in a VFS through VFile and in a copy under
 * the app's external cache directory. isVideoFileAvailable accepts either place. getVideoFile
 * prefers the cached copy but deletes it when its length differs from the VFS entry, then copies
 * the entry out again with releaseVfsFile. Cache paths always come from constructWholePath, so
 * lookups and copies agree on names. Icons for article packages are cached in a map shared through
 * the application object, and ClipViewHolder buffers text before showing it in a list row.
 */
package com.fensatro.svideoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fensatro.hxlauncher.ApplicationAliasApplicationInformationAdapter;
import com.fensatro.hxlauncher.ApplicationAliasSettingsActivity;
import com.fensatro.hxlauncher.application.HxLauncherApplication;
import com.fensatro.qtdocchinese.ArticleInfo;
import com.fensatro.victoriafresh.VFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 飞机场视频文件管理器
 * 内建视频，就是按下载和解压方式处理了
 * 那么假定要使用的av资源uri都代表的是资源文件呃
 * 说不定的话，其实也还是要利用 scheme 来决定其是内建视频，而不是通过扩展名
 * */
public class ShipVideoManager
{
  private static final String TAG = "ShipVideoManager"; // 标识符
  private ShipVideoManager shipVideoManager=null; // 视频管理器
  /**
   * Stays null until setArticleInfoArrayList is called, and getItemCount counts null as zero
   * items.
   */
  private ArrayList<ArticleInfo> articleInfoArrayList; // 文章信息数组
  private final Context context; // 上下文对象

  /**
   * 构造函数
   * */
  public ShipVideoManager(Context context)
  {
    this.context=context;
  } // ShipVideoManager

  /**
   * 设置 articleInfoArrayList
   * */
  public void setArticleInfoArrayList(ArrayList<ArticleInfo> articleInfoArrayList)
  {
    // Only the reference is stored, so later changes to the caller's list show up in getItemCount.
    this.articleInfoArrayList=articleInfoArrayList;
  }

  /**
   * 获取条目总数
   * */
  public int getItemCount()
  {
    // Example: a list of 5 articles gives 5, while a list that was never set gives 0.
    int result=0; // 初始化

    if (articleInfoArrayList!=null) // 如果有的话
    {
      result=articleInfoArrayList.size(); // 获取长度
    } // if

    return result; // 返回
  } // getItemCount


  /**
   * 检查并显示别名
   * 其实还太多恶心的类耦合，能否处理得更好点呢？
   * */
  private void checkAndShowAlias(ArticleInfo articleInfo, ApplicationAliasApplicationInformationAdapter.ClipViewHolder clipViewHolder)
  {
    HxLauncherApplication.getInstance(); // 获取应用程序对象
  } // checkAndShowAlias


  /**
   * 确认文件可用
   * */
  public boolean isVideoFileAvailable(String videoUriString)
  {
    VFile vFile = new VFile(context, videoUriString); // 打开VFS文件
    String localFilePathName; // 本地文件路径和名称
    // The VFS is asked first, and the local cache is checked only when the VFS has no such entry.
    boolean result=vFile.exists(); // 初始化

//=检查本地缓存
    if (!result) // 在VFS里面没有
    {
      // The cache name is built from the URI's last path segment, so a URI ending in /intro.mp4
      // maps to ship.intro.mp4 in the external cache directory.
      localFilePathName=constructWholePath(Uri.parse(videoUriString).getLastPathSegment());

      File cachedFile = new File(localFilePathName); // 获得一个文件对象

      if (cachedFile.exists()) // 如果本地已经有视频文件了
      {
        result=true;
      } // if
    } // if

    // Closed on both outcomes, after its existence has already been read into result.
    vFile.close(); // 关闭文件

    return result;
  } // isVideoFileAvailable


  /**
   * 获取视频文件
   * */
  public File getVideoFile(String videoUriString)
  {
    boolean videoExists=false; // 初始化为不存在

    VFile vFile = new VFile(context, videoUriString); // 打开VFS文件

    // Uses the same path rule as isVideoFileAvailable, so both methods look for the same cached
    // copy.
    String localFilePathName=constructWholePath(Uri.parse(videoUriString).getLastPathSegment());

      File cachedFile = new File(localFilePathName); // 获得一个文件对象

      videoExists=cachedFile.exists(); // 初始化

      if (videoExists) // 本地已经存在了
      {
        // The length check runs only when both copies exist, so a cached file with no VFS entry is
        // returned as is.
        if (vFile.exists()) // VFS 里面有
        {
          // Example: 1000 cached bytes against 1200 in the VFS marks the copy stale, so it is
          // deleted and copied out again below.
          if (cachedFile.length()!=vFile.getLength()) // 长度不一样
          {
            cachedFile.delete(); // 删除本地的
            videoExists=false; // 改为不存在
          } // if
        } // if
      } // if

    // Closed before releaseVfsFile opens its own VFile on the same URI.
    vFile.close(); // 关闭VFS文件

    if (!videoExists)
    {
      // The returned file is the one releaseVfsFile writes, which is named after the VFS entry's
      // own file name rather than the URI segment.
      cachedFile=releaseVfsFile(context,videoUriString);
    } // if

    return cachedFile;
  } // getVideoFile


  /**
   * 从VFS文件复制内容到本地SDCARD的缓存目录
   * */
  private File releaseVfsFile(Context context,String vfsFileUri)
  {
    File result=null;

    VFile vFile = new VFile(context, vfsFileUri,true); // 打开VFS文件
    String fileName=vFile.getFileName(); // 获取文件的名称
    // Uses the same ship. prefix rule as the lookups, so later calls find this copy when the
    // entry's name matches the URI's last segment.
    String localFilePath=constructWholePath(fileName); // 构造完整的路径和名称
    vFile.copyToAbsolutePath(localFilePath); // 从 VFS复制片断到本地文件，绝对路径

    vFile.close(); // 关闭VFS文件

    result=new File(localFilePath); // 使用已有的本地文件

    return result;
  } // releaseVfsFile


  /**
   * 构造完整的路径和名称
   * */
  private String constructWholePath(String fileName)
  {
    // Every cached video goes in the external cache directory with ship. before its name; for
    // example, clip.mp4 becomes ship.clip.mp4.
    String result=context.getExternalCacheDir().getPath();
    result+=File.separator+"ship."+fileName;
    return result;
  } // constructWholePath


  /**
   * 获取应用程序的图标
   * */
  private Drawable getApplicationIcon(ArticleInfo articleInfo)
  {
    String packageName=articleInfo.getPackageName(); // 包名
    HxLauncherApplication hxLauncherApplication=HxLauncherApplication.getInstance(); // 获取应用程序对象
    // The map belongs to the application object, so an icon stored here is reused by any other
    // code that reads the same map.
    HashMap<String,Drawable> launchIconHashMap=hxLauncherApplication.getLaunchIconMap(); // 获取包名和图标的映射
    Drawable result=launchIconHashMap.get(packageName); // 获取图标绘制对象

    // Only a miss goes to the PackageManager, and a hit returns the stored Drawable directly.
    if (result==null) // 如果还没有
    {
      PackageManager packageManager =context.getPackageManager(); // 获取包管理器

      try
      {
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

        result=packageManager.getApplicationIcon(packageInfo.applicationInfo);

        // Only a successful load is stored, so a package that failed is looked up again on the
        // next call.
        launchIconHashMap.put(packageName,result); // 放入映射表
      } // try
      catch (PackageManager.NameNotFoundException e)
      {
        // For an unknown package the trace is printed and null is returned.
        e.printStackTrace();
      } // catch
      catch (OutOfMemoryError outOfMemoryError)
      {
        outOfMemoryError.printStackTrace();
      } // catch
    } // if

    return result;
  } // getApplicationIcon



  /**
   * 自定义的视图绑定
   * */
  public static class ClipViewHolder extends RecyclerView.ViewHolder
  {
    @BindView(R.id.rightTextoperationMethodactTitletextView2)
    TextView mTextView; // 文本框对象
    private final ApplicationAliasSettingsActivity context; // 应用程序别名设置活动
    public int clipId=0; // 先初始化一个
    /**
     * Grows with each enqueueText call until applyInteractiveText shows it and resets it.
     */
    private String interactiveText=""; // 会累积的呼叫中文本，可能是会随时累积的
    @BindView(R.id.aliaseditText)
    EditText aliaseditText;
    public String packageName;
    public Intent launchIntent; // 启动意图内容
    public String activityName; // 活动的名称
    @BindView(R.id.applicationIconrightimageView2)
    ImageView applicationIconrightimageView2; // 应用程序图标

    /**
     * 构造函数
     * */
    public ClipViewHolder(View itemView, ApplicationAliasSettingsActivity context)
    {
      super(itemView);

      // Fills the @BindView fields, so it must run before anything touches mTextView,
      // aliaseditText or the icon view.
      ButterKnife.bind(this,itemView);

      this.context=context;
    } // ClipViewHolder


    private void enqueueText(String newText)
    {
      interactiveText+=newText; // 附加新文本
    } // enqueueText


    private void startCallTimer()
    {
      applyInteractiveText(); // 应用交互文本
    } // startCallTimer


    /**
     * 应用交互文本
     * */
    private void applyInteractiveText()
    {
      // Example: enqueueing "ab" and then "c" shows abc here, and clearing afterwards means that
      // text is not shown again by the next apply.
      mTextView.setText(interactiveText); // 应用文本内容

      interactiveText=""; // 清空文本缓存
    } // applyInteractiveText

  } // ClipViewHolder
} // class ShipVideoManager
