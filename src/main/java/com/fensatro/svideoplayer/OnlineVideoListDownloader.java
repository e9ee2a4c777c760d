/*
 * Fetches a video list file over the network, fills the settings screen's list from a bundled JSON
 * list, and opens an editing screen for a chosen video. The settings activity given to the
 * constructor also serves as the context. processApplicationInfoLoadResult binds that activity's
 * recycler view, parses the bundled JSON into wakeLockPackageNameSetData and turns each photo
 * entry into an ArticleInfo for the adapter. start passes a request to the DownloadRequestor,
 * which reports back through the DownloadRequestorInterface methods. A finished download goes to
 * the activity's own loading and display, and a failed one is requested again. Per-package
 * auto-run flags live in a map in memory, and each change makes sure a file exists in the app's
 * files directory.
 */
package com.fensatro.svideoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.fensatro.carddesignclient.PhotoEditActivity;
import com.fensatro.codeposition.CodePosition;
import com.fensatro.hxlauncher.ApplicationAliasApplicationInformationAdapter;
import com.fensatro.hxlauncher.ApplicationAliasSettingsActivity;
import com.fensatro.hxlauncher.application.HxLauncherApplication;
import com.fensatro.hxlauncher.bean.ApplicationListData;
import com.fensatro.hxlauncher.bean.WakeLockPackageNameSetData;
import com.fensatro.qtdocchinese.ArticleInfo;
import com.fensatro.simageview.bean.PhonePhoto;
import com.fensatro.threeupgrade.DownloadRequestor;
import com.fensatro.victoriafresh.VFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 这个启动者，处理与下载程序的联合。
 *
**/
public class OnlineVideoListDownloader implements DownloadRequestorInterface
{
  /**
   * Filled by ButterKnife from the settings activity's layout inside
   * processApplicationInfoLoadResult; it stays null until then.
   */
  @BindView(R.id.articleListmy_recycler_view)
  RecyclerView mRecyclerView;
  
  private static final String TAG="OnlineVideoListDownloader"; ///< 这个类的名称。
  
  private ShipVideoManager shipVideoManager=null; ///< 管理播放视频的文件。
  
  private Map<String,Boolean> packageNameAutoRunMap=new HashMap<String,Boolean>(); ///< 每个指定应用程序，是否设置为自动启动。
  /**
   * Taken from mRecyclerView in processApplicationInfoLoadResult. showInstalledPackages uses it
   * without a null check, so that method must run first.
   */
  private ApplicationAliasApplicationInformationAdapter mAdapter;
  private Context context=null; ///< 应用的上下文。

  /**
  * 下载工具。
  **/
  private final DownloadRequestor downloadRequestor=new DownloadRequestor();
  /**
   * The screen whose views are bound here and whose own loading methods receive the downloaded
   * file.
   */
  private ApplicationAliasSettingsActivity applicationAliasSettingsActivity;

  /**
  * 记录所属的设置界面。
   *
  **/
  public OnlineVideoListDownloader(ApplicationAliasSettingsActivity activity)
  {
    applicationAliasSettingsActivity=activity;
    context=activity; // 设置界面就是应用的上下文。
    // The manager is given the activity; launchApplication(ArticleInfo) later asks it for the
    // local file behind a photo URI.
    shipVideoManager=new ShipVideoManager(activity);
  }
  
  /**
   * The steps must stay in this order. Binding sets mRecyclerView and the adapter read needs it.
   * showInstalledPackages then needs both mAdapter and the JSON data loaded on the next line. The
   * cast throws ClassCastException if the recycler view holds another adapter type.
   */
  public void processApplicationInfoLoadResult(List<PackageInfo> packageInfoList)
  {
    // The list shown is the settings screen's own, so its adapter is taken from its recycler view.
    ButterKnife.bind(this, applicationAliasSettingsActivity);
    mAdapter=(ApplicationAliasApplicationInformationAdapter) mRecyclerView.getAdapter();
    loadWakeLockPackageNameSetData(); // 读取内建的视频列表。
    showInstalledPackages(packageInfoList);
  }
  
  /**
  * 开始下载在线视频列表。
  **/
  public void start()
  {
    // The entity id is the URL's last path segment, "wakeLockPackageNameSet.json". The title "APK"
    // and allowCache false, so the list is fetched anew, go to the requestor unchanged.
    String url="https://videolist.example/ArticleImages/1935/Json/wakeLockPackageNameSet.json";
    Uri uri = Uri.parse(url);
    requestDownloadPackage(uri.toString(),uri.getLastPathSegment(),"APK",false);
  }

  /**
   * Progress reports are ignored; nothing changes on screen until the download finishes.
   */
  @Override
  public void reportDownloadProgress(String entityId, long downloaded, long total)
  {


  }

  /**
   * entityId is not consulted; the file shown is whatever this instance's single requestor returns
   * from getDownloadedFile.
   */
  @Override
  public void reportDownloadFinished(String entityId)
  {
    showVideoListFile(downloadRequestor.getDownloadedFile());
  }
  
