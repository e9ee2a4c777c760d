/*
 * Shows a launcher-style screen built around a list adapter and, when opened with a VIEW intent,
 * collects the files in the directory of the given image. onCreate binds views, asks for storage
 * read permission, lists that directory, then starts two asynchronous tasks. The adapter and its
 * data are handed in through public setters; each setter stores its value and applies it once the
 * adapter is present, so for the article list either order of arrival ends with the adapter
 * filled. onResume starts an external time-check service, starts active-user reporting once, and
 * checks the shutdown time. Code-position trace messages are shown in a text view until onDestroy
 * unregisters the listener.
 */
package com.fensatro.simageview;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.media.ExifInterface;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.douyin.Love2;
import com.huiti.clipcms.publishercontrol.tools.PreferenceManagerUtil;
import com.fensatro.codeposition.CodePosition;
import com.fensatro.codeposition.CodePositionTraceListener;
import com.fensatro.codeposition.CodePositionTraceManager;
import com.fensatro.hxlauncher.ApplicationAliasSettingsActivity;
import com.fensatro.hxlauncher.ApplicationFrequencySettingsActivity;
import com.fensatro.hxlauncher.ApplicationInformationAdapter;
import com.fensatro.hxlauncher.asynctask.BindAdapterTask;
import com.fensatro.hxlauncher.asynctask.ReqGameDataTask;
import com.fensatro.hxlauncher.interfaces.ShutDownAt2100LogicInterface;
import com.fensatro.hxlauncher.logic.ShutDownAt2100Logic;
import com.fensatro.hxlauncher.manager.ActiveUserReportManager;
import com.fensatro.qtdocchinese.ArticleInfo;
import com.fensatro.svideoplayer.PermissionManager;
import com.fensatro.svideoplayer.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * 照片查看器。
 **/
