package com.lorrinex.android.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lorrinex.android.library";
  @Deprecated
  public static final String APPLICATION_ID = "com.lorrinex.android.library";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String url = "https://xapi.splash-host.example/static/splash/v2.0.json";
  public static final String okbaby = "okbaby";
  public static final String okbaby2 = "rxghjuxrxytuhxxr6tuhxxr6tuhjkxxrxt7yijkxx";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