  /**
   * The file goes to the activity's own loader, not to this class's wakeLockPackageNameSetData.
   * The activity then redraws its list from that file and hides its progress bar.
   */
  private void showVideoListFile(File videoListFile)
  {
    applicationAliasSettingsActivity.loadWakeLockPackageNameSetData(videoListFile);
    applicationAliasSettingsActivity.showInstalledPackages();
    applicationAliasSettingsActivity.hideProgressBar();
  }

  /**
   * Install reports are ignored.
   */
  @Override
  public void reportInstalling(String entityInternalId)
  {

  }

  /**
   * Each failure issues the same request again with the same arguments as start; nothing here
   * counts or limits these repeats.
   */
  @Override
  public void reportDownloadFailed(String entityId)
  {
    // 下载失败，重新请求下载。
    Uri uri = Uri.parse("https://videolist.example/ArticleImages/1935/Json/wakeLockPackageNameSet.json");
    requestDownloadPackage(uri.toString(),uri.getLastPathSegment(),"APK",false);
  }

  /**
  * 向下载请求者，请求下载指定的文件。
  **/
  private void requestDownloadPackage(String srcUrl,String entityId,String title,Boolean allowCache)
  {
    // Registers this object, whose report methods above receive the outcome, with the requestor
    // before each request. The source URL and the entity id are each passed twice.
    Log.w(TAG,"requestDownloadPackage, 200, timestamp: "+System.currentTimeMillis());
    
    // 请求开始下载。
    downloadRequestor.setLauncherActivity(this);
    downloadRequestor.requestDownloadUrl(srcUrl,srcUrl,entityId,entityId,title,allowCache); // 请求开始下载。
  }
  
  /**
   * The list is built from wakeLockPackageNameSetData, not from the packages argument. That field
   * must be loaded first, and mAdapter must be set.
   */
  void showInstalledPackages(List<PackageInfo> packages)
  {
    // Example: a JSON list holding photos named "A" and "B" yields two ArticleInfo entries
    // labelled "A" and "B", in JSON order.
    ArrayList<ArticleInfo> articleInfoList=new ArrayList<ArticleInfo>();

    // The photo list is used without a null check, so the loaded data must contain one.
    ArrayList<PhonePhoto> photoList=wakeLockPackageNameSetData.getAlbumPhotos(); // 读取 JSON 中的照片列表。
    Log.d(TAG, CodePosition.newInstance()+", photo amount: "+photoList.size());
    
    for (PhonePhoto currentPhoto : photoList) // 每张照片。
    {
      Log.d(TAG, CodePosition.newInstance()+", photo : "+currentPhoto);
      String articleTitle=currentPhoto.getName(); // 获取标题。
      
      ArticleInfo articleInfo=new ArticleInfo(); // 定义条目记录信息。
      articleInfo.setApplicationLabel(articleTitle); // 设置标题。
      articleInfo.setPhoto(currentPhoto);
      articleInfoList.add(articleInfo); // 添加到列表中。
    }

    context.getPackageManager();

    // The adapter's list is replaced as a whole and then fully redrawn.
    mAdapter.setArticleInfoArrayList(articleInfoList);
    mAdapter.notifyDataSetChanged();
  }

  /**
  * 请求游戏数据：先从应用中取得并显示。
   *
  **/
  private void reqGameData()
  {
    // Shows the package list kept by the application object, when there is one.
    reqGameDataFromApplication();
    registerLocalServerListCallbackToApplication();
  }
  
  private void registerLocalServerListCallbackToApplication()
  {
    HxLauncherApplication.getInstance();  // 获取应用实例。
  }

  /**
  * 从应用程序中，请求游戏数据，并显示。
  **/
  private void reqGameDataFromApplication()
  {
    HxLauncherApplication application=HxLauncherApplication.getInstance();  // 获取应用实例。
    ApplicationListData newApplicationListData=application.getApplicationListData();

    // Nothing is shown when the application has no list data or its package list is null, and the
    // adapter keeps its old contents.
    if (newApplicationListData!=null) // 若存在最新的数据。
    {
      List<PackageInfo> packageInfoList=newApplicationListData.getPackageInfoList();

      if (packageInfoList!=null)
      {
        showInstalledPackages(packageInfoList);
      }
    }

  }

  /**
  * 使用视频文件，启动内部的编辑界面来显示。
  **/
  public void launchApplication(ArticleInfo articleInfo)
  {
    try 
    {
      Intent startIntent=new Intent(context, PhotoEditActivity.class); // 这个是点击主界面中视频启动的，在这里启动另一个内部界面。
      
      PhonePhoto currentPhoto=articleInfo.getPhoto();
      String photoUri=currentPhoto.getPhotoUri();

      // The photo URI stored in the list entry is resolved to a local file by ShipVideoManager,
      // and that file becomes the intent's data as a file URI.
      Uri uri=Uri.fromFile(shipVideoManager.getVideoFile(photoUri));

      startIntent.setData(uri);
      startIntent.setAction(Intent.ACTION_VIEW);

      Bundle bundle=new Bundle();

      bundle.putBoolean("shipVideo", true); // 这是视频，不是普通图片。
      
      startIntent.putExtras(bundle); // 设置到信息里面。
      
      context.startActivity(startIntent); //开启activity
      
    } 
    catch (android.content.ActivityNotFoundException anfe) 
    {
      // Only a missing target activity is caught and printed; other exceptions reach the caller.
      anfe.printStackTrace();
    }

  }
  
