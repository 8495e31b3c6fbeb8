package com.alipay.share.sdk.openapi;

import android.content.Context;

/**
 * The share API for one app id.
 */
public class APApiImlV1 implements IAPApi {
    private final Context context;
    private final String appId;
    private final boolean debug;

    public APApiImlV1(Context context, String appId) {
        this(context, appId, false);
    }

    public APApiImlV1(Context context, String appId, boolean debug) {
        this.context = context;
        this.appId = appId;
        this.debug = debug;
    }
}
