package com.alipay.share.sdk.openapi;

import android.content.Context;

/**
 * The share API for one app id.
 */
public class APApiImlV1 implements IAPApi {

    public APApiImlV1(Context context, String appId) {
    }

    public APApiImlV1(Context context, String appId, boolean debug) {
    }
}
