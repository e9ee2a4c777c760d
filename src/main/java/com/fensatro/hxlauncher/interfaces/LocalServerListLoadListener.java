package com.fensatro.hxlauncher.interfaces;

/**
 * Told when the package info list has been loaded.
 */
public interface LocalServerListLoadListener
{
  void onLoadPackageInfoList();
}
