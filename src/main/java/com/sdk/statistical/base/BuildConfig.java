package com.sdk.statistical.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.sdk.statistical.base";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final String REQUEST_URL = "https://collect.statistics.example/v1/sdk_revenue";
  // Field from default config.
  public static final String SECRET_KEY = "YOUR_SECRET_KEY";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.5";
}