  /**
  * 启动指定的应用。
  **/
  public void launchApplication(Intent intent)
  {
    try 
    {
      // Runs before startActivity, so the package name is logged even when the launch then fails.
      // Intent.getPackage gives null for an intent with no explicit package.
      checkAndAquireWakeLock(intent);
      
      context.startActivity(intent); //开启activity
    } 
    catch (android.content.ActivityNotFoundException anfe) 
    {
      anfe.printStackTrace();
    }
  }
  
  /**
  * 应用启动的时候触发，记录要启动的应用的包名。
   *
  **/
  private void checkAndAquireWakeLock(Intent intent)
  {
    String packageName=intent.getPackage(); // 获取包名。
    
    HxLauncherApplication.getInstance();  // 获取应用实例。
    Log.d(TAG,"checkAndAquireWakeLock, package name: "+packageName);
  }
  
  private void initializeBus()
  {
  
  }
  
  public void updateLaunchCoolDownDuration(String packageName,String keyCode,int coolDownDuration)
  {
    HxLauncherApplication.getInstance();
  }
  
  public void updateAliasForActivity(String packageName,String keyCode,String alias)
  {
    HxLauncherApplication.getInstance();
  }

  /**
  * 切换应用是否应该自动启动。
  **/
  public void toggleAutoRun(String packageName,boolean newAutoRun)
  {
    Log.i(TAG, "toggleAutoRun, package name: "+packageName+", auto run: "+newAutoRun);

    // A repeated package name overwrites its earlier flag. The map lives only in this instance, so
    // a new instance starts empty.
    packageNameAutoRunMap.put(packageName,newAutoRun);
    
    savePackageNameAutoRunMap();
  }
  
  /**
  * 输出所有的应用是否自动启动的设置信息，并确保保存文件存在。
  **/
  private void savePackageNameAutoRunMap()
  {
    // Every entry is logged on each change, so the log shows the whole map after the update.
    for (String packageName:packageNameAutoRunMap.keySet())
    {
      Boolean autoRun=packageNameAutoRunMap.get(packageName);
      Log.i(TAG, "savePackageNameAutoRunMap, package name: "+packageName+", auto run: "+autoRun);
    }
    
    findPackageAutoRunMapFile(); // 查找
    
  }
  
  private File findPackageAutoRunMapFile()
  {
    // Returns null only when getFilesDir returns null. Otherwise it returns the File even if
    // creation failed, since the IOException is only printed.
    File destFile=null;
    File destDir=context.getFilesDir();
    
    Log.d(TAG, "findPackageAutoRunMapFile, files dir: "+destDir);
    
    if (destDir!=null)
    {
      // The file sits directly in the app's files directory under the fixed name
      // packageAutoRunMap.otz.
      String newFileName=destDir.getAbsolutePath()+"/packageAutoRunMap.otz";
      destFile=new File(newFileName); // 获取文件。
      if (!destFile.exists()){
        // createNewFile returns false if the file appeared between the exists check and this call.
        boolean existedOrCreated=true;
        
        try 
        {
          existedOrCreated=destFile.createNewFile(); // 建立文件。
          
          Log.d(TAG, "findPackageAutoRunMapFile, create file result: "+existedOrCreated);
          
        } 
        catch (IOException e) 
        {
          e.printStackTrace();
        }
      }
    }

    return destFile;
  }
  
  private WakeLockPackageNameSetData wakeLockPackageNameSetData; ///< 从 JSON 读取的照片列表数据。
  
  /**
  * 从本地文件中加载:/WakeLockPackageNameSet/wakeLockPackageNameSet.json 中的内容。
  **/
  private void loadWakeLockPackageNameSetData()
  {
    // Reads the bundled list through VFile, not the downloaded copy.
    // processApplicationInfoLoadResult calls this before showInstalledPackages, which needs the
    // result.
    VFile wakeLockPackageNameSetFile=new VFile(context,":/WakeLockPackageNameSet/wakeLockPackageNameSet.json");  // 获取 JSON 文件句柄。

    String jsonText=wakeLockPackageNameSetFile.getFileTextContent(); // 获取 JSON 文件内容。
    
    Log.w(TAG, "loadWakeLockPackageNameSetData, 572, loadWakeLockPackageNameSetData, timestamp: "+System.currentTimeMillis());
    
    Gson gson=new Gson(); // 准备转换工具。
    
    Log.w(TAG, "loadWakeLockPackageNameSetData, 564, loadWakeLockPackageNameSetData, timestamp: "+System.currentTimeMillis());
    
    // The parsed object replaces any earlier value; the timestamp logs around this step show how
    // long parsing takes.
    wakeLockPackageNameSetData=gson.fromJson(jsonText, WakeLockPackageNameSetData.class); // 进行转换。
    
    Log.w(TAG, "loadWakeLockPackageNameSetData, 577, loadWakeLockPackageNameSetData, timestamp: "+System.currentTimeMillis());
  }
}
