package com.fensatro.carddesignclient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fensatro.svideoplayer";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "228.2023.7.6";
  public static final int VERSION_CODE = 228;
}
