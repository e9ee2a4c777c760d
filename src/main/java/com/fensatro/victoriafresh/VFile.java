package com.fensatro.victoriafresh;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

/**
 * A file built into the app: the path ":/dir/name" is the asset "dir/name". Opened with
 * readContent true, its content is read at once; otherwise when first asked for.
 */
public class VFile
{
  private static final String TAG = "VFile";
  private static final String PREFIX = ":/"; // 内建文件的前缀

  private final Context context;
  private final String path; // 内建文件的路径
  private byte[] content = null; // 文件内容

  public VFile(Context context, String path)
  {
    this.context = context;
    this.path = path;
  }

  public VFile(Context context, String path, boolean readContent)
  {
    this(context, path);

    if (readContent)
    {
      readContent();
    }
  }

  private String getAssetName()
  {
    return path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : null;
  }

  /**
   * Reads the whole asset; leaves content null where there is no such asset.
   */
  private byte[] readContent()
  {
    if (content == null && getAssetName() != null)
    {
      try (InputStream inputStream = context.getAssets().open(getAssetName()))
      {
        content = IOUtils.toByteArray(inputStream);
      }
      catch (IOException e)
      {
        Log.d(TAG, "no built-in file " + path);
      }
    }

    return content;
  }

  public boolean exists()
  {
    return readContent() != null;
  }

  public long getLength()
  {
    return exists() ? content.length : 0;
  }

  public String getFileName()
  {
    return new File(path).getName();
  }

  public String getFileTextContent()
  {
    return exists() ? new String(content, StandardCharsets.UTF_8) : null;
  }

  /**
   * 把内容复制到指定的本地文件。
   */
  public void copyToAbsolutePath(String absolutePath)
  {
    if (exists())
    {
      File file = new File(absolutePath);
      file.getParentFile().mkdirs();

      try (FileOutputStream outputStream = new FileOutputStream(file))
      {
        outputStream.write(content);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  public void close()
  {
    content = null;
  }
}
