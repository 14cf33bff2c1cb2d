package com.callelio.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.callelio.common";
  public static final String BUILD_TYPE = "frozenDummy";
  public static final String SCHEME = "frozen";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
