package com.garmedex.mediationlayer.providers.admob;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garmedex.mediationlayer.providers.admob";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aar";
  public static final int VERSION_CODE = 208001;
  public static final String VERSION_NAME = "2.8.1";
}
