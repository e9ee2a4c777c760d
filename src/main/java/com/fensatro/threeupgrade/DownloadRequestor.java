package com.fensatro.threeupgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.fensatro.carddesignclient.PhotoEditActivity;
import com.fensatro.codeposition.CodePosition;
import com.fensatro.extremezip.R;
import com.fensatro.hxlauncher.application.HxLauncherApplication;
import com.fensatro.hxlauncher.bean.ApplicationListData;
import com.fensatro.hxlauncher.service.DownloadNotificationService;
import com.fensatro.svideoplayer.DownloadRequestorInterface;
import com.fensatro.voiceui.VoiceUi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Download requestor
 * */
public class DownloadRequestor implements DownloadConnectCallbackInterface
{
  private static final String TAG="DownloadRequestor";

  /**
   * Whether allow using cache, default is yes.
   * */
  private Boolean allowCache=true; 

  /**
   * Requested target url.
   * */
  private String fullUrl=null;

  /**
   * Installer type.
   * */
  private String installerType="APK"; 

  /**
   * Continious notification.
   * */
  private Notification continiusNotification=null;

  /**
   * The file downloaded.
   * */
  public Future<File> fileDownloadFuture; 

  /**
   * The response future of the running download.
   * */
  public Future<AsyncHttpResponse> fileDownloadFutureAndroidAsync; 

  /**
   * Tts or voice user interface
   * */
  private VoiceUi voiceUi=null;

  /**
   * 通知ID。
   * */
  private int NOTIFICATION= 84951;

   /**
   * Notification manager.
   * */
  private NotificationManager mNM;

  /**
   * Minimal size for an apk file.
   * */
  private long MinimalApkSize=250;

  private String packageName=null;

  /**
   * Target file.
   * */
  private File targetFile=null;
  
  /**
   * Launcher activity interface.
   * */
  private DownloadRequestorInterface launcherActivity=null;

  static final private String PACKAGE_INSTALLED_ACTION = "com.example.android.apis.content.SESSION_API_PACKAGE_INSTALLED";



  /**
   * Constructor.
   * */
  public DownloadRequestor()
  {
    HxLauncherApplication hxLauncherApplication=HxLauncherApplication.getInstance();
    voiceUi=new VoiceUi(hxLauncherApplication);
  }; //end public DownloadRequestor()
  
  /**
   * Setter of launcher activity interface.
   * */
  public void setLauncherActivity(DownloadRequestorInterface launcher)
  {
    launcherActivity=launcher;
  }; //public void setLauncherActivity(DownloadRequestorInterface newValue)
  
  /**
   * Forget apk file for current package.
   * */
  private void forgetApkFilePath()
  {
    if(packageName!=null) //package name specified.
    {
      HxLauncherApplication hxLauncherApplication=HxLauncherApplication.getInstance();
      HashMap<String, String> apkFilePathMap=hxLauncherApplication.getApkFilePathMap();

      Log.d(TAG, "forgetApkFilePath, package name: "+packageName+", apk file path: ");
      apkFilePathMap.remove(packageName);
      
      /// application list ///
        hxLauncherApplication.saveApkFilePathMap();

      /// application list ///
    }; //if(packageName!=null)
  }; //private void forgetApkFilePath()

  /**
   * Remember current apk file.
   * */
  private void rememberApkFile(String fullPath)
  {
    if(packageName!=null) //package name specified.
    {
      HxLauncherApplication hxLauncherApplication=HxLauncherApplication.getInstance();
      hxLauncherApplication.getApkFilePathMap().put(packageName, fullPath);
      
      /// application list ///
        hxLauncherApplication.saveApkFilePathMap();

      /// application list ///
    }; //if(packageName!=null)
  }; //private void rememberApkFile(String fullPath)

  /**
   * Stop download notification service.
   * */
  private void stopDownloadNotificationService()
  {
    HxLauncherApplication hxLauncherApplication=HxLauncherApplication.getInstance();
    Intent notificationServiceIntent=new Intent(hxLauncherApplication, DownloadNotificationService.class);

    hxLauncherApplication.stopService(notificationServiceIntent);
  }; //private void stopDownloadNotificationService()

