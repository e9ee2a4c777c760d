package com.fensatro.hxlauncher;

import static com.fensatro.stubs.AppStart.idleUntil;
import static com.fensatro.stubs.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.fensatro.carddesignclient.PhotoEditActivity;
import com.fensatro.stubs.AppStart;
import com.fensatro.stubs.MediaStoreStandIn;
import com.fensatro.svideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationFrequencySettingsActivityTest
{
  @Test
  public void albumVideosAreListedAndATapPlaysTheFile() throws Exception
  {
    File movies = AppStart.videoFolder(new File(Environment.getExternalStorageDirectory(), "Movies"), "Holiday", "Garden");
    MediaStoreStandIn.register(movies);
    Intent intent = new Intent().putExtra("albumName", "Garden").putExtra("coverPhotoId", 1);
    ApplicationFrequencySettingsActivity activity = Robolectric.buildActivity(ApplicationFrequencySettingsActivity.class, intent).setup().get();

    RecyclerView recyclerView = activity.findViewById(R.id.articleListmy_recycler_view);
    idleUntil(() -> recyclerView.getChildCount() == 2, 5000);
    List<String> names = texts(recyclerView);
    assertEquals(2, names.size());
    recyclerView.getChildAt(1).performClick();
    idleUntil(() -> false, 100); // lets ButterKnife take the next click

    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(PhotoEditActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(Uri.fromFile(new File(movies, "Garden/" + names.get(1))), started.getData());
  }
}
