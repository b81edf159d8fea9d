package com.belvilix.crash;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belvilix.crash";
  public static final String BUILD_TYPE = "release";
  public static final String FULL_VERSION = "BCrash 1.0.1";
  public static final String REQUEST_URL = "https://collect.example/v1/sdk_crash";
  public static final String VERSION = "1.0.1";
}