  /**
   * Request install by letting the system view the APK file, then stop DownloadNotificationService.
   * */
  private void requestInstallView(String fullPath)
  {
    Log.d(TAG, "requestInstall, path: "+fullPath);

    HxLauncherApplication hxLauncherApplication=HxLauncherApplication.getInstance();
    
    File file=new File(fullPath);
    
    Intent installIntent=new Intent(Intent.ACTION_VIEW); 
    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try
    {
      Uri uri = FileProvider.getUriForFile(hxLauncherApplication, (hxLauncherApplication.getPackageName()+".com.fensatro.upgrademanager.fileprovider"), file); 
      installIntent.setClipData(ClipData.newRawUri("", uri));
      installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
      installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

      Log.d(TAG, "requestInstall, intent: "+installIntent);
    }
    catch(IllegalArgumentException e)
    {
      e.printStackTrace();

      installIntent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");

      Log.d(TAG, "requestInstall, intent: "+installIntent);
    }; //catch(IllegalArgumentException e)

    Log.d(TAG, "requestInstall, starting activity to install apk");
    
    hxLauncherApplication.startActivity(installIntent);
    
    stopDownloadNotificationService();
    notifyDownloadFinished();
  }; //private void requestInstallView(String fullPath)

  /**
   * 请求安装文件
   * */
  private void requestInstall(String fullPath)
  {
    Log.d(TAG, CodePosition.newInstance().toString()+", installer type: "+installerType+", file path: "+fullPath);
    stopDownloadNotificationService();
    
    /// tts ///
      /// 准备安装 ///
      HxLauncherApplication launcherApplication=HxLauncherApplication.getInstance();
      Resources resources=launcherApplication.getResources();
      String prepareInstallString=resources.getString(R.string.prepareInstall);
      
      voiceUi.say(prepareInstallString);

      /// 准备安装 ///
    /// tts ///

    notifyDownloadFinished();
    notifyInstalling();
  }; //private void requestInstall(String fullPath)

  /**
   * Construct install status receiver.
   * */
  private IntentSender constructInstallStatusReceiver()
  {
    HxLauncherApplication hxLauncherApplication=HxLauncherApplication.getInstance();

      Intent intent = new Intent(hxLauncherApplication, PhotoEditActivity.class);
      intent.setAction(PACKAGE_INSTALLED_ACTION);

      PendingIntent pendingIntent = PendingIntent.getActivity(hxLauncherApplication, 0, intent, 0);

    return pendingIntent.getIntentSender();
  }; //private IntentSender constructInstallStatusReceiver()

  /**
   * Report installing to launcher.
   * */
  private void notifyInstalling()
  {
    if(launcherActivity!=null)
    {
      Handler mainHandler=new Handler(Looper.getMainLooper());

      Runnable myRunnable=new Runnable() 
      {
        @Override
        public void run() 
        {
          launcherActivity.reportInstalling(packageName);
        }
      }; //Runnable myRunnable=new Runnable()
      mainHandler.post(myRunnable);
    }; //if(launcherActivity!=null)
  }; //private void notifyInstalling()

  /**
   * Delete apk file.
   * */
  private void deleteApkFile(String fullPath)
  {
    File file=new File(fullPath);
    file.delete(); //删除已安装的文件

    forgetApkFilePath();
      
  }; //private void deleteApkFile(String fullPath)

