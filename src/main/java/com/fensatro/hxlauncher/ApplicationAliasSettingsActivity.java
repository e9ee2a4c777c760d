/*
 * Shows a list of photo entries read from a JSON resource and opens a chosen entry in
 * PhotoEditActivity as a video view. onCreate binds the views, builds the RecyclerView adapter,
 * parses the JSON into wakeLockPackageNameSetData and then fills the list through reqGameData,
 * reqGameDataFromApplication and showInstalledPackages, so the data and adapter must exist before
 * the list is built. showInstalledPackages keeps every non-http entry, and keeps an http entry
 * only when its local file is available or the check box asks for entries not yet downloaded. The
 * check box and onLoadPackageInfoList both rebuild the list by that same path, while onResume
 * releases the application's wake lock, reloads the JSON and notifies the adapter without
 * rebuilding the list.
 */
package com.fensatro.hxlauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.google.gson.Gson;
import com.fensatro.carddesignclient.PhotoEditActivity;
import com.fensatro.codeposition.CodePosition;
import com.fensatro.hxlauncher.application.HxLauncherApplication;
import com.fensatro.hxlauncher.bean.WakeLockPackageNameSetData;
import com.fensatro.hxlauncher.interfaces.LocalServerListLoadListener;
import com.fensatro.qtdocchinese.ArticleInfo;
import com.fensatro.simageview.bean.PhonePhoto;
import com.fensatro.svideoplayer.OnlineVideoListDownloader;
import com.fensatro.svideoplayer.R;
import com.fensatro.svideoplayer.ShipVideoManager;
import com.fensatro.svideoplayer.VideoSourceManager;
import com.fensatro.victoriafresh.VFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

/**
 * Implements LocalServerListLoadListener so that a loader can call onLoadPackageInfoList to
 * rebuild the list.
 */
public class ApplicationAliasSettingsActivity extends Activity implements LocalServerListLoadListener // 应用别名设置活动
{
  private static final String TAG = "ApplicationAliasSettingsActivity";
  /**
   * Filled by ButterKnife.bind in onCreate and null before that call.
   */
  @BindView(R.id.articleListmy_recycler_view)
  RecyclerView mRecyclerView; ///< The widget.\n

  /**
   * Created in bindAdapter; showInstalledPackages and onResume dereference it, so bindAdapter must
   * run before either.
   */
  private ApplicationAliasApplicationInformationAdapter mAdapter ;

  @BindView(R.id.progressBar)
  ProgressBar progressBar; ///< The progress bar.\n

  private  ShipVideoManager shipVideoManager = null;
  /**
   * showInstalledPackages asks it whether an http entry's local file exists, so it must be created
   * before reqGameData runs.
   */
  private  VideoSourceManager videoSourceManager = null; // 视频源管理器

  @BindView(R.id.videoAmountper)
  TextView videoAmountper ;


  /**
   * Read on every rebuild: when checked, http entries without a local file are kept in the list as
   * well.
   */
  @BindView(R.id.statustextView)
  CheckBox statustextView ;  ///< 是否显示未下载视频的勾选框。

  /**
   * Built when the activity instance is created, and only started at the end of onCreate, after
   * the list is first shown.
   */
  private OnlineVideoListDownloader onlineVideoListDownloader = new OnlineVideoListDownloader(this); ///< The online video list downloader.\n
  /**
   * Replaced on each JSON load and null until the first one; showInstalledPackages reads its album
   * photos.
   */
  private WakeLockPackageNameSetData wakeLockPackageNameSetData; ///< The loaded wakelock package name set data.\n

  @Override
  protected void onCreate(Bundle instance)
  {
    Log.d(TAG,  CodePosition.newInstance().toString() + ", still alive");

    super.onCreate(instance) ;

    // Android throws if a window feature is requested after content is set, so this call has to
    // come before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    Log.d(TAG,  CodePosition.newInstance().toString() + ", still alive");

    Log.d(TAG,  CodePosition.newInstance().toString() + ", still alive");

    this.setContentView(R.layout.application_alias_settings_activity) ;


    // Needs the content view set first, because it looks up each bound field by id and attaches
    // the check box listener.
    ButterKnife.bind(this);

    shipVideoManager = new ShipVideoManager(this);
    videoSourceManager = new VideoSourceManager(this);

    // Order matters: the adapter and the parsed JSON must both exist before reqGameData reaches
    // showInstalledPackages, which uses both.
    releaseVideoFiles(); // 释放视频文件

    bindAdapter();

    loadWakeLockPackageNameSetData(); // 加载唤醒锁包名集合数据

    reqGameData();

    startDownloadOnlineVideoList();

  }

