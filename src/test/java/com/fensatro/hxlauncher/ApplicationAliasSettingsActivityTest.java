package com.fensatro.hxlauncher;

import static com.fensatro.stubs.AppStart.idleUntil;
import static com.fensatro.stubs.AppStart.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensatro.carddesignclient.PhotoEditActivity;
import com.fensatro.qtdocchinese.ArticleInfo;
import com.fensatro.simageview.GallerayActivity;
import com.fensatro.simageview.bean.PhonePhoto;
import com.fensatro.stubs.VideoListServer;
import com.fensatro.svideoplayer.OnlineVideoListDownloader;
import com.fensatro.svideoplayer.R;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationAliasSettingsActivityTest
{
  @Rule public TemporaryFolder empty = new TemporaryFolder();
  private VideoListServer server;
  private ApplicationAliasSettingsActivity activity;

  @Before
  public void open() throws Exception
  {
    server = new VideoListServer(empty.getRoot()); // no list yet: the download fails and is asked again
    Intent intent = new Intent().putExtra("albumName", "svp.167").putExtra("coverPhotoId", 167);
    activity = Robolectric.buildActivity(ApplicationAliasSettingsActivity.class, intent).setup().get();
  }

  @After
  public void stop()
  {
    server.stop();
  }

  private String count()
  {
    return ((TextView) activity.findViewById(R.id.videoAmountper)).getText().toString();
  }

  private View row(String title) throws Exception
  {
    RecyclerView recyclerView = activity.findViewById(R.id.articleListmy_recycler_view);
    idleUntil(() -> false, 100);
    for (int i = 0; i < recyclerView.getChildCount(); i++)
    {
      if (texts(recyclerView.getChildAt(i)).contains(title))
      {
        return recyclerView.getChildAt(i);
      }
    }
    throw new AssertionError("no row " + title);
  }

  private Uri tap(String title) throws Exception
  {
    row(title).performClick();
    idleUntil(() -> false, 100); // lets ButterKnife take the next click
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(PhotoEditActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    return started.getData();
  }

  @Test
  public void builtinRowsThenTheCheckBoxThenTheServedListReplacesThem() throws Exception
  {
    CheckBox showOnline = activity.findViewById(R.id.statustextView);
    assertEquals("2", count());
    assertEquals(List.of("Blue", "1 KB", "local"), texts(row("Blue")));
    assertEquals(List.of("Green", "1 KB", "local"), texts(row("Green")));

    showOnline.performClick();
    assertEquals("4", count());
    assertEquals(List.of("Red", "1 KB", "online"), texts(row("Red")));
    showOnline.performClick();
    assertEquals("2", count());

    showOnline.performClick();
    server.setFolder(new File("stubs/videolist"));
    View progressBar = activity.findViewById(R.id.progressBar);
    idleUntil(() -> progressBar.getVisibility() == View.INVISIBLE, 10000);
    assertEquals("5", count());
  }

  @Test
  public void tappingPlaysTheBuiltinCopyOrTheOnlineAddress() throws Exception
  {
    File cache = activity.getExternalCacheDir();
    assertEquals(Uri.fromFile(new File(cache, "ship.blue.webm")), tap("Blue"));
    assertArrayEquals(IOUtils.toByteArray(activity.getAssets().open("ShipVideo/blue.webm")), FileUtils.readFileToByteArray(new File(cache, "ship.blue.webm")));
    assertEquals(Uri.fromFile(new File(cache, "ship.green.webm")), tap("Green"));

    ((CheckBox) activity.findViewById(R.id.statustextView)).performClick();
    idleUntil(() -> false, 100);
    assertEquals(Uri.parse("https://videolist.example/videos/red.webm"), tap("Red"));
  }

  @Test
  public void theDownloaderShowsTheBuiltinListOpensVideosAndAppsAndKeepsAutoRun() throws Exception
  {
    OnlineVideoListDownloader downloader = new OnlineVideoListDownloader(activity);
    downloader.processApplicationInfoLoadResult(null);
    assertEquals(List.of("Red", "1 KB", "online"), texts(row("Red")));

    ArticleInfo blue = new ArticleInfo();
    blue.setPhoto(new PhonePhoto("Blue", ":/ShipVideo/blue.webm"));
    downloader.launchApplication(blue);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(PhotoEditActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(Uri.fromFile(new File(activity.getExternalCacheDir(), "ship.blue.webm")), started.getData());

    downloader.launchApplication(new Intent(activity, GallerayActivity.class));
    assertEquals(GallerayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    downloader.toggleAutoRun("com.example.app", true);
    assertTrue(new File(activity.getFilesDir(), "packageAutoRunMap.otz").exists());
  }
}
