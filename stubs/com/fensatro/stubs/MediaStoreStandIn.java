/*
 * Stand-in for Android's MediaStore, which Robolectric lacks: a provider under the authority
 * "media" that answers the app's video queries from the files of one folder, each subfolder an
 * album (bucket). The start and the tests register it with register(folder).
 */
package com.fensatro.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider
{
  private static File folder; // the videos, one subfolder an album

  public static void register(File videoFolder)
  {
    folder = videoFolder;
    Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
  }

  /**
   * @return The content URI of the video at that path, as MediaStore would give it.
   */
  public static Uri uriOf(File video)
  {
    return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos().indexOf(video) + 1);
  }

  private static List<File> videos()
  {
    List<File> result = new ArrayList<>();
    File[] albums = folder.listFiles(File::isDirectory);
    for (File album : albums == null ? new File[0] : albums)
    {
      result.addAll(Arrays.asList(album.listFiles(File::isFile)));
    }
    Collections.sort(result);
    return result;
  }

  private static Object column(String name, long id, File video)
  {
    switch (name)
    {
      case MediaStore.Video.Media._ID: return id;
      case MediaStore.Video.Media.DATA: return video.getAbsolutePath();
      case MediaStore.Video.Media.DISPLAY_NAME: return video.getName();
      case MediaStore.Video.Media.SIZE: return video.length();
      case MediaStore.Video.Media.BUCKET_ID: return video.getParentFile().getAbsolutePath().toLowerCase().hashCode();
      case MediaStore.Video.Media.BUCKET_DISPLAY_NAME: return video.getParentFile().getName();
      default: return null;
    }
  }

  /**
   * Answers the whole table, one row by its id, or the rows where "column=?" holds.
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    List<File> videos = videos();
    MatrixCursor cursor = new MatrixCursor(projection);
    for (int i = 0; i < videos.size(); i++)
    {
      long id = i + 1;
      File video = videos.get(i);
      boolean wanted = uri.getPathSegments().size() <= 3 || ContentUris.parseId(uri) == id;
      if (selection != null)
      {
        String column = selection.substring(0, selection.indexOf('=')).trim();
        wanted &= String.valueOf(column(column, id, video)).equals(selectionArgs[0]);
      }
      if (wanted)
      {
        Object[] row = new Object[projection.length];
        for (int c = 0; c < projection.length; c++)
        {
          row[c] = column(projection[c], id, video);
        }
        cursor.addRow(row);
      }
    }
    return cursor;
  }

  @Override
  public boolean onCreate()
  {
    return true;
  }

  @Override
  public String getType(Uri uri)
  {
    return "video/*";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    throw new UnsupportedOperationException("read only");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    throw new UnsupportedOperationException("read only");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    throw new UnsupportedOperationException("read only");
  }
}
