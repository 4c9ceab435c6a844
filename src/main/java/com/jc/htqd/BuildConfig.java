package com.jc.htqd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jc.htqd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 242;
  public static final String VERSION_NAME = "2.4.2";
  public static final String APP_CHANNEL = "tdd-yyb";
}