  public void startDownloadOnlineVideoList() // 开始下载在线视频列表
  {
    onlineVideoListDownloader.start(); // 启动下载器。
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // Runs on every resume, including the first one after onCreate.
    HxLauncherApplication.getInstance().releaseWakeLock(); // 释放唤醒锁

    loadWakeLockPackageNameSetData(); // 加载唤醒锁包名集合数据

    // Redraws the rows already in the adapter; the newly loaded data reaches the list only on the
    // next showInstalledPackages.
    mAdapter.notifyDataSetChanged();

    playBackgroundVideo();
  }

  @Override
  public void onLoadPackageInfoList() // 加载包信息列表之后的处理。
  {
    reqGameDataFromApplication();
  }

  @OnCheckedChanged(R.id.statustextView)
  public void toggleShowUndownloadedVideos(boolean isChecked) // 切换是否显示未下载的视频。
  {
    showInstalledPackages(); // 显示已经安装的软件包
  }

  /**
   * Rebuilds the adapter list from the album photos in their original order and shows how many
   * were kept. Example: with three photos, one local path, one http URL whose local file is
   * available and one http URL without it, the list holds two entries while the box is unchecked
   * and three when it is checked.
   */
  public void showInstalledPackages() //  显示已经安装的软件包。
  {
    ArrayList<ArticleInfo> articleInfoList = new ArrayList<>(); // 文章信息列表。

    ArrayList<PhonePhoto> photoList = wakeLockPackageNameSetData.getAlbumPhotos(); //  开始获取照片列表。

    Log.d(TAG,  CodePosition.newInstance().toString() + ", photo amount: " + photoList.size());

    for (PhonePhoto photo:photoList) // 逐个处理文件。
    {
      {
        String appName = photo.getName();

        ArticleInfo articleInfo = new ArticleInfo(); // 创建文章信息。


        articleInfo.setApplicationLabel(appName); // 设置应用程序标签。

        articleInfo.setPhoto(photo); // 设置照片。

        // A plain prefix test, so https URLs take this branch too.
        if (photo.getPhotoUri().startsWith("http")) // 如果是 http 协议。
        {
          if (videoSourceManager.isLocalFileAvailable(articleInfo)) // 如果文件可用
          {
            articleInfoList.add(articleInfo); // 加入列表
          } // 如果文件可用
          else // 如果不可用
          {
            if (statustextView.isChecked()) // 如果要显示未下载视频
            {
              articleInfoList.add(articleInfo); // 加入列表
            }

          } // 如果不可用
        }
        else  // 如果不是 http 协议。
        {
          articleInfoList.add(articleInfo); // 加入列表
        }
      }
    } //  逐个处理文件结束。

    // The count is turned into text first, since setText with an int would be taken as a string
    // resource id.
    videoAmountper.setText("" + articleInfoList.size()); // 设置视频数目

    mAdapter.setArticleInfoArrayList(articleInfoList); // 设置列表。

    // The whole list was swapped, so every row is redrawn.
    mAdapter.notifyDataSetChanged(); // 重设数据。

  } // 显示已经安装的软件包

  private void bindAdapter() //  绑定适配器。
      {
    final int columnsPerRow = getResources().getInteger(R.integer.columnsPerRow); // 每行列数。

    // The default orientation is vertical, giving one full-width row per entry.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this); // 创建布局管理器。

    mRecyclerView.setLayoutManager(layoutManager); // 设置布局管理器。

    mAdapter = new ApplicationAliasApplicationInformationAdapter(this); // 创建适配器。

    mRecyclerView.setAdapter(mAdapter); //  设置适配器。
  } // 绑定适配器结束。

  private void reqGameData() // 请求游戏数据。
      {
    reqGameDataFromApplication(); // 从应用程序请求游戏数据。

  } // 请求游戏数据结束。

  private void reqGameDataFromApplication() // 从应用程序请求游戏数据。
      {
    showInstalledPackages(); // 显示已经安装的软件包
  } // 从应用程序请求游戏数据结束


  public void playBackgroundVideo() //  播放背景视频。
  {
    shipVideoManager.getVideoFile(":/deco.video.ask/IMG_0230.AVI.6.58.29.4.90.webm"); // 获取视频文件。

    Log.d(TAG,  CodePosition.newInstance().toString());
  } // 播放背景视频

