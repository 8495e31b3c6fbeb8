/*
 * Wraps a single product page URL as a media object. checkArgs accepts it only when it is non-null
 * and 1 to 10240 characters long. serialize and unserialize write and read it under one Bundle
 * key, so a round trip restores it.
 */
package com.alipay.share.sdk.openapi;

import android.os.Bundle;

import com.alipay.share.sdk.Constant;

public class APTaobaoGoodsObject implements APMediaMessage.IMediaObject {
    public static final String TAG = "Alipay.SDK.APTaobaoGoodsObject";

    /**
     * 淘宝商品页面。
     * <br>是一个淘宝商品页面的 URL 地址，长度必须在 10240 个字符以内。
     */
    public String webpageUrl;

    /**
     * 构造方法。
     */
    public APTaobaoGoodsObject() {}

    /**
     * 构造方法。
     * @param webpageUrl 指定一个淘宝商品页面 URL 地址。
     */
    public APTaobaoGoodsObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    @Override
    public int type() {
        return 1010;
    }

    @Override
    public boolean checkArgs() {
        // A 10240-character URL passes, while an empty string or one of 10241 characters fails.
        if (webpageUrl == null || webpageUrl.length() == 0 || webpageUrl.length() > 10240) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString(Constant.EXTRA_WEB_PAGE_OBJECT_URL, webpageUrl);
    }

    @Override
    public void unserialize(Bundle bundle) {
        webpageUrl = bundle.getString(Constant.EXTRA_WEB_PAGE_OBJECT_URL);
    }
}
