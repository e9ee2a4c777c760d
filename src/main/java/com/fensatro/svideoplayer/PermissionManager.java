/*
 * Holds a context for checking the external-storage read permission, views bound by ButterKnife,
 * and data waiting for a list adapter. Shortcut lists, article lists and built-in shortcuts stored
 * in fields are pushed to the ApplicationInformationAdapter once setApplicationInformationAdapter
 * receives it. A second part tracks an array of image files and a current index. A file name is
 * matched to an index, the EXIF orientation of the current file becomes a clockwise angle through
 * a lookup map, and the current name is saved in preferences. Background work goes through task
 * objects that are given this manager together with the recycler view or the adapter.
 */
package com.fensatro.svideoplayer;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.administrator.douyin.Love2;
import com.huiti.clipcms.publishercontrol.tools.PreferenceManagerUtil;
import com.fensatro.codeposition.CodePositionTraceListener;
import com.fensatro.codeposition.CodePositionTraceManager;
import com.fensatro.hxlauncher.ApplicationInformationAdapter;
import com.fensatro.hxlauncher.asynctask.BindAdapterTask;
import com.fensatro.hxlauncher.asynctask.ReqGameDataTask;
import com.fensatro.hxlauncher.logic.ShutDownAt2100Logic;
import com.fensatro.hxlauncher.manager.ActiveUserReportManager;
import com.fensatro.qtdocchinese.ArticleInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * 权限管理者。
 * 检查 "android.permission.READ_EXTERNAL_STORAGE" 权限。
 */
public class PermissionManager
{
  /**
   * 日志标签
   */
  private static final String TAG = "PermissionManager";
  private static final int PhotoBounderItemId = 1;
  private static final int TextItemId = 2;
  private ShutDownAt2100Logic shutDownAt2100Logic=null; ///< 安排到点钟关机逻辑。
  private ActiveUserReportManager activeUserReportManager=null; ///< 活跃用户上报管理。

  
  
  private Context context; ///< 上下文。

  private static final String PERMISSION_STORAGE=Manifest.permission.READ_EXTERNAL_STORAGE; ///< 读取外部存储器的权限。
  private static final int PERMISSIONS_REQUEST = 1; ///< 这个是申请权限的请求码。
  
  
  /**
   * Bound views stay null until the binding runs and again after unbind; only animateHeart checks
   * for that.
   */
  @BindView(R.id.darkBackgroundImageView)
  ImageView darkBackgroundImageView;

  @BindView(R.id.articleListmy_recycler_view)
  RecyclerView mRecyclerView;

  @BindView(R.id.loveAnimation )
  Love2 loveAnimation; ///< 心形动画器。
  

  @BindView(R.id.statustextView)
  TextView statustextView; ///< 当前的状态，可能包括目前是离线的。
  
  @BindView(R.id.codePositionTracetustextView)
  TextView codePositionTracetustextView; ///< 点击左，向后回溯的状态信息。
  

  @BindView(R.id.xinstatustextView)
  TextView xinstatustextView; ///< 喜欢当前内容的状态，可能包括目前没有收藏夹导致的。
  

  @BindView(R.id.watchstatustextView)
  TextView watchstatustextView; ///< 纠结是否要忽略当前内容并且不显示的错误信息，可能包括目前是离线的。

  

  @BindView(R.id.voiceAssistantLayout)
  RelativeLayout voiceAssistantLayout;   ///< 语音助手布局，主要在隐藏整个界面的时候需要隐藏这个才能完全隐藏。
  private ArrayList<ArticleInfo> articleInfoArrayList=null; ///< 显示在自定义列表中，要填充给适配器的，条目信息数组。

  private File[] imageFiles; ///< 图像文件数组。
  private int currentImageFileIndex; ///< 当前图像文件的序号。
  private PermissionManager permissionManager;
  private int rotate;
  int bitmapWidth = 0;
  int pieceWidth = 0;

  /**
   * 记录上下文。
   */
  public PermissionManager(Context context)
  {
    // hasPermission is the only method here that reads this context; getRealPathFromUri takes its
    // own.
    this.context=context;
  }

