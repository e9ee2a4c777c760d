package com.fensatro.simageview;

import static com.fensatro.stubs.AppStart.idleUntil;
import static com.fensatro.stubs.AppStart.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensatro.hxlauncher.ApplicationAliasSettingsActivity;
import com.fensatro.hxlauncher.ApplicationFrequencySettingsActivity;
import com.fensatro.stubs.AppStart;
import com.fensatro.stubs.MediaStoreStandIn;
import com.fensatro.svideoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GallerayActivityTest
{
  private GallerayActivity activity;

  private List<String> rows(int expected) throws Exception
  {
    RecyclerView recyclerView = activity.findViewById(R.id.articleListmy_recycler_view);
    idleUntil(() -> recyclerView.getChildCount() == expected, 5000);
    return texts(recyclerView);
  }

  private Intent tap(String album) throws Exception
  {
    RecyclerView recyclerView = activity.findViewById(R.id.articleListmy_recycler_view);
    for (int i = 0; i < recyclerView.getChildCount(); i++)
    {
      View row = recyclerView.getChildAt(i);
      if (texts(row).contains(album))
      {
        row.performClick();
      }
    }
    idleUntil(() -> false, 100); // lets ButterKnife take the next click
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void launcherListsTheBuiltinAlbumAndEachVideoFolderAndOpensThem() throws Exception
  {
    File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
    MediaStoreStandIn.register(AppStart.videoFolder(movies, "Holiday", "Garden"));
    activity = (GallerayActivity) AppStart.launch();

    assertEquals(List.of("svp.167", "Garden", "Holiday"), rows(3));
    assertEquals("228.2023.7.6", ((TextView) activity.findViewById(R.id.hitApplicationIcon)).getText().toString());
    assertFalse(((TextView) activity.findViewById(R.id.codePositionTracetustextView)).getText().toString().isEmpty());
    assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    RoboMenu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    assertEquals(2, menu.size());

    Intent holiday = tap("Holiday");
    assertEquals(ApplicationFrequencySettingsActivity.class.getName(), holiday.getComponent().getClassName());
    assertEquals("Holiday", holiday.getStringExtra("albumName"));
    assertEquals(new File(movies, "Holiday").getAbsolutePath().toLowerCase().hashCode(), holiday.getIntExtra("coverPhotoId", 0));
    assertEquals(ApplicationAliasSettingsActivity.class.getName(), tap("svp.167").getComponent().getClassName());
  }

  @Test
  public void withoutMediaStoreOnlyTheBuiltinAlbumIsListed() throws Exception
  {
    activity = (GallerayActivity) AppStart.launch();

    assertEquals(List.of("svp.167"), rows(1));
  }

  @Test
  public void viewingAnImageWhoseFolderCannotBeFoundOrListedStillOpensTheAlbums() throws Exception
  {
    // No provider answers the first; the folder of the second does not exist.
    for (String image : new String[] {"content://gone.example/images/1", "file:///sdcard/gone/a.jpg"})
    {
      Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(image));
      activity = Robolectric.buildActivity(GallerayActivity.class, view).setup().get();

      assertEquals(List.of("svp.167"), rows(1));
    }
  }
}
