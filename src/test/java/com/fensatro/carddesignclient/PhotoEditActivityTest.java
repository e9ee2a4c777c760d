package com.fensatro.carddesignclient;

import static com.fensatro.stubs.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.fensatro.simageview.GallerayActivity;
import com.fensatro.stubs.MediaStoreStandIn;
import com.fensatro.stubs.VideoListServer;

import butterknife.ButterKnife;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditActivityTest
{
  /** A provider that knows a video but gives no path for it. */
  public static class NoPathProvider extends ContentProvider
  {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
    {
      MatrixCursor cursor = new MatrixCursor(projection);
      cursor.addRow(new Object[projection.length]);
      return cursor;
    }
    @Override public String getType(Uri uri) { return "video/webm"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /** A provider that answers only with a display name, as a file provider does. */
  public static class NoPathColumnProvider extends NoPathProvider
  {
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
    {
      return new MatrixCursor(new String[] {"_display_name"});
    }
  }

  private VideoListServer server;
  private final File clips = new File(Environment.getExternalStorageDirectory(), "Movies/Clips");

  @Before
  public void serve() throws Exception
  {
    server = new VideoListServer(new File("stubs/videolist"));
    FileUtils.copyFile(new File("stubs/videolist/videos/red.webm"), new File(clips, "a.webm"));
    FileUtils.copyFile(new File("stubs/videolist/videos/green.webm"), new File(clips, "b.webm"));
    FileUtils.writeStringToFile(new File(clips, "notes.txt"), "not a video", "UTF-8");
  }

  @After
  public void stop()
  {
    server.stop();
  }

  private static void grantStoragePermission()
  {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  private static ActivityController<PhotoEditActivity> open(Uri uri)
  {
    return Robolectric.buildActivity(PhotoEditActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
  }

  private static ShadowVideoView video(PhotoEditActivity activity)
  {
    return shadowOf((VideoView) activity.findViewById(R.id.videoageView1));
  }

  private static String text(PhotoEditActivity activity, int id)
  {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void fileIsNamedAndPlayedAndItsStartReported() throws Exception
  {
    grantStoragePermission();
    Uri uri = Uri.fromFile(new File(clips, "b.webm"));
    PhotoEditActivity activity = open(uri).get();

    assertTrue(idleUntil(() -> video(activity).getVideoPath() != null, 5000));
    assertEquals(new File(clips, "b.webm").getAbsolutePath(), video(activity).getVideoPath());
    assertEquals("b.webm", text(activity, R.id.resulttextView));
    assertTrue(idleUntil(() -> server.reports.stream().anyMatch(report -> report.startsWith("uri=" + uri + "&data1=")), 10000));

    // A folder that can't be listed lists no other files, and its file is still named and tried.
    PhotoEditActivity unlisted = open(Uri.fromFile(new File("/sdcard/gone/c.webm"))).get();
    assertEquals("c.webm", text(unlisted, R.id.resulttextView));
  }

  @Test
  public void withoutPermissionATimeToReadTheToastThenTheSizeRule() throws Exception
  {
    PhotoEditActivity small = open(Uri.fromFile(new File(clips, "a.webm"))).get();
    assertEquals(small.getString(R.string.cacheFailedNoExternalStoragePermission), ShadowToast.getTextOfLatestToast());
    assertFalse(idleUntil(() -> video(small).getVideoPath() != null, 1000));
    assertTrue(idleUntil(() -> video(small).getVideoPath() != null, 5000));

    File huge = new File(clips, "huge.webm");
    try (RandomAccessFile file = new RandomAccessFile(huge, "rw"))
    {
      file.setLength(330L * 1024 * 1024); // sparse: no room taken on the disk
    }
    PhotoEditActivity closing = open(Uri.fromFile(huge)).get();
    assertTrue(idleUntil(closing::isFinishing, 5000));
    assertNull(video(closing).getVideoPath());
  }

  @Test
  public void contentPlaysTheProvidersPathOrElseTheUri() throws Exception
  {
    grantStoragePermission();
    MediaStoreStandIn.register(clips.getParentFile());
    PhotoEditActivity withPath = open(MediaStoreStandIn.uriOf(new File(clips, "a.webm"))).get();
    assertTrue(idleUntil(() -> new File(clips, "a.webm").getAbsolutePath().equals(video(withPath).getVideoPath()), 5000));

    Robolectric.setupContentProvider(NoPathProvider.class, "nopath");
    Uri noPath = Uri.parse("content://nopath/videos/7");
    PhotoEditActivity withoutPath = open(noPath).get();
    assertEquals(noPath.toString(), video(withoutPath).getVideoURIString());

    // A provider without the path column, such as a file provider, and a provider that is gone.
    Robolectric.setupContentProvider(NoPathColumnProvider.class, "nocolumn");
    for (Uri uri : new Uri[] {Uri.parse("content://nocolumn/videos/8"), Uri.parse("content://gone/videos/9")})
    {
      assertEquals(uri.toString(), video(open(uri).get()).getVideoURIString());
    }
  }

  @Test
  public void httpsIsDownloadedWithProgressThenPlayedAndKept() throws Exception
  {
    grantStoragePermission();
    Uri uri = Uri.parse("https://videolist.example/videos/yellow.webm");
    long length = new File("stubs/videolist/videos/yellow.webm").length();
    PhotoEditActivity first = open(uri).get();
    assertTrue(idleUntil(() -> video(first).getVideoPath() != null, 10000));
    assertTrue(video(first).getVideoPath().endsWith("online.yellow.webm"));
    android.widget.ProgressBar progressBar = first.findViewById(R.id.progressBar);
    assertEquals(length, progressBar.getMax());
    assertEquals(length, progressBar.getProgress());
    assertEquals("0.0", text(first, R.id.totalmbsionView));

    PhotoEditActivity second = open(uri).get();
    assertTrue(idleUntil(() -> video(second).getVideoPath() != null, 10000));
    assertEquals(1, server.fetched.size());

    PhotoEditActivity missing = open(Uri.parse("https://videolist.example/videos/missing.webm")).get();
    assertTrue(idleUntil(() -> text(missing, R.id.exifRotatetextView).equals(missing.getString(R.string.downloadFailed)), 10000));
  }

  @Test
  public void progressIsShownInMegabytes()
  {
    grantStoragePermission();
    PhotoEditActivity activity = open(Uri.fromFile(new File(clips, "a.webm"))).get();

    activity.reportDownloadProgress("clip", 5L * 1048576 + 104858, 10L * 1048576);

    assertEquals("5.1", text(activity, R.id.downloadedmbionView));
    assertEquals("10.0", text(activity, R.id.totalmbsionView));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.textProgresstantLayout).getVisibility());
  }

  @Test
  public void withoutViewActionTheAlbumScreenOpensAndTheGridButtonCloses()
  {
    PhotoEditActivity notViewing = Robolectric.buildActivity(PhotoEditActivity.class, new Intent()).setup().get();
    assertEquals(GallerayActivity.class.getName(), shadowOf(notViewing).getNextStartedActivity().getComponent().getClassName());
    assertTrue(notViewing.isFinishing());

    grantStoragePermission();
    PhotoEditActivity playing = open(Uri.fromFile(new File(clips, "a.webm"))).get();
    playing.findViewById(R.id.showGridbutton).performClick();
    assertTrue(playing.isFinishing());
    shadowOf(android.os.Looper.getMainLooper()).idle(); // lets ButterKnife take the next click
  }

  /** A wide video with an audio and then a subtitle track. */
  static class WideVideoPlayer extends MediaPlayer
  {
    int selectedTrack = -1;

    @Override public int getVideoWidth() { return 640; }
    @Override public int getVideoHeight() { return 360; }
    @Override public void selectTrack(int index) { selectedTrack = index; }

    @Override public TrackInfo[] getTrackInfo()
    {
      try
      {
        Constructor<TrackInfo> track = TrackInfo.class.getDeclaredConstructor(int.class, MediaFormat.class);
        track.setAccessible(true);
        return new TrackInfo[] {track.newInstance(TrackInfo.MEDIA_TRACK_TYPE_AUDIO, new MediaFormat()), track.newInstance(TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE, new MediaFormat())};
      }
      catch (ReflectiveOperationException e)
      {
        throw new AssertionError(e);
      }
    }
  }

  @Test
  public void preparedWideVideoTurnsLandscapeSelectsTheSubtitleAndHoldsTheWakeLock()
  {
    grantStoragePermission();
    ActivityController<PhotoEditActivity> controller = open(Uri.fromFile(new File(clips, "a.webm")));
    WideVideoPlayer player = new WideVideoPlayer();
    controller.get().mediaController.setMediaPlayer(controller.get().videoageView1); // as the opened VideoView does

    video(controller.get()).getOnPreparedListener().onPrepared(player);

    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, controller.get().getRequestedOrientation());
    assertEquals(1, player.selectedTrack);
    PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
    assertTrue(wakeLock.isHeld());
    controller.pause().stop().destroy();
    assertFalse(wakeLock.isHeld());
  }

  @Test
  public void glideModuleBoundToThePlayerLayoutShowsTheGrid()
  {
    View layout = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.photo_edit_activity_layout, null);
    ButterKnife.bind(new MyAppGlideModule(), layout);

    layout.findViewById(R.id.showGridbutton).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle(); // lets ButterKnife take the next click

    assertEquals(View.VISIBLE, layout.findViewById(R.id.chopGridView).getVisibility());
    assertEquals(View.INVISIBLE, layout.findViewById(R.id.MinaPhotoimageView1).getVisibility());
  }
}
