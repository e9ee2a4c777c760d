package com.fensatro.goddesscamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensatro.hxlauncher.application.HxLauncherApplication;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest
{
  @Test
  public void uncaughtExceptionIsLoggedDatedThenHandedToTheOldHandler() throws Exception
  {
    List<Throwable> seenByOldHandler = new ArrayList<>();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seenByOldHandler.add(e));
    HxLauncherApplication.getInstance().onCreate(); // the app starting, with that handler in place
    File log = new File(GoddessCameraBaseDefinitions.LOG_BASE_DIR, "GoddessCamera.txt");
    log.delete();

    for (String message : new String[] {"first crash", "second crash"})
    {
      Thread thread = new Thread(() -> { throw new IllegalStateException(message); });
      thread.start();
      thread.join();
    }

    String text = FileUtils.readFileToString(log, StandardCharsets.UTF_8);
    assertTrue(text.matches("(?s)\\d+/\\d+/\\d+, \\d+:\\d+.*first crash.*\\d+/\\d+/\\d+, \\d+:\\d+.*second crash.*"));
    assertEquals(2, seenByOldHandler.size());
  }
}