  /**
  * 在屏幕中飞出爱心。
  **/
  public void animateHeart(float x,float y)
  {
    // Before binding or after unbind the field is null, and then the call simply shows nothing.
    if (loveAnimation!=null)
    {
      loveAnimation.animateHeart(x,y);
    }

  }

  private void createActiveUserReportManager()
  {
    // The null check makes creation and the start of reporting happen once per instance; later
    // calls do nothing.
    if (activeUserReportManager==null)
    {
      activeUserReportManager=new ActiveUserReportManager(); // 创建活跃用户上报管理。
      activeUserReportManager.startReportActiveUser(); // 开始进行活跃用户上报。
    }
  }

  private List<ShortcutInfo> shortcutInfos=null; ///< 要添加的应用快捷方式。

  /**
  * 把准备好了的应用快捷方式列表，设置到适配器中。
  **/
  private void applyShortcutInfos()
  {
    if (shortcutInfos!=null) // 若存在快捷方式列表准备好了。
    {
      // Each shortcut is only added. The position map is rebuilt once after the loop, and the list
      // is redrawn once.
      for (ShortcutInfo currentShortcutInfo:shortcutInfos) // 每个快捷方式。
      {
        mAdapter.addShortcut(currentShortcutInfo); // 这个地方只是添加。
      }
      mAdapter.updateItemPositionMap(); // 刷新条目记录。
      
      mAdapter.notifyDataSetChanged(); // 通知适配器制作完毕。
    }
  }

  /**
   * Null until setApplicationInformationAdapter runs. The apply methods and reqGameData use it as
   * it is, so they depend on that call.
   */
  private ApplicationInformationAdapter mAdapter;
  /**
   * 设置适配器，并把已准备好的数据应用进去。
   */
  public void setApplicationInformationAdapter(ApplicationInformationAdapter applicationInformationAdapter)
  {
    Log.d(TAG, "setApplicationInformationAdapter, mAdapter: "+applicationInformationAdapter);

    // Data prepared before the adapter existed waits in fields and is applied here in this order:
    // shortcuts, article list, built-in visibility, built-in shortcuts. The adapter must not be
    // null, because the visibility call uses it unconditionally.
    this.mAdapter=applicationInformationAdapter;

    Log.d(TAG, "setApplicationInformationAdapter, mAdapter: "+mAdapter);

    if (shortcutInfos!=null) // 若存在快捷方式列表准备好了。
    {
      applyShortcutInfos();
    }

    if (articleInfoArrayList!=null) // 若存在用于玩游戏的文章列表。
    {
      applyArticleInfoArrayList(); // 应用用于玩游戏的文章列表。
    }

    // builtinShortcutsVisible starts as true, so unless it has been changed the adapter is told to
    // show built-in shortcuts.
    mAdapter.toggleBuiltinShortcutsVisible(builtinShortcutsVisible); // 通知条目是否显示内部功能快捷方式。
    
    if (builtinShortcuts!=null) // 若有内部快捷方式。
    {
      applyBuiltinShortcuts();
    }
  }
  
  private void applyBuiltinShortcuts()
  {
    // Replaces the adapter's built-in list and redraws the whole list.
    mAdapter.setBuiltinShortcuts(builtinShortcuts);
    
    mAdapter.notifyDataSetChanged();
  }
  
  private ArrayList<ArticleInfo> builtinShortcuts=null; ///< 用于应用内部的快捷方式信息。
  private boolean builtinShortcutsVisible=true; ///< 内部快捷方式是否显示？

  /**
   * Both setters store the caller's map itself, so later changes the caller makes are seen here.
   */
  private HashMap<String,Integer> packageNameItemNamePositionMap=new HashMap<String,Integer>();
  private HashMap<String,Integer> packageNamePositionMap=new HashMap<String,Integer>();
  
  public void setPackageNamePositionMap(HashMap<String,Integer> newPackageNamePositionMap)
  {
    packageNamePositionMap=newPackageNamePositionMap;
  }
  
  public void setPackageNameItemNamePositionMap(HashMap<String,Integer> newPackageNameItemNamePositionMap)
  {
    packageNameItemNamePositionMap=newPackageNameItemNamePositionMap;
  }

