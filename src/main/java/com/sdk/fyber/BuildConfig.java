package com.sdk.fyber;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final long TIME_OUT = 3600000L;
  public static final String LIBRARY_PACKAGE_NAME = "com.sdk.fyber";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.3";
  public static final String FY_VERSION_NAME = "7.8.3";
}