  /**
   * 显示下载通知
   * */
  private void showNotification(String text)
  {
    HxLauncherApplication hxLauncherApplication=HxLauncherApplication.getInstance();

    CharSequence contentTitle=hxLauncherApplication.getText(com.warkiz.tickseekbar.R.string.app_name);    // The text of the ticker

    Intent launchIntent=new Intent(hxLauncherApplication, PhotoEditActivity.class);
    PendingIntent mContentIntent = PendingIntent.getActivity(hxLauncherApplication, 0,launchIntent, 0); 

    // Set the info for the views that show in the notification panel.
    continiusNotification=new Notification.Builder(hxLauncherApplication)
            .setSmallIcon(com.fensatro.svideoplayer.R.drawable.ar_xr_video05x192)  // the status icon
            .setTicker(contentTitle)  // the status text
            .setWhen(System.currentTimeMillis())  // the time stamp
            .setContentTitle(hxLauncherApplication.getText(com.warkiz.tickseekbar.R.string.app_name))  // the label of the entry
            .setContentText(text)  // the contents of the entry
            .setContentIntent(mContentIntent)  // The intent to send when the entry is clicked
            .setPriority(Notification.PRIORITY_HIGH)
            .build();

    mNM = (NotificationManager) hxLauncherApplication.getSystemService(Context.NOTIFICATION_SERVICE);
    mNM.notify(NOTIFICATION, continiusNotification); // Send the notification.
  }; //private void showNotification()

  /**
   * Show download progress.
   * */
  private void notifyDownloadProgress(long currentSize,long totalSize) 
  {
    if(launcherActivity!=null)
    {
      Handler mainHandler=new Handler(Looper.getMainLooper());

      Runnable myRunnable=new Runnable() 
      {
        @Override
        public void run() {
          launcherActivity.reportDownloadProgress(packageName, currentSize, totalSize);

        }
      }; //Runnable myRunnable=new Runnable()
      mainHandler.post(myRunnable);
    }; //if(launcherActivity!=null)
  }; //private void notifyDownloadProgress(long currentSize,long totalSize) 
  
  /**
   * Report download finished.
   * */
  private void notifyDownloadFinished()
  {
    HxLauncherApplication hxLauncherApplication=HxLauncherApplication.getInstance();
    ApplicationListData applicationListData=hxLauncherApplication.getApplicationListData();
    applicationListData.removeUrl(fullUrl);

    if(launcherActivity!=null)
    {
      Handler mainHandler=new Handler(Looper.getMainLooper());

      Runnable myRunnable=new Runnable() 
      {
        @Override
        public void run() {
          launcherActivity.reportDownloadFinished(packageName);

        }
      }; //Runnable myRunnable=new Runnable()
      mainHandler.post(myRunnable);
    }; //if(launcherActivity!=null)
  }; //private void notifyDownloadFinished()

  /**
   * Notify download failed.
   * */
  public void notifyDownloadFail()
  {
    HxLauncherApplication hxLauncherApplication=HxLauncherApplication.getInstance();
    ApplicationListData applicationListData=hxLauncherApplication.getApplicationListData();
    applicationListData.removeUrl(fullUrl);

    showNotification("Failed to download");
    
    if(launcherActivity!=null)
    {
      Handler mainHandler=new Handler(Looper.getMainLooper());

      Runnable myRunnable=new Runnable() 
      {
        @Override
        public void run() {
          launcherActivity.reportDownloadFailed(packageName);

        }
      }; //Runnable myRunnable=new Runnable()
      mainHandler.post(myRunnable);
    }; //if(launcherActivity!=null)

    fullUrl=null; //未请求下载
  }; //public void notifyDownloadFail()

  /**
   * Get cache local file.
   * */
  public File getCacheLocalFile(String fileQuickName)
  {
    Log.d(TAG, CodePosition.newInstance().toString()+", file name: "+fileQuickName);

    String cacheFilePath=getCacheLocalFilePath(fileQuickName);
    File retVal=null;

    if(cacheFilePath!=null)
    {
      Log.d(TAG, CodePosition.newInstance().toString()+", file name: "+fileQuickName);

      File file=new File(cacheFilePath);
      targetFile=file;
      retVal=file;
    }; //if(cacheFilePath!=null)

    Log.d(TAG, CodePosition.newInstance().toString()+", file name: "+fileQuickName);

    return retVal;
  }; //public File getCacheLocalFile(String fileQuickName)


