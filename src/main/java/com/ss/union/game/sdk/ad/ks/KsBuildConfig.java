package com.ss.union.game.sdk.ad.ks;

public final class KsBuildConfig {
  public static final String PACKAGE_NAME = "com.ss.union.game.sdk.ad.ks";
  /**
   * These values are fixed for this release build, with IS_DEBUG false.
   */
  public static final boolean IS_DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1040;
  public static final String VERSION_NAME = "1.0.4.0";
}
