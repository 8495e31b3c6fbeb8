package com.alipay.share.sdk.openapi;

import android.content.Context;

/**
 * IAPAPI接口的工厂方法。
 *
 */
public class APAPIFactory {

    /**
     * 创建IAPAPI接口实例。<br>
     *
     * @param context   应用上下文。
     * @param appId 请求的应用 ID。
     * @return IAPAPI 接口实例。
     */
    public static IAPApi createZFBApi(Context context, String appId) {
        // Each call builds a new instance; nothing is cached or shared between calls.
        return new APApiImlV1(context, appId);
    }

    /**
     * 创建IAPAPI接口实例。<br>
     *
     * @param context   应用上下文。
     * @param appId     请求的应用 ID。
     * @param debug     是否开启 DEBUG 模式。
     * @return IAPAPI 接口实例。
     */
    public static IAPApi createZFBApi(Context context, String appId, boolean debug) {
        // Same as the two-argument form, but also passes the debug flag through.
        return new APApiImlV1(context, appId, debug);
    }
}
