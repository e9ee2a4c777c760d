package com.fensatro.threeupgrade;

import static com.fensatro.stubs.AppStart.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.fensatro.hxlauncher.application.HxLauncherApplication;
import com.fensatro.stubs.VideoListServer;
import com.fensatro.svideoplayer.DownloadRequestorInterface;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadRequestorTest
{
  /** What the requestor reports, as a screen gets it. */
  static class Screen implements DownloadRequestorInterface
  {
    final List<String> events = new ArrayList<>();
    long lastDownloaded;
    long lastTotal;
    boolean offMainThread;

    private void record(String event)
    {
      offMainThread |= Looper.myLooper() != Looper.getMainLooper();
      events.add(event);
    }

    @Override public void reportInstalling(String entity) { record("installing"); }
    @Override public void reportDownloadFailed(String entity) { record("failed"); }
    @Override public void reportDownloadFinished(String entity) { record("finished"); }

    @Override public void reportDownloadProgress(String entity, long downloaded, long total)
    {
      record("progress");
      lastDownloaded = downloaded;
      lastTotal = total;
    }
  }

  @Rule public TemporaryFolder served = new TemporaryFolder();
  private VideoListServer server;
  private final Screen screen = new Screen();
  private byte[] one;

  @Before
  public void serve() throws Exception
  {
    one = new byte[300_000];
    new Random(1).nextBytes(one);
    FileUtils.writeByteArrayToFile(new File(served.getRoot(), "videos/one.webm"), one);
    FileUtils.writeByteArrayToFile(new File(served.getRoot(), "videos/two.webm"), new byte[] {1, 2, 3});
    server = new VideoListServer(served.getRoot());
  }

  @After
  public void stop()
  {
    server.stop();
  }

  private DownloadRequestor request(String name, Boolean allowCache) throws Exception
  {
    DownloadRequestor downloadRequestor = new DownloadRequestor();
    downloadRequestor.setLauncherActivity(screen);
    String url = "https://videolist.example/videos/" + name;
    if (allowCache == null) // as the player asks
    {
      downloadRequestor.requestDownloadUrl(url, url, name, name, "APK");
    }
    else // as the online list asks
    {
      downloadRequestor.requestDownloadUrl(url, url, name, name, "APK", allowCache);
    }
    int events = screen.events.size();
    idleUntil(() -> screen.events.subList(events, screen.events.size()).contains("finished") || screen.events.contains("failed"), 10000);
    return downloadRequestor;
  }

  @Test
  public void downloadReportsProgressOnTheMainThreadThenFinishesWithTheFile() throws Exception
  {
    DownloadRequestor downloadRequestor = request("one.webm", null);

    Context context = HxLauncherApplication.getInstance();
    File expected = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "online.one.webm");
    assertEquals(expected, downloadRequestor.getDownloadedFile());
    assertArrayEquals(one, FileUtils.readFileToByteArray(expected));
    assertEquals("progress", screen.events.get(0));
    assertTrue(screen.events.indexOf("finished") > screen.events.lastIndexOf("progress"));
    assertEquals(one.length, screen.lastDownloaded);
    assertEquals(one.length, screen.lastTotal);
    assertFalse(screen.offMainThread);

    TextToSpeech textToSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance();
    shadowOf(textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    assertEquals(context.getString(com.fensatro.svideoplayer.R.string.prepareInstall), shadowOf(textToSpeech).getLastSpokenText());
  }

  @Test
  public void keptFileIsReusedAcrossRestartsUnlessTheCacheIsRefused() throws Exception
  {
    request("one.webm", null);
    HxLauncherApplication.getInstance().getApkFilePathMap().clear();
    HxLauncherApplication.getInstance().onCreate(); // a restart loads the saved map again

    DownloadRequestor again = request("one.webm", true);
    assertEquals(1, server.fetched.size());
    assertTrue(again.isLocalFileAvailable("one.webm"));

    request("one.webm", false);
    assertEquals(2, server.fetched.size());
    request("two.webm", null);
    assertEquals(3, server.fetched.size());
  }

  @Test
  public void missingFileFailsWithNotificationAndMayBeAskedAgain() throws Exception
  {
    request("missing.webm", null);

    assertTrue(screen.events.contains("failed"));
    NotificationManager notificationManager = (NotificationManager) HxLauncherApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
    assertFalse(HxLauncherApplication.getInstance().getApplicationListData().containsUrl("https://videolist.example/videos/missing.webm"));
  }
}
