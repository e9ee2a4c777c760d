package com.fensatro.threeupgrade;

/**
 * Told when a download has ended.
 */
public interface DownloadConnectCallbackInterface
{
  /**
   * @param e The exception that ended the download, null when it succeeded.
   * @param fullPath The whole path of the downloaded file.
   */
  void processCompleted(Exception e, String fullPath);
}
