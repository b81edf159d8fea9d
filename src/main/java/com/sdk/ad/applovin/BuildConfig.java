package com.sdk.ad.applovin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final long TIME_OUT = 3600000L;
  public static final String LIBRARY_PACKAGE_NAME = "com.sdk.ad.applovin";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.3";
  public static final String AD_APPLOVIN_VER = "10.3.1";
}
