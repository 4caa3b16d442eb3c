package com.company.breeze;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.company.breeze";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0";
  // Fields from build type: release
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
