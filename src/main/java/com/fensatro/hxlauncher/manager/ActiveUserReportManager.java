package com.fensatro.hxlauncher.manager;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.BasicNameValuePair;
import com.koushikdutta.async.http.NameValuePair;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;
import com.fensatro.carddesignclient.BuildConfig;
import com.fensatro.hxlauncher.application.HxLauncherApplication;
import com.fensatro.svideoplayer.R;

import java.util.ArrayList;

/**
 * 活跃用户上报管理器：把包名与版本名称上报给服务器。
 */
public class ActiveUserReportManager
{
  public void startReportActiveUser()
  {
    HxLauncherApplication application = HxLauncherApplication.getInstance();

    ArrayList<NameValuePair> report = new ArrayList<>();
    report.add(new BasicNameValuePair("packageName", application.getPackageName()));
    report.add(new BasicNameValuePair("versionName", BuildConfig.VERSION_NAME));

    AsyncHttpPost post = new AsyncHttpPost(application.getString(R.string.reportUrl));
    post.setBody(new UrlEncodedFormBody(report));

    // Sent and forgotten: a report that fails is not tried again.
    AsyncHttpClient.getDefaultInstance().executeString(post, null);
  }
}
