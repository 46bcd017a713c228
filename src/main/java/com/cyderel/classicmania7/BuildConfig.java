package com.cyderel.classicmania7;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyderel.classicmania7";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.29";

  public static final int VERSION_CODE = 29;
}
