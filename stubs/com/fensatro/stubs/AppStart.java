/*
 * The app's start under Robolectric, its host here: the manifest's launcher activity is started
 * the way Android starts it, with the stand-ins of this folder (the video list server and the
 * MediaStore provider, over a folder that holds videos in two subfolders), and what its screen
 * shows is printed. Run it with: mvn -q test -Dtest=AppStart
 */
package com.fensatro.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppStart
{
  @Test
  public void start() throws Exception
  {
    VideoListServer server = new VideoListServer(new File("stubs/videolist"));
    try
    {
      MediaStoreStandIn.register(videoFolder(new File(Environment.getExternalStorageDirectory(), "Movies"), "Holiday", "Garden"));

      Activity activity = launch();
      idleUntil(() -> false, 3000);
      for (String text : texts(activity.getWindow().getDecorView()))
      {
        System.out.println(text);
      }
    }
    finally
    {
      server.stop();
    }
  }

  /**
   * Makes a folder with one subfolder per album, each holding two of the served videos.
   */
  public static File videoFolder(File folder, String... albums) throws Exception
  {
    File[] videos = new File("stubs/videolist/videos").listFiles();
    for (int i = 0; i < albums.length; i++)
    {
      FileUtils.copyFileToDirectory(videos[i % videos.length], new File(folder, albums[i]));
      FileUtils.copyFileToDirectory(videos[(i + 2) % videos.length], new File(folder, albums[i]));
    }
    return folder;
  }

  /**
   * Starts the manifest's launcher activity, as Android does.
   */
  @SuppressWarnings("unchecked")
  public static Activity launch() throws Exception
  {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(launcher, intent).setup().get();
  }

  /**
   * Runs the main thread's work, and waits for other threads, until the condition holds or the
   * time is up; returns the condition.
   */
  public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException
  {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (true)
    {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      if (condition.getAsBoolean() || System.currentTimeMillis() > end)
      {
        return condition.getAsBoolean();
      }
      Thread.sleep(20);
    }
  }

  /**
   * @return The texts that the view and the views inside it show, in the order of the tree.
   */
  public static List<String> texts(View view)
  {
    List<String> result = new ArrayList<>();
    if (view instanceof TextView && ((TextView) view).getText().length() > 0)
    {
      result.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup)
    {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++)
      {
        result.addAll(texts(group.getChildAt(i)));
      }
    }
    return result;
  }
}