  /**
  * 淡入显示背景图像。
  **/
  private void animateDarkBackgroundImage()
  {
    // Fades from the view's current alpha to 0.8 over 2000 ms; the view must already be bound.
    darkBackgroundImageView.animate().alpha(0.8f).setDuration(2000).start(); // 设置透明度，启动动画。
  }

  /**
  * 应用玩游戏的文章列表到适配器，来显示。
  **/
  private void applyArticleInfoArrayList()
  {
    mAdapter.setArticleInfoArrayList(articleInfoArrayList);
    mAdapter.notifyDataSetChanged();
  }

  /**
   * 判断是否有读取外部存储器权限。
   *
   * @return 是否拥有外部存储器读取权限
   */
  public boolean hasPermission()
  {
    // With its single entry the result is just whether that permission is granted. Example:
    // granted gives true and the loop ends; denied breaks out with false. Because result starts as
    // false, an empty list would also give false.
    ArrayList<String> permissionList=new ArrayList<String>(); ///< 权限列表。
    
    permissionList.add(PERMISSION_STORAGE);
    
    boolean result=false;
    
    for (String permission:permissionList)
    {
      result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED; // 检查是否获得了存储权限。
      
      if (result==false) // 只要有一个没有权限，就跳出循环。
      {
        break;
      }
    }

    return result;
  }

  /**
  * 注册代码位置跟踪监听器。
  **/
  private void registerCodePositionTraceListener(CodePositionTraceListener listener)
  {
    // The listener is registered with the manager returned by sharedInstance, not stored in this
    // class.
    CodePositionTraceManager manager = CodePositionTraceManager.sharedInstance(); // 准备注册。
    manager.addTraceListener(listener); // 添加要监听的。
  }

  private void bindAdapter()
  {
    BindAdapterTask bindAdapterTask=new BindAdapterTask();
    // mRecyclerView is passed to the task directly, so it must be bound before this runs.
    bindAdapterTask.execute(this,mRecyclerView);
  }

  private void reqGameData()
  {
    ReqGameDataTask reqGameDataTask=new ReqGameDataTask();
    // mAdapter is passed as it is now, so before setApplicationInformationAdapter the task
    // receives null.
    reqGameDataTask.execute(this,mAdapter);
  }

