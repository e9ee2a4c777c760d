package com.fensatro.threeupgrade;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.HttpUtil;
import com.koushikdutta.async.http.callback.HttpConnectCallback;
import com.fensatro.svideoplayer.DownloadRequestorInterface;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * AndroidAsync's connect callback of one download: writes the body after what is already on disk,
 * reports the progress on the main thread, and at the end closes the file and reports completion.
 */
public class DownloadConnectCallback implements HttpConnectCallback
{
  private static final String TAG = "DownloadConnectCallback";

  private final OutputStream outputStream; // 目标文件，追加写入
  private final DownloadConnectCallbackInterface downloadConnectCallbackInterface; // 完成时通知
  private final String fullPath; // 目标文件的完整路径
  private final DownloadRequestorInterface downloadRequestorInterface; // 进度的接收者
  private long downloadedLength; // 磁盘上已有的字节数

  public DownloadConnectCallback(OutputStream outputStream, DownloadConnectCallbackInterface downloadConnectCallbackInterface, String fullPath, DownloadRequestorInterface downloadRequestorInterface, long existingLength)
  {
    this.outputStream = outputStream;
    this.downloadConnectCallbackInterface = downloadConnectCallbackInterface;
    this.fullPath = fullPath;
    this.downloadRequestorInterface = downloadRequestorInterface;
    this.downloadedLength = existingLength;
  }

  @Override
  public void onConnectCompleted(Exception ex, AsyncHttpResponse response)
  {
    if (ex == null && (response.code() < 200 || response.code() > 299)) // 服务器拒绝
    {
      ex = new IOException("HTTP " + response.code() + " " + response.message());
      response.close();
    }

    if (ex != null)
    {
      complete(ex);
      return;
    }

    final long totalLength = downloadedLength + HttpUtil.contentLength(response.headers()); // 整个文件的长度

    response.setDataCallback(new DataCallback()
    {
      @Override
      public void onDataAvailable(DataEmitter emitter, ByteBufferList bb)
      {
        try
        {
          byte[] data = bb.getAllByteArray();
          outputStream.write(data);
          downloadedLength += data.length;

          reportProgress(downloadedLength, totalLength);
        }
        catch (IOException e)
        {
          emitter.close();
          complete(e);
        }
      }
    });

    response.setEndCallback(new CompletedCallback()
    {
      @Override
      public void onCompleted(Exception e)
      {
        complete(e);
      }
    });
  }

  private void reportProgress(final long downloaded, final long total)
  {
    if (downloadRequestorInterface != null)
    {
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        @Override
        public void run()
        {
          downloadRequestorInterface.reportDownloadProgress(new File(fullPath).getName(), downloaded, total);
        }
      });
    }
  }

  private boolean completed = false; // 只报告一次完成

  private synchronized void complete(Exception e)
  {
    if (completed)
    {
      return;
    }

    completed = true;

    try
    {
      outputStream.close();
    }
    catch (IOException closeException)
    {
      if (e == null)
      {
        e = closeException;
      }
    }

    Log.d(TAG, "download of " + fullPath + " ended: " + e);

    downloadConnectCallbackInterface.processCompleted(e, fullPath);
  }
}