  /**
   * Check whether local file is available.
   * */
  public boolean isLocalFileAvailable(String fileName)
  {
    File file=getCacheLocalFile(fileName);
    targetFile=file;

    return file!=null?file.exists():false;
  }; //public boolean isLocalFileAvailable(String fileName)
  
  /**
   * Get cache local file path from the global apk file path map.
   * */
  private String getCacheLocalFilePath(String packageName)
  {
    Log.d(TAG, CodePosition.newInstance().toString()+", file name: "+packageName);
    String retVal=null;

    HxLauncherApplication hxLauncherApplication=HxLauncherApplication.getInstance();
    HashMap<String, String> apkFilePathMap=hxLauncherApplication.getApkFilePathMap();

    Log.d(TAG, CodePosition.newInstance().toString()+", file name: "+packageName);
    retVal=apkFilePathMap.get(packageName);
    Log.d(TAG, CodePosition.newInstance().toString()+", file name: "+packageName+", mapped path: "+retVal);

    return retVal;
  }; //private String getCacheLocalFilePath(String packageName)

  /**
   * Request download url.
   * @param requestApkUri The uri to request. Example: "http://downloads.example/apk/ExternalPlayer.apk"
   * @param apkFileName Apk file name.
   * @param hashCode The hash code of the APK file.
   * */
  private void requestDownloadUrl(Uri requestApkUri, String apkFileName, String hashCode, String packageName)
  {
    Boolean mightedNeedDownload=true; //可能需要下载

    /// local check ///
      final String cacheFilePath=getCacheLocalFilePath(packageName);
      final HxLauncherApplication hxLauncherApplication=HxLauncherApplication.getInstance();

      if(cacheFilePath!=null)
      {
        targetFile=new File(cacheFilePath);
        File f = new File(cacheFilePath);

        if(f.exists()) //文件存在
        {
          if(allowCache) //允许缓存
          {
            mightedNeedDownload=false; //使用缓存，不需要下载

            requestInstall(cacheFilePath);
            
          }
          else
          { //不允许使用缓存
            
            /// 删除文件 ///
              f.delete(); //删除当前文件

            /// 删除文件 ///

          }; //else
        }; //if(f.exists()) //文件存在
      }; //if(cacheFilePath!=null)

    /// local check ///

    /// 下载 ///
      if(((mightedNeedDownload==true)))
      {
        /// 确认文件是否已经准备好 ///

            Log.d(TAG, CodePosition.newInstance().toString()+", download file path: "+requestApkUri);
            ApplicationListData applicationListData=hxLauncherApplication.getApplicationListData();

            fullUrl=requestApkUri.toString();

            if(applicationListData.containsUrl(fullUrl))
            {
              Log.d(TAG, CodePosition.newInstance().toString()+", download file path: "+requestApkUri);
            }
            else
            {
              applicationListData.addUrl(fullUrl);

              /// 下载 ///
                  Log.d(TAG, CodePosition.newInstance().toString()+", download file path: "+requestApkUri);
                  Log.d(TAG, CodePosition.newInstance().toString()+", url scheme: "+requestApkUri.getScheme()); 

                  downloadByAndroidAsync(requestApkUri);
                }; //if(applicationListData.containsUrl(fullUrl))

            /// 确认文件是否已经准备好 ///
          /// 下载 ///
      }; //if((cacheFilePath==null)||(allowCache==false))

    /// 下载 ///

    Log.d(TAG, CodePosition.newInstance().toString()+", download file path: "+requestApkUri);
  }; //private void requestDownloadUrl(Uri requestApkUri, String apkFileName, String hashCode)

 
  /**
   * Process apk file.
   * @param e The exception when downloading the file, null if no exception.
   * @param fullPath The whole path of the apk file.
   * */
  @Override
  public void processCompleted(Exception e,String fullPath)
  {
    Log.d(TAG, CodePosition.newInstance().toString()+", whole path: "+fullPath);

    if(e!=null) //出错
    {
      notifyDownloadFail();
    }
    else
    {
      Log.d(TAG, CodePosition.newInstance().toString()+", whole path: "+fullPath);
      rememberApkFile(fullPath);

      Log.d(TAG, CodePosition.newInstance().toString()+", whole path: "+fullPath);
      requestInstall(fullPath); //请求安装apk文件
    }; //else

    Log.d(TAG, CodePosition.newInstance().toString()+", whole path: "+fullPath);

  }; //public void processCompleted(Exception e)