  /**
  * 解码这个图像的转向信息。
  **/
  private void decodeExifRotate()
  {
    // imageFiles must hold an entry at currentImageFileIndex, and exifRotateEnumMap must be built
    // first.
    File currentFile=imageFiles[currentImageFileIndex]; // 获取当前文件。
    String imagePath=currentFile.getAbsolutePath(); // 获取图像的绝对路径。
    try 
    {
      ExifInterface exifInterface=new ExifInterface(imagePath); // 准备解析的办法。
      // A file without an orientation tag reads as ORIENTATION_NORMAL, which the map turns into 0
      // degrees.
      int exifRotateEnum=exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL); // 获取方向枚举值。
      
      Log.d(TAG, "decodeExifRotate, exifRotateEnum: "+exifRotateEnum);

      // Example: a tag of ORIENTATION_TRANSPOSE looks up 90, so exifRotate becomes 90. On
      // IOException the field keeps its previous value.
      exifRotate=exifRotateEnumMap.get(exifRotateEnum); // 换算成旋转角度。
      
      Log.d(TAG, "decodeExifRotate, exifRotate: "+exifRotate);

    } 
    catch (IOException e) 
    {
      e.printStackTrace();
    }


  }

  private void showFirstImage()
  {
    // Resetting the index to 0 before decoding keeps the rotation and the shown file on the same
    // entry; imageFiles must not be empty.
    currentImageFileIndex=0;
    decodeExifRotate();
    showCurrentImage(); // 显示当前照片。
  }


  /**
  * 取得当前的照片，并且记住其文件名。
  **/
  private void showCurrentImage()
  {
    Log.d(TAG, "showCurrentImage, imageFiles: "+imageFiles); //

    File currentImageFile=imageFiles[currentImageFileIndex]; // 获取当前要显示的图像。
    String name = currentImageFile.getName(); // 获取文件名。

    name.endsWith(".gif");

    // Only the bare file name is saved, which is what calculateCurrentImageIndex later compares
    // against.
    rememberCurrentImageFileName(name);
  }

  /**
  * 记住当前的照片文件名称。用来下次直接用。
   *
   * @param fileName 文件名，不包含路径的。
  **/
  private void rememberCurrentImageFileName(String fileName)
  {
    PreferenceManagerUtil.setCurrentImageFileName(fileName);
  }

  /**
   * 根据指定的图像 URI 获取实际文件路径。
   *
   * @param context 应用环境。
   * @param contentUri 图像的路径。
   * @return 实际文件路径。
   */
  private String getRealPathFromUri(Context context,Uri contentUri)
  {
    Cursor cursor = null;
    try
    {
      // Asks only for the DATA column and returns its value in the first row.
      // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks that column.
      String[] projection = {MediaStore.Images.Media.DATA};
      cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
      int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      cursor.moveToFirst();
      return cursor.getString(columnIndex);
    } finally
    {
      // The finally block closes the cursor on both return and exception; cursor is still null
      // here if query itself threw.
      if (cursor != null)
      {
        cursor.close();
      }
    }
  }

  /**
  * 在图片数组中查找指定文件，得到当前图片的序号。找不到则为 0。
  **/
  private void calculateCurrentImageIndex(String newFile)
  {
    // Only the name part is compared, with any folder dropped, so equal names in different folders
    // match alike. Example: "/x/y/b.jpg" against [a.jpg, b.jpg] gives index 1, and a name not in
    // the array leaves 0.
    String newFileName=FilenameUtils.getName(newFile); // 获取文件名。
    
    currentImageFileIndex=0;
    
    Log.d(TAG, "calculateCurrentImageIndex, imageFiles: "+imageFiles); //
    Log.d(TAG, "calculateCurrentImageIndex, imageFiles length: "+imageFiles.length); //
    Log.d(TAG, "calculateCurrentImageIndex, file path: "+newFile); //

    int fileIndex=0; // 当前文件的导引序号。

    for (File currentFile:imageFiles) // 对于每个文件。
    {
      Log.d(TAG, "calculateCurrentImageIndex, current file name: "+currentFile.getName()); // 每个文件。

      // The break makes the first matching name win.
      if (currentFile.getName().equals(newFileName)) // 如果是指定这个文件。
      {
        currentImageFileIndex=fileIndex; // 取得导引序号。

        break;
      }

      fileIndex++; // 计算导引序号。
    }

  }

  private int exifRotate; ///< Exif 中标识的是，要顺时针转多少度。

  private HashMap<Integer,Integer> exifRotateEnumMap; ///< Exif 方向枚举值到顺时针旋转角度的映射。

  /**
  * 初始化定义 Exif 转向信息。
  **/
  private void initializeExifRotateEnumMap()
  {
//  ORIENTATION_NORMAL	1	0
//  ORIENTATION_NULL	0	0
//  ORIENTATION_ROTATE_90	6	90
//  ORIENTATION_ROTATE_180	3	180
//  ORIENTATION_ROTATE_270	8	270
//  ORIENTATION_UNDEFINED	0	0
//  ORIENTATION_FLIP_HORIZONTAL	2	0
//  ORIENTATION_FLIP_VERTICAL	4	180
//  ORIENTATION_TRANSPOSE	5	90
//  ORIENTATION_TRANSVERSE	7	270
    
    exifRotateEnumMap=new HashMap<Integer,Integer>(); // 定义。
    // There are eight keys in all. Each mirrored orientation gets the same angle as its paired
    // rotation, so the mirroring itself is not recorded.
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_NORMAL,0); // 映射到标准方位，旋转 0 度。
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_FLIP_HORIZONTAL,0); // 水平翻转，还是旋转 0 度。
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_ROTATE_180,180); // 旋转 180 度。
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_FLIP_VERTICAL,180); // 垂直翻转，当作旋转 180 度吧。
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_ROTATE_90,90); // 旋转 90 度。
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_TRANSPOSE,90); // 转置，也当作顺时针旋转 90 度。
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_ROTATE_270,270); // 顺时针旋转 270 度。
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_TRANSVERSE,270); // 当作顺时针旋转 270 度。
    
  }
}
