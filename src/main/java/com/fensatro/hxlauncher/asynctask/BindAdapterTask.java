package com.fensatro.hxlauncher.asynctask;

import android.os.AsyncTask;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensatro.hxlauncher.ApplicationInformationAdapter;
import com.fensatro.simageview.GallerayActivity;

/**
 * Binds the album screen's adapter to its recycler view: execute(activity, recyclerView). The views
 * are touched in onPostExecute, on the main thread.
 */
public class BindAdapterTask extends AsyncTask<Object, Void, Object[]>
{
  @Override
  protected Object[] doInBackground(Object... params)
  {
    return params;
  }

  @Override
  protected void onPostExecute(Object[] params)
  {
    GallerayActivity activity = (GallerayActivity) params[0]; // 相册界面
    RecyclerView recyclerView = (RecyclerView) params[1]; // 列表视图

    ApplicationInformationAdapter adapter = new ApplicationInformationAdapter(activity); // 创建适配器

    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.setAdapter(adapter);

    activity.setApplicationInformationAdapter(adapter); // 交给界面
  }
}
