package com.fensatro.comgooglewidevinesoftwaredrmremover;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.BasicNameValuePair;
import com.koushikdutta.async.http.NameValuePair;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;
import com.fensatro.svideoplayer.R;

import java.util.ArrayList;

/**
 * Posts a playback report: execute(uri, data1, data2, data3, context). The strings go on exactly as
 * they are given.
 */
public class TranslateRequestSendTask extends AsyncTask<Object, Void, String>
{
  private static final String TAG = "TranslateRequestSendTask";

  @Override
  protected String doInBackground(Object... params)
  {
    Context context = (Context) params[4];

    ArrayList<NameValuePair> report = new ArrayList<>();
    report.add(new BasicNameValuePair("uri", (String) params[0]));
    report.add(new BasicNameValuePair("data1", (String) params[1]));
    report.add(new BasicNameValuePair("data2", (String) params[2]));
    report.add(new BasicNameValuePair("data3", (String) params[3]));

    AsyncHttpPost post = new AsyncHttpPost(context.getString(R.string.reportUrl));
    post.setBody(new UrlEncodedFormBody(report));

    try
    {
      return AsyncHttpClient.getDefaultInstance().executeString(post, null).get(); // 等待服务器的回答
    }
    catch (Exception e)
    {
      Log.d(TAG, "report not sent: " + e);
      return null;
    }
  }
}