  /**
   * Opens PhotoEditActivity with an ACTION_VIEW intent whose data is the entry's video. For an
   * http URI the bundled copy named by getBuiltinVideoUri is used when shipVideoManager reports it
   * available, and otherwise the network URI itself; any other URI is resolved to a local File
   * through getVideoFile.
   */
  public void launchApplication(ArticleInfo articleInfo) // 启动软件。
  {
    try
    {
      Intent intent = new Intent(ApplicationAliasSettingsActivity.this, PhotoEditActivity.class);

      String videoUri = articleInfo.getPhoto().getPhotoUri(); // 视频 Uri。

      Uri uri ;

      Log.d(TAG,  CodePosition.newInstance().toString() + ", video uri: " + videoUri);

      if (videoUri.startsWith("http")) // 如果是网络视频
      {
        String builtinVideoUri = articleInfo.getPhoto().getBuiltinVideoUri(); // 内建的视频Uri。

        if (shipVideoManager.isVideoFileAvailable(builtinVideoUri)) // 如果该文件可用
        {
          uri = Uri.fromFile(shipVideoManager.getVideoFile(builtinVideoUri)); // 设置uri
        } // 如果该文件可用
        else // 如果该文件并不可用
        {
          uri = Uri.parse(videoUri); // 将原始视频地址作为uri
        } // 如果该文件并不可用
      } // 如果是网络视频
      else // 如果是本地视频文件。
      {
        uri = Uri.fromFile(shipVideoManager.getVideoFile(videoUri)); // 设置uri
      } // 如果是本地视频文件。

      intent.setData(uri) ;


      intent.setAction(Intent.ACTION_VIEW) ;

      Bundle b =new Bundle();

      // Sent as an extra flag on the intent for the started activity to read.
      b.putBoolean("shipVideo", true) ;

      intent.putExtras(b) ;

      startActivity(intent) ;
    }
    catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  } // 启动软件结束。

  private void loadWakeLockPackageNameSetData() // 加载唤醒锁包名集合数据。
      {
        // Reads the JSON text through VFile from a ':/' path.
        VFile wakeLockPackageNameSetFile = new VFile(this, ":/WakeLockPackageNameSet/wakeLockPackageNameSet.json", true); // 唤醒锁包名集合文件。

    String fileText = wakeLockPackageNameSetFile.getFileTextContent(); //  文件内容文本。

    loadWakeLockPackageNameSetData(fileText); // 加载唤醒锁包名集合数据。

  } // 加载唤醒锁包名集合数据结束。

  /**
   * INVISIBLE keeps the bar's space in the layout, unlike GONE.
   */
  public void  hideProgressBar() // 隐藏进度条。
  {
    progressBar.setVisibility(View.INVISIBLE);
  }

  /**
   * Reads the whole file into one string and parses it like the resource. On an IOException the
   * trace is printed and the previously loaded data stays in place.
   */
  public void loadWakeLockPackageNameSetData(File file) // 加载唤醒锁包名映射表数据。
  {
    try
    {
      String text = FileUtils.readFileToString(file); // 文件内容文本。

      loadWakeLockPackageNameSetData(text); // 使用文本加载。
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Each call replaces wakeLockPackageNameSetData with a new object parsed by Gson; the
   * timestamped warnings bracket Gson creation and parsing.
   */
  private void loadWakeLockPackageNameSetData(String fileText) // 加载唤醒锁包名映射表数据。
  {
    Log.w(TAG, "loadWakeLockPackageNameSetData, 572, " + "loadWakeLockPackageNameSetData, timestamp: " + System.currentTimeMillis());

    Gson gson = new Gson(); // Gson。

    Log.w(TAG, "loadWakeLockPackageNameSetData, 564, " + "loadWakeLockPackageNameSetData, timestamp: " + System.currentTimeMillis());

    wakeLockPackageNameSetData = gson.fromJson(fileText, WakeLockPackageNameSetData.class); // 转换为对象。

    Log.w(TAG, "loadWakeLockPackageNameSetData, 577, " + "loadWakeLockPackageNameSetData, timestamp: " + System.currentTimeMillis());
  } // 加载唤醒锁包名映射表数据。结束

  /**
   * Returns a File in the app's private files directory, creating it empty when absent. Returns
   * null only if getFilesDir gives null; if creation throws, the trace is printed and the File
   * object is still returned.
   */
  private File findPackageAutoRunMapFile() // 查找自动启动设置文件。
      {
    File result = null; // 返回结果

    File filesDir = getFilesDir(); // 文件目录。

    Log.d(TAG, "findPackageAutoRunMapFile, files dir: " + filesDir);

    if (filesDir == null) return result ;
    else
    {
      result = new File(filesDir.getAbsolutePath() + "/packageAutoRunMap.otz") ; // 实例化。

      if (!result.exists()) // 如果文件不存在
      {
        try
        {
          // createNewFile returns false when the file already exists by the time of the call; the
          // result is only logged.
          boolean createResult = result.createNewFile() ; // 创建文件。

          Log.d(TAG, "findPackageAutoRunMapFile, create file result: " + createResult);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      } // 如果文件不存在
    }

    return result ;
  } // 查找自动启动设置文件结束

  private void releaseVideoFiles() // 释放视频文件。
  {
  }
}
