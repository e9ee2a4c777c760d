package com.fensatro.hxlauncher;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fensatro.carddesignclient.PhotoEditActivity;
import com.fensatro.qtdocchinese.ArticleInfo;
import com.fensatro.simageview.bean.PhonePhoto;
import com.fensatro.svideoplayer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The videos of one album (the extra albumName), as rows; a tap plays the video.
 */
public class ApplicationFrequencySettingsActivity extends Activity // 相册视频列表活动
{
  @BindView(R.id.articleListmy_recycler_view)
  RecyclerView mRecyclerView;

  private ApplicationFrequencyApplicationInformationAdapter mAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.application_frequency_settings_activity);

    ButterKnife.bind(this);

    mAdapter = new ApplicationFrequencyApplicationInformationAdapter(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setAdapter(mAdapter);

    mAdapter.setArticleInfoArrayList(loadAlbumVideos(getIntent().getStringExtra("albumName")));
    mAdapter.notifyDataSetChanged();
  }

  /**
   * 从媒体库查询这个相册的视频。
   */
  private ArrayList<ArticleInfo> loadAlbumVideos(String albumName)
  {
    ArrayList<ArticleInfo> result = new ArrayList<>();

    String[] projection = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};
    Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{albumName}, MediaStore.Video.Media.DISPLAY_NAME);

    if (cursor != null) // 有媒体库
    {
      while (cursor.moveToNext())
      {
        ArticleInfo articleInfo = new ArticleInfo();

        articleInfo.setApplicationLabel(cursor.getString(0));
        articleInfo.setPhoto(new PhonePhoto(cursor.getString(0), cursor.getString(1)));

        result.add(articleInfo);
      }

      cursor.close();
    }

    return result;
  }

  /**
   * 用播放界面打开这个视频文件。
   */
  public void launchApplication(ArticleInfo articleInfo)
  {
    Intent intent = new Intent(this, PhotoEditActivity.class);

    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.fromFile(new File(articleInfo.getPhoto().getPhotoUri())));

    startActivity(intent);
  }
}
