package com.callelio.mall;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.callelio.frozen";
  public static final String BUILD_TYPE = "frozenDummy";
  public static final String FLAVOR = "frozen";
  public static final int VERSION_CODE = 53;
  public static final String VERSION_NAME = "4.6.3";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
  public static final String WX_MINI = "YOUR_WX_MINI_ID";
  public static final String SHANYAN_ID = "YOUR_SHANYAN_APP_ID";
}