public class GallerayActivity extends Activity implements ShutDownAt2100LogicInterface, CodePositionTraceListener
    {

  /**
   * Menu.FIRST-based ids that onCreateOptionsMenu gives its two items; they must differ so a
   * selection can be told apart.
   */
  private static final int PhotoBounderItemId = Menu.FIRST;

  private static final int TextItemId = Menu.FIRST+1;

  /**
   * Filled by ButterKnife.bind in onCreate; these view fields are null before that call and after
   * the binding's unbind.
   */
  @BindView(R.id.darkBackgroundImageView)
  ImageView darkBackgroundImageView;

  @BindView(R.id.hitApplicationIcon)
  TextView hitApplicationIcon;

  /**
   * Heart animation view; animateHeart checks it for null, so a call before binding does nothing.
   */
  @BindView(R.id.loveAnimation)
  Love2 loveAnimation;

  @BindView(R.id.statustextView)
    TextView statustextView;

  @BindView(R.id.xinstatustextView)
    TextView xinstatustextView;

  @BindView(R.id.watchstatustextView)
    TextView watchstatustextView;

  /**
   * Receives each trace message passed to onNewPosition.
   */
  @BindView(R.id.codePositionTracetustextView)
    TextView codePositionTracetustextView;

  @BindView(R.id.voiceAssistantLayout)
    RelativeLayout voiceAssistantLayout;

  /**
   * show new code position.
   **/
  @Override
  public void onNewPosition(String positionString)
    {
      // 在主线程中更新 UI
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        @Override
        public void run()
        {
          // Posting to the main looper makes this setText run on the UI thread whatever thread
          // delivered the position.
          codePositionTracetustextView.setText(positionString);
        }
      });
    }

  /**
   * animate heart.
   * 播放一个心形动画
   **/
  public void animateHeart(float x, float y)
  {
    // Skips the call while the view is not bound.
    if (loveAnimation != null)
    {
      loveAnimation.animateHeart(x, y);
    }
  }

  /**
   * 检查应用程序是否已经安装。
   * @param targetPackage
   * @return 应用程序是否已经安装。
   */
  @Override
  public boolean checkInstalled(String targetPackage)
  {
    PackageManager pm = getPackageManager();
    boolean installed = false;

    try
    {
      // getPackageInfo throws NameNotFoundException for a package that is not installed, so
      // reaching the next line means it is; flag 0 asks for no extra package details.
      pm.getPackageInfo(targetPackage,0);
      installed=true;
    }
    catch(PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
      installed =false;
    }

    return installed;
  }

  /**
   * 页面将要显示时。
   **/
  @Override
  protected void onResume()
    {
      // The start time is taken before super.onResume so the logged duration covers the whole
      // method, e.g. start 1000 and end 1012 logs 12.
      long startTimeMilliseconds=System.currentTimeMillis();

      Log.w(TAG,"onResume, 2381, enter onResume, timestamp: "+System.currentTimeMillis());

      super.onResume();

      // Runs on every resume; starting an already running service delivers it another start
      // command rather than a second instance.
      startFriendShutDownAt2100Service();

      createActiveUserReportManager();

      // shutDownAt2100Logic is created in onCreate, which runs before the first onResume, so it is
      // non-null here.
      shutDownAt2100Logic.checkShutDownTime();

      long endTimeMilliseconds=System.currentTimeMillis();
      Log.w(TAG,"onResume, 2397, onResume, timestamp: "+endTimeMilliseconds);
      long durationMilliseconds=endTimeMilliseconds-startTimeMilliseconds;
      Log.d(TAG,"onResume, 2401, time in onResume: "+durationMilliseconds);
    }

  /**
   * 启动友好的21:00自动关机应用服务。
   **/
  protected void startFriendShutDownAt2100Service()
    {
      Intent intent=new Intent();

      // Targets the service by explicit package and class name, so the other app must be installed
      // with that service for the start to take effect.
      ComponentName componentName=new ComponentName("com.fensatro.shutdownat2100androidnative","com.fensatro.shutdownat2100androidnative.TimeCheckService");
      intent.setComponent(componentName);

      try
        {
          // From Android O a background app may not call startService, so startForegroundService
          // is used there; it obliges the service to call startForeground soon after starting.
          if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            {
              startForegroundService(intent);
            }
          else
            {
              startService(intent);
            }
        } catch(IllegalStateException illegalStateException)
        {
          // The exception, thrown when the system refuses the start, is only logged so resume
          // carries on.
          illegalStateException.printStackTrace();
        }
    }

  /**
   * 创建活跃用户状态上报管理器，并开始上报。
   **/
  private void createActiveUserReportManager()
    {
      // onResume runs on every return to the screen; the null check keeps one manager, and one
      // reporting run, per activity instance.
      if (activeUserReportManager==null) // 尚未创建。
        {
          activeUserReportManager=new ActiveUserReportManager();
          activeUserReportManager.startReportActiveUser();
        } // 尚未创建。
    }


    private static final String TAG="GallerayActivity";

    /**
     * Entries of the viewed image's directory sorted by path, or null until listImages runs with
     * intent data; currentImageFileIndex indexes into it.
     */
    private File[] imageFiles; // 图片文件列表

    private int currentImageFileIndex; // 当前图片索引

    private static final String PERMISSION_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final int PERMISSIONS_REQUEST = 1;
    /**
     * Angle taken from exifRotateEnumMap for the current file by decodeExifRotate; it keeps its
     * old value when reading EXIF fails.
     */
    private int exifRotate; // 获得的图片旋转角度。
    private HashMap<Integer, Integer> exifRotateEnumMap; // EXIF中方向值枚举与相对旋转角度的映射。
    private int rotate; // 相对照片默认方向需要的旋转角度。



    private PermissionManager permissionManager; // 权限管理类

    private ShutDownAt2100Logic shutDownAt2100Logic=null; // 使用的21:00自动关机逻辑

    private ActiveUserReportManager activeUserReportManager=null; // 活跃用户状态上报管理器。


    private ArrayList<ArticleInfo> articleInfoArrayList=null; // 应用程序信息列表

    /**
     * Both maps are replaced by reference in their setters, so the caller's map is held, not
     * copied.
     */
    private HashMap<String,Integer> packageNameItemNamePositionMap=new HashMap<>();
    private HashMap<String,Integer> packageNamePositionMap=new HashMap<>();

    private ArrayList<ArticleInfo> builtinShortcuts=null; // 内置的快捷方式列表。

    /**
     * Passed to the adapter's toggleBuiltinShortcutsVisible each time an adapter is set; starts
     * true.
     */
    private boolean builtinShortcutsVisible=true;

    /**
     * Platform shortcut entries added to the adapter by applyShortcutInfos; null means none to
     * add.
     */
    private List<ShortcutInfo> shortcutInfos=null;

    /**
     * apply shortcut infos.
     **/
    private void applyShortcutInfos()
    {
      // mAdapter must already be set; setApplicationInformationAdapter calls this only after
      // assigning it.
      if (shortcutInfos!=null)
        {
          for (ShortcutInfo shortcutInfo: shortcutInfos)
            {
              mAdapter.addShortcut(shortcutInfo);
            }

          // Positions are rebuilt once after all additions, then one notifyDataSetChanged redraws
          // the whole list.
          mAdapter.updateItemPositionMap();
          mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * get app version name from package name.
     * 根据包名获得程序的版本名称。
     **/
    public String getVersionName(String packageName)
      {
        // Stays null when the package is not found, so callers get null rather than an exception.
        String versionName=null;

        PackageManager packageManager=getPackageManager();
        try
          {
            PackageInfo packageInfo=packageManager.getPackageInfo(packageName,0);

            versionName = packageInfo.versionName;
          } catch(PackageManager.NameNotFoundException e)
          {
            e.printStackTrace();
          }

        return versionName;
      }


    /**
     * set application information adapter.
     **/
    public void setApplicationInformationAdapter(ApplicationInformationAdapter applicationInformationAdapter)
    {
      Log.d(TAG,"setApplicationInformationAdapter, mAdapter: "+applicationInformationAdapter);
      mAdapter=applicationInformationAdapter;
      Log.d(TAG,"setApplicationInformationAdapter, mAdapter: "+mAdapter);

      // Data stored before the adapter existed is applied in a fixed order: shortcuts, article
      // list, built-in shortcut visibility, then built-in shortcuts; each apply step calls
      // notifyDataSetChanged itself.
      if (shortcutInfos!=null)
        {
          applyShortcutInfos();
        }

      if (articleInfoArrayList!=null)
      {
        applyArticleInfoArrayList();
      }

      // Runs even when no built-in shortcuts are stored, so the adapter gets the current flag on
      // every set.
      mAdapter.toggleBuiltinShortcutsVisible(builtinShortcutsVisible);

      if (builtinShortcuts!=null) // 内置快捷方式已经设置。
      {
        applyBuiltinShortcuts();
      } // 内置快捷方式已经设置。

    }


    /**
     * apply built in shortcuts.
     **/
    private void applyBuiltinShortcuts()
    {
      // Hands the stored list to the adapter and redraws all rows.
      mAdapter.setBuiltinShortcuts(builtinShortcuts);
      mAdapter.notifyDataSetChanged();
    }

    /**
     * set package name position map.
     * 设置包名和应用程序位置的映射：
     **/
    public void setPackageNamePositionMap(HashMap<String,Integer> newPackageNamePositionMap)
    {
      packageNamePositionMap=newPackageNamePositionMap;
    }

    /**
     * set package name and item name position map.
     * 设置包名和应用程序位置的映射：
     **/
    public void setPackageNameItemNamePositionMap(HashMap<String,Integer> newPackageNameItemNamePositionMap)
    {
      packageNameItemNamePositionMap=newPackageNameItemNamePositionMap;
    }


    /**
     * set article info array list.
     * 设置应用程序信息列表。
     **/
    public void setArticleInfoArrayList(ArrayList<ArticleInfo> newArticleInfoArrayList)
    {
      // Stored first so a later setApplicationInformationAdapter can apply it when no adapter
      // exists yet.
      articleInfoArrayList=newArticleInfoArrayList;

      if (mAdapter!=null) // 已经设置。
      {
        // With an adapter present the list is shown at once and the cover texts fade while the
        // background darkens; when the adapter is set later, only the list is applied and these
        // two animations are not started from that path.
        applyArticleInfoArrayList();

        hideCoverTexts();

        animateDarkBackgroundImage();
      } // 已经设置。

    }

  private void hideCoverTexts()
  {
    // Each view drifts a little (up, left, right, or 150 down for the voice layout) while fading
    // to alpha 0 over 2000 ms; alpha 0 leaves the views in the layout with their visibility
    // unchanged.
    statustextView.animate().yBy(-10).alpha(0).setDuration(2000).start();
    xinstatustextView.animate().xBy(-10).alpha(0).setDuration(2000).start();
    watchstatustextView.animate().xBy(50).alpha(0).setDuration(2000).start();
    voiceAssistantLayout.animate().yBy(150).alpha(0).setDuration(2000).start();
  }

  /**
   * animate dark background iamge view.
   **/
  private void animateDarkBackgroundImage()
  {
    // Fades toward alpha 0.8 over the same 2000 ms as the cover texts, so both run together when
    // started from setArticleInfoArrayList.
    darkBackgroundImageView.animate().alpha(0.8f).setDuration(2000).start();
  }

  /**
   * apply article info array list.
   **/
  private void applyArticleInfoArrayList()
  {
    // The adapter gets the stored list reference; notifyDataSetChanged makes the whole list
    // redraw.
    mAdapter.setArticleInfoArrayList(articleInfoArrayList);
    mAdapter.notifyDataSetChanged();
  }

  /**
   * 显示当前图片。
   **/
  private void showCurrentImage()
  {
    Log.d(TAG,"showCurrentImage, imageFiles: "+imageFiles);

    // Requires imageFiles set by listImages and currentImageFileIndex within its length; a null
    // array or an index past the end throws here.
    File currentImageFile=imageFiles[currentImageFileIndex];

    // getName gives only the last path segment, e.g. "b.jpg" for /sdcard/DCIM/b.jpg, so the stored
    // value has no directory.
    String filePath=currentImageFile.getName();

      rememberCurrentImageFileName(filePath);

  }

  /**
   * remember image file name for next application starting.
   * 为下次应用程序启动记住图片文件名称。
   * @param filePath
   **/
  private void rememberCurrentImageFileName(String filePath)
    {
      PreferenceManagerUtil.setCurrentImageFileName(filePath);
    }

    /**
     * 将URI转换为实际文件路径。
     * @param uri 转换前的URI。
     * @return 实际路径，字符串格式。
     */
    private String getRealPathFromUri(Context context, Uri uri)
        {
            Cursor cursor = null;
            try {
                // "_data" is the column holding the file path. No cursor, no such column or no row
                // gives null, and the finally block closes the cursor on every path.
                String[] proj = {"_data"};
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if ((cursor==null)||(cursor.getColumnIndex("_data")<0)) return null; // 提供器不给路径
                int index = cursor.getColumnIndexOrThrow("_data");
                if (!cursor.moveToFirst()) return null; // 没有这一行
                return cursor.getString(index);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    /**
     * 根据当前文件路径，计算当前文件索引。
     *  @param filePath 当前文件路径，字符串格式。
     *  @return 无返回值。
     */
    private void calculateCurrentImageIndex(String filePath)
        {
            // Only names are compared, so a path in another directory with the same file name
            // still matches; for files a.jpg, b.jpg, c.jpg and path /x/b.jpg the loop stops with
            // index 1.
            String fileName= FilenameUtils.getName(filePath);

            int currentFileIndex=0;

            // Reset first so a search with no match leaves the first image selected rather than
            // the previous index.
            currentImageFileIndex=0;

            Log.d(TAG,"calculateCurrentImageIndex, imageFiles: "+imageFiles);
            Log.d(TAG,"calculateCurrentImageIndex, imageFiles length: "+imageFiles.length);
            Log.d(TAG,"calculateCurrentImageIndex, file path: "+filePath);

                for (File file:imageFiles)
                    {
                        Log.d(TAG,"calculateCurrentImageIndex, current file name: "+file.getName());

                        if (file.getName().equals(fileName)) // 找到这个文件了。
                            {
                                currentImageFileIndex= currentFileIndex;

                                break;
                            } // 找到这个文件了。

                        currentFileIndex=currentFileIndex+1; // 增加位置
                    }
        }

    /**
     * 初始化EXIF中方向值枚举与相对旋转角度的映射。
     *  @return 无返回值。
     */
    private void initializeExifRotateEnumMap()
        {
            // Mirrored orientations get the same angle as their unmirrored rotation, so the map
            // keeps only the angle and drops the flip; ROTATE_90 and TRANSPOSE both give 90.
            exifRotateEnumMap=new HashMap<>();

            exifRotateEnumMap.put(ExifInterface.ORIENTATION_NORMAL,0); // 没有旋转
            exifRotateEnumMap.put(ExifInterface.ORIENTATION_FLIP_HORIZONTAL,0); // //没有旋转，左右对调。
            exifRotateEnumMap.put(ExifInterface.ORIENTATION_ROTATE_180,180);//顺时针旋转180。
            exifRotateEnumMap.put(ExifInterface.ORIENTATION_FLIP_VERTICAL,180);//顺时针旋转180,，上下对调。

            exifRotateEnumMap.put(ExifInterface.ORIENTATION_ROTATE_90,90);//顺时针旋转90，
            exifRotateEnumMap.put(ExifInterface.ORIENTATION_TRANSPOSE,90);//顺时针旋转90，同时上下对调。
            exifRotateEnumMap.put(ExifInterface.ORIENTATION_ROTATE_270,270);//顺时针旋转270，也就是逆时针90。
            exifRotateEnumMap.put(ExifInterface.ORIENTATION_TRANSVERSE,270);//顺时针旋转270，也就是逆时针90，同时上下对调。

        }

    /**
     * 检查权限。
     *  @return 是否已获得全部权限。
     */
    private boolean hasPermission()
        {
          // Every permission in the list must be granted; the loop stops at the first one that is
          // not and returns false. The list holds only storage read permission, so the result is
          // that permission's state.
          ArrayList<String> requestedPermissions=new ArrayList<String>();

          requestedPermissions.add(PERMISSION_STORAGE);


          boolean permissionOK=false;

          for (String permission : requestedPermissions)
            {
              if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
                {
                  permissionOK = true;
                }
              else // 权限没有得到
                {
                  permissionOK = false;
                }

              if (permissionOK ==false)
                {

                  break;
                }
            }

          return permissionOK;

        }

  /**
   * Asks PermissionManager rather than this class's hasPermission, and requests only when
   * permission is missing.
   */
  private void checkPermission()
  {
    if (permissionManager.hasPermission()==false)
      {
        requestPermission();
      }

  }

    /**
     * 请求权限。
     *  @return 无返回值。
     */
    private void requestPermission()
        {
            // shouldShowRequestPermissionRationale is true after the user has denied once without
            // choosing not to be asked again, so the toast appears only on a repeat request.
            if (shouldShowRequestPermissionRationale(PERMISSION_STORAGE)) {
                Toast.makeText(this, "Camera AND storage permission are required for this demo", Toast.LENGTH_LONG).show();
            }
            // The request is asynchronous: the system dialog shows later and this returns at once,
            // so onCreate continues before the user answers.
            requestPermissions(new String[]{PERMISSION_STORAGE}, PERMISSIONS_REQUEST);
         }

    /**
     * activity created.
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.galleray_activity_layout);

      // Must follow setContentView, since binding looks views up in the inflated layout; bound
      // fields are used only after this point.
      ButterKnife.bind(this);

      permissionManager=new PermissionManager(this); // 创建权限管理器

      checkPermission();

                  // Built before any decodeExifRotate call, which reads the map.
                  initializeExifRotateEnumMap();

            // Reads the piece width from an integer resource.
            pieceWidth=getResources().getInteger(R.integer.pieceWidth);

            Intent intent=getIntent();

            Log.e("URI:",""+intent.getData());

            // getAction is checked for null first because an intent without an action returns
            // null; a plain launch leaves imageFiles null.
            if ((intent.getAction()!=null)&&intent.getAction().equals(Intent.ACTION_VIEW)) // Intent指明查看
                {
                    Uri intentData=intent.getData();

                    listImages(intentData); // 罗列图片。
                } // Intent指明查看。

      // Both tasks are started with execute, so they run asynchronously and onCreate continues;
      // mAdapter changes only through setApplicationInformationAdapter, so reqGameData passes
      // whatever it holds at this point.
      bindAdapter();
      reqGameData();

      // Created before the first onResume, which calls checkShutDownTime on it.
      shutDownAt2100Logic=new ShutDownAt2100Logic(this);

      // Paired with removeTraceListener in onDestroy.
      registerCodePositionTraceListener(this);

      showVersionName();
    }

  /**
   * activity destroyed: the trace manager outlives it, so it stops telling this activity.
   **/
  @Override
  protected void onDestroy()
  {
    CodePositionTraceManager.sharedInstance().removeTraceListener(this);
    super.onDestroy();
  }

  /**
   * show version name.
   **/
  private void showVersionName()
  {
    // getVersionName returns null if looking up this app's own package fails; the text view then
    // shows empty text.
    String versionName=getVersionName(this.getPackageName());
    hitApplicationIcon.setText(versionName);
  }

  /**
   * register code position trace listener.
   **/
  private void registerCodePositionTraceListener(CodePositionTraceListener codePositionTraceListener)
  {
    CodePositionTraceManager.sharedInstance().addTraceListener(codePositionTraceListener);
  }

  /**
   * bind Adapter
   **/
  private void bindAdapter()
    {
      // Hands the task this activity and the bound recycler view, so mRecyclerView must already be
      // bound.
      new BindAdapterTask().execute(this,mRecyclerView);
    }

  @BindView(R.id.articleListmy_recycler_view)
  RecyclerView mRecyclerView;

  private ApplicationInformationAdapter mAdapter;

    /**
     * reqGameData
     **/
    private void reqGameData()
      {
        new ReqGameDataTask().execute(this,mAdapter); // 调用异步执行。
      }


  /**
   * launch application.
   * 启动应用程序。
   * @param articleInfo
   **/
  public void launchApplication(ArticleInfo articleInfo)
  {
    // Each CodePosition log marks progress through the method, so the last one logged shows where
    // a run stopped.
    Log.d(TAG, CodePosition.newInstance()+", still alive");
    int coverPhotoId=articleInfo.getPhotoAlbum().getId();

    Log.d(TAG, CodePosition.newInstance()+", still alive");
    String albumName=articleInfo.getPhotoAlbum().getName();

    Intent settingsActivityIntent=new Intent(this,ApplicationFrequencySettingsActivity.class);
    Log.d(TAG, CodePosition.newInstance()+", still alive");

    // The album name "svp.167" selects the alias settings screen; every other name keeps the
    // frequency settings screen.
    if (albumName.equals("svp.167")) // 是定制的设置界面。
    {
      Log.d(TAG, CodePosition.newInstance()+", still alive");
      settingsActivityIntent=new Intent(this,ApplicationAliasSettingsActivity.class);
      Log.d(TAG, CodePosition.newInstance()+", still alive");
    } // 是定制的设置界面。

    Log.d(TAG, CodePosition.newInstance()+", still alive");
    Bundle settingsActivityIntentBundle=new Bundle();
    // The chosen activity receives the cover photo id and album name as extras under these keys.
    settingsActivityIntentBundle.putInt("coverPhotoId", coverPhotoId);
    settingsActivityIntentBundle.putString("albumName", albumName);

    Log.d(TAG, CodePosition.newInstance()+", still alive");

    settingsActivityIntent.putExtras(settingsActivityIntentBundle);

    startActivity(settingsActivityIntent);
    Log.d(TAG, CodePosition.newInstance()+", still alive");
  }

    /**
     * 列出图片。
     *  @param intentData
     */
    private void listImages(Uri intentData)
        {
            String photoDirectoryPath="";

            // Default directory under external storage; it is replaced by the viewed file's
            // directory when intent data is present, and with null data nothing is listed.
            photoDirectoryPath=Environment.getExternalStorageDirectory().getPath()+"/Pictures/Msc/image/";

            if (intentData!=null) // 有内容
                {
                    String photoFilePath="";

                    // Any scheme other than file, such as content, goes through the content
                    // resolver, falling back to the URI's own path when no _data value is
                    // available.
                    if ( intentData.getScheme().equals("file") ) // 示file
                        {
                            photoFilePath= intentData.getPath();
                        } // 示file
                    else // 示content
                        {
                            photoFilePath= getRealPathFromUri(this,intentData);

                            if (photoFilePath==null) photoFilePath= intentData.getPath(); // 使用Uri内置的路径
                        } // 示content

                    // 获取上级目录路径，以便罗列同目录下的图片进行切换。
                    // The trailing separator is kept: "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM/".
                    photoDirectoryPath= FilenameUtils.getFullPath(photoFilePath);

                    Log.d(TAG,"listImages, photo directory path: "+photoDirectoryPath);
                    File photoDirectory=new File(photoDirectoryPath);

                    try
                    {
                        // listFiles returns every entry in the directory, not only images, and
                        // returns null when the path is not a readable directory, which lists
                        // no files.
                        File[] fileList=photoDirectory.listFiles();
                        // A null listing becomes an empty array, so imageFiles is non-null after
                        // this point.
                        if (fileList==null) fileList=new File[0];

                        imageFiles=fileList;
                        // imageFiles refers to this same array, so sorting after the assignment
                        // still orders imageFiles; File ordering compares pathnames, and on
                        // Android that is case-sensitive, e.g. B.jpg before a.jpg.
                        Arrays.sort(fileList); // 排序

                    } catch(IllegalArgumentException e)
                    {
                        e.printStackTrace();
                    }
                } // 有内容
        }

    /**
     * Set in onCreate from R.integer.pieceWidth; 0 until then.
     */
    int pieceWidth=0; // 各个方格片的大小。
    int bitmapWidth=0;

    /**
     * 根据方向信息枚举计算相对旋转角度。
     *  @return 无返回值。
     */
    private void decodeExifRotate()
        {
            // Requires a valid currentImageFileIndex into a non-null imageFiles, as in
            // showCurrentImage.
            String absoluteFilePath=imageFiles[currentImageFileIndex].getAbsolutePath();

            try
                {
                    ExifInterface exif = new ExifInterface(absoluteFilePath);

                    // Defaults to ORIENTATION_NORMAL, meaning no rotation, when the file has no
                    // orientation tag.
                    int exifRotateEnum=exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL); // 获取旋转相关信息。，默认为正常。

                    Log.d(TAG,"decodeExifRotate, exifRotateEnum: "+exifRotateEnum);

                    // Looks the tag up in exifRotateEnumMap, e.g. ORIENTATION_ROTATE_270 gives 270
                    // and ORIENTATION_FLIP_HORIZONTAL gives 0; the map must be initialized first.
                    exifRotate=exifRotateEnumMap.get(exifRotateEnum); // Exit中的旋转角度。

                    Log.d(TAG,"decodeExifRotate, exifRotate: "+exifRotate);

                } catch(IOException e)
                {
                    // On a read failure exifRotate keeps its earlier value.
                    e.printStackTrace();
                }


        }

    /**
     * 显示第一张图片。
     *  @return 无返回值。
     */
    private void showFirstImage()
        {
          // Resets to the first sorted file and reads its rotation before recording it, so
          // exifRotate matches the image being shown.
          currentImageFileIndex =0;

            decodeExifRotate(); // 先获取旋转信息。


            showCurrentImage(); // 然后显示照片。
        }

    /**
     * on CreateOptionsMenu.
     **/
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
      // toggle photo bounders for viewing and developing.
      // 切换照片边框，以便查看和开发布局状况。
      menu.add(Menu.NONE, PhotoBounderItemId, 0, "边框").setIcon(R.drawable.ic_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);

      // text menu item.
      menu.add(Menu.NONE, TextItemId, 0, "文字").setIcon(R.drawable.ic_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);

      // Returning true lets the menu be displayed.
      return true;
    }

    /**
     * get Context.
     * 获得Context。
     **/
    @Override
    public Context getContext()
    {
      // Supplies this activity as the Context the shutdown logic interface asks for.
      return this;
    }

    /**
     * request download apk.
     * 请求下载新版本。
     **/
    @Override
    public boolean requestDownloadApk(String apkDownloadUrl)
    {
      // Always reports false and starts no download.
      return false;
    }
}
