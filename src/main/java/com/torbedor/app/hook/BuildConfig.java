package com.torbedor.app.hook;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.torbedor.app.hook";

    public static final String BUILD_TYPE = "publish";

    public static final boolean DEBUG = false;

    public static final String VERSION_NAME = "1.0";

    public static final int VERSION_CODE = 1;

}
