package com.fensatro.hxlauncher.asynctask;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.fensatro.qtdocchinese.ArticleInfo;
import com.fensatro.simageview.GallerayActivity;
import com.fensatro.simageview.bean.PhoneAlbum;
import com.fensatro.simageview.bean.PhonePhoto;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Loads the albums off the main thread: execute(activity, adapter). The built-in album comes first,
 * then one album per video folder that MediaStore knows, with one of its videos as the cover.
 */
public class ReqGameDataTask extends AsyncTask<Object, Void, ArrayList<ArticleInfo>>
{
  public static final String BUILTIN_ALBUM_NAME = "svp.167"; // 内建的在线视频列表相册
  private static final int BUILTIN_ALBUM_ID = 167;

  private GallerayActivity activity; // 相册界面

  @Override
  protected ArrayList<ArticleInfo> doInBackground(Object... params)
  {
    activity = (GallerayActivity) params[0];

    ArrayList<ArticleInfo> result = new ArrayList<>();
    result.add(createAlbum(BUILTIN_ALBUM_ID, BUILTIN_ALBUM_NAME, null));

    String[] projection = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA};
    Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

    if (cursor != null) // 有媒体库
    {
      HashSet<Integer> bucketIds = new HashSet<>(); // 已经加入的相册

      while (cursor.moveToNext())
      {
        int bucketId = cursor.getInt(0);
        String bucketName = cursor.getString(1);

        if (bucketIds.add(bucketId)) // 这个相册的第一个视频，作为封面
        {
          result.add(createAlbum(bucketId, bucketName, new PhonePhoto(bucketName, cursor.getString(2))));
        }
      }

      cursor.close();
    }

    return result;
  }

  private ArticleInfo createAlbum(int id, String name, PhonePhoto cover)
  {
    ArticleInfo articleInfo = new ArticleInfo();

    articleInfo.setApplicationLabel(name);
    articleInfo.setPhotoAlbum(new PhoneAlbum(id, name));
    articleInfo.setPhoto(cover);

    return articleInfo;
  }

  @Override
  protected void onPostExecute(ArrayList<ArticleInfo> articleInfoArrayList)
  {
    activity.setArticleInfoArrayList(articleInfoArrayList);
  }
}
