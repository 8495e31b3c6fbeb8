package com.torbedor.app.base;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.torbedor.app.base";

    public static final String BUILD_TYPE = "publish";

    public static final boolean DEBUG = false;

    public static final String VERSION_NAME = "";

    public static final int VERSION_CODE = -1;

}
