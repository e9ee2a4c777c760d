/*
 * Tracks which file in an image list is current and turns that file's EXIF orientation tag into a
 * rotation in degrees, shown in a text view. Its views are attached by
 * MyAppGlideModule_ViewBinding, and the grid button swaps the photo for the grid.
 * calculateCurrentImageIndex sets the index that decodeExifRotate reads, so it must run first.
 * imageFiles must be set and initializeExifRotateEnumMap must have filled the table before
 * decodeExifRotate runs.
 */
package com.fensatro.carddesignclient;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.module.AppGlideModule;
import com.huiti.clipcms.publishercontrol.tools.PreferenceManagerUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.io.FilenameUtils;

public class MyAppGlideModule extends AppGlideModule
{
  @BindView(R.id.manualRotatetextView2) TextView manualRotatetextView2;
  @BindView(R.id.resulttextView) TextView resulttextView;
  @BindView(R.id.showGridbutton) Button showGridbutton;
  @BindView(R.id.chopGridView) GridView chopGridView;
  @BindView(R.id.MinaPhotoimageView1) ImageView photoImageView;
  @BindView(R.id.exifRotatetextView) TextView exifRotatetextView;


  private int currentImageFileIndex; ///< 当前的文件索引
  private File[] imageFiles; ///< 图片文件列表
  int bitmapWidth=0; ///< 位图宽度
  int pieceWidth=0; ///< 小片宽度
  private int exifRotate; ///< 根据拍照方向执行的旋转角度
  private int rotate; ///< 根据临时的旋转角度

  private HashMap<Integer, Integer> exifRotateEnumMap; ///< Exif旋转角度映射表

  private static final String TAG="PhotoEditActivity"; ///< 日志TAG
  private static final int TextItemId=2; ///< 文本项目的ID
  private static final int PhotoBounderItemId=1; ///< 相框项目的ID
  private void rememberCurrentImageFileName(String fileName)
  {
    PreferenceManagerUtil.setCurrentImageFileName(fileName); ///< 设置当前图片文件名

  }
  /**
   * Resolves a content URI to a file path by querying only the DATA column and reading it from the
   * first row; no cursor or no row gives null. The finally block closes the cursor both on the
   * normal return and when an exception is thrown.
   */
  private String getRealPathFromUri(Context context, Uri contentUri)
  {
    Cursor cursor = null;
    try {
      String[] proj = { MediaStore.Images.Media.DATA };
      cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
      if (cursor == null) return null;
      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      if (!cursor.moveToFirst()) return null;
      return cursor.getString(column_index);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * 计算当前图片的索引号
   * @param filePath 当前图片的完整路径
   */
  private void calculateCurrentImageIndex(String filePath)
  {
    String currentFileName=FilenameUtils.getName(filePath);


    // The index defaults to 0, so a name that is not found in imageFiles leaves the first file
    // selected.
    currentImageFileIndex=0;

    Log.d(TAG, "calculateCurrentImageIndex, imageFiles: "+imageFiles);
    Log.d(TAG, "calculateCurrentImageIndex, imageFiles length: "+imageFiles.length);
    Log.d(TAG, "calculateCurrentImageIndex, file path: "+filePath);

    int fileIndex=0; ///< 遍历时的文件索引

    for (File currentFileIterate : imageFiles) /// 每一个当前带处理的文件
    {
      Log.d(TAG, "calculateCurrentImageIndex, current file name: "+currentFileIterate.getName());

      // Only file names are compared, so a file with the same name in another folder also matches,
      // and the first match wins. For imageFiles {a.jpg, b.jpg} and path /x/b.jpg the index
      // becomes 1.
      if (currentFileIterate.getName().equals(currentFileName))
      {
        currentImageFileIndex=fileIndex;
        break;
      }
      else
      {
        ++fileIndex;

      }
    }

  }
  @OnClick(R.id.showGridbutton)
  public void showGridbutton() ///< 当按钮按下。
  {
    chopGridView.setVisibility(View.VISIBLE);
    // INVISIBLE rather than GONE keeps the photo's layout space while the grid is shown.
    photoImageView.setVisibility(View.INVISIBLE);


  }

  /**
   * 初始化Exif旋转角度的Enum表
   */
  private void initializeExifRotateEnumMap()
  {
    // Maps each EXIF orientation code to degrees. Codes 1 and 2 give 0, 3 and 4 give 180, 5 and 6
    // give 90, and 7 and 8 give 270, so each pair shares one rotation. The undefined code 0 gives 0.
    exifRotateEnumMap=new HashMap<>();
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_UNDEFINED, 0);
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_NORMAL, 0);
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0);
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_ROTATE_180, 180);
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_FLIP_VERTICAL, 180);
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_ROTATE_90, 90);
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_TRANSPOSE, 90);
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_ROTATE_270, 270);
    exifRotateEnumMap.put(ExifInterface.ORIENTATION_TRANSVERSE, 270);
  }

  /**
   * 根据文件路径读取exifTag
   */
  private void decodeExifRotate()
  {
    // Reads the file at currentImageFileIndex, so the index must already point at the intended
    // file.
    String filePath=imageFiles[currentImageFileIndex].getAbsolutePath();

    try
    {
      ExifInterface exifInterface = new ExifInterface(filePath);

      // A missing tag falls back to ORIENTATION_NORMAL, which the table maps to 0. A photo tagged
      // 6 gives 90.
      int exifRotateEnum=exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

      Log.d(TAG, "decodeExifRotate, exifRotateEnum: " + exifRotateEnum);

      exifRotate=exifRotateEnumMap.get(exifRotateEnum);

      Log.d(TAG, "decodeExifRotate, exifRotate: " + exifRotate);

    }
    catch (IOException e)
    {
      // If the read fails, no rotation is known for this file, so 0 is displayed below.
      exifRotate=0;
      e.printStackTrace();
    }

    exifRotatetextView.setText(""+exifRotate); ///< 显示给用户

  }
}
