package com.fensatro.svideoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fensatro.victoriafresh.VFile;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShipVideoManagerTest
{
  private final Context context = RuntimeEnvironment.getApplication();
  private final ShipVideoManager shipVideoManager = new ShipVideoManager(context);

  @Test
  public void builtinFileIsFoundMeasuredAndCopiedOut() throws Exception
  {
    VFile vFile = new VFile(context, ":/ShipVideo/blue.webm", true);
    File copy = shipVideoManager.getVideoFile(":/ShipVideo/blue.webm");

    assertEquals(new File(context.getExternalCacheDir(), "ship.blue.webm"), copy);
    assertEquals(vFile.getLength(), copy.length());
    assertArrayEquals(context.getAssets().open("ShipVideo/blue.webm").readAllBytes(), FileUtils.readFileToByteArray(copy));
    assertFalse(new VFile(context, ":/ShipVideo/none.webm").exists());
    assertFalse(new VFile(context, "https://videolist.example/videos/red.webm").exists());
  }

  @Test
  public void staleCopyIsReplacedAndACopyWithoutBuiltinFileIsKept() throws Exception
  {
    File stale = new File(context.getExternalCacheDir(), "ship.green.webm");
    FileUtils.writeStringToFile(stale, "stale", "UTF-8");
    File kept = new File(context.getExternalCacheDir(), "ship.gone.webm");
    FileUtils.writeStringToFile(kept, "kept", "UTF-8");

    assertEquals(new VFile(context, ":/ShipVideo/green.webm").getLength(), shipVideoManager.getVideoFile(":/ShipVideo/green.webm").length());
    assertTrue(shipVideoManager.isVideoFileAvailable(":/ShipVideo/gone.webm"));
    assertEquals("kept", FileUtils.readFileToString(shipVideoManager.getVideoFile(":/ShipVideo/gone.webm"), "UTF-8"));
  }
}
