package com.teldator.video_sdeety_new_2020_mnj_bnopmsdo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.teldator.video_sdeety_new_2020_mnj_bnopmsdo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 374;
  public static final String VERSION_NAME = "3.2";
}
