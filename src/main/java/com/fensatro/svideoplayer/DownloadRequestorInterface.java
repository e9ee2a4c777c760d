package com.fensatro.svideoplayer;

/**
 * What DownloadRequestor reports to the screen that asked for a download, on the main thread.
 */
public interface DownloadRequestorInterface
{
  void reportInstalling(String entityInternalId);

  void reportDownloadFailed(String entityId);

  void reportDownloadFinished(String entityId);

  void reportDownloadProgress(String entityId, long downloaded, long total);
}