  /**
   * Get downloaded local file.
   * The file exists only after download finished.
   * */
  public File getDownloadedFile()
  {
    return targetFile;
  }; //public File getDownloadedFile()

  /**
   * Download file by AndroidAsync, resuming from the existing length of the target file.
   * */
  private void downloadByAndroidAsync(Uri url)
  {
    String urlString=url.toString();
    Context context=HxLauncherApplication.getInstance();

    String fileName=url.getLastPathSegment();
    
    /// 将要下载的中间文件名字 ///
      /// 这个变量就是要下载到的位置 ///
    String fullPath=context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath()+File.separator+"online."+fileName; 
      /// 这个变量就是要下载到的位置 ///
    targetFile=new File(fullPath);
      /// 将要下载的中间文件名字 ///

    AsyncHttpRequest request = new AsyncHttpGet(url);
    request.setTimeout(15000);
    request.setLogging("DownloadRequestor", Log.DEBUG);

    targetFile.getParentFile().mkdirs();
    
    long fileLength=targetFile.length();
    request.setHeader("Range", "bytes=" + (fileLength) + "-"); //Set start range

    /// 创建文件 ///
      BufferedOutputStream outputStream=null;

      try 
      {
        outputStream=new BufferedOutputStream(new FileOutputStream(targetFile, true), 18192);
      } 
      catch (FileNotFoundException e) 
      {
        e.printStackTrace();
      };
    /// 创建文件 ///

    DownloadConnectCallback downloadConnectCallback=new DownloadConnectCallback(outputStream, this, fullPath, launcherActivity, fileLength);
    
    fileDownloadFutureAndroidAsync=AsyncHttpClient.getDefaultInstance().execute( request,downloadConnectCallback);
  }; //private void downloadByAndroidAsync(Uri url)

  /**
   * Cancel downloading.
   * */
  public void cancelDownload()
  {
    HxLauncherApplication.getInstance();
  }; //private void cancelDownload()

  /**
   * Request download url.
   * @param requestUrl The uri to request. Example: "http://downloads.example/apk/ExternalPlayer.apk"
   * @param apkFileName Apk file name.
   * @param hashCode The hash code of the APK file.
   * */
  public void requestDownloadUrl(String requestUrl, String apkFileName, String hashCode, String packageName, String installerType)
  {
    this.packageName=packageName;
    this.installerType=installerType;

    Uri apkUri=Uri.parse(requestUrl);

    requestDownloadUrl(apkUri, apkFileName ,hashCode, packageName);
  }; //public void requestDownloadUrl(String requestApkUri, String apkFileName, String hashCode)

  /**
   * Request download url.
   * @param requestUrl The uri to request. Example: "http://downloads.example/apk/ExternalPlayer.apk"
   * @param apkFileName Apk file name.
   * @param hashCode The hash code of the APK file.
   * @param allowCache Whether allow using cache, default is yes.
   * */
  public void requestDownloadUrl(String requestUrl, String apkFileName, String hashCode, String packageName, String installerType, Boolean allowCache)
  {
    this.packageName=packageName;
    this.installerType=installerType;
    this.allowCache=allowCache;

    Uri apkUri=Uri.parse(requestUrl);
    
    requestDownloadUrl(apkUri, apkFileName ,hashCode, packageName);
  }; //public void requestDownloadUrl(String requestUrl, String apkFileName, String hashCode, Boolean allowCache)

}; //public class DownloadRequestor
