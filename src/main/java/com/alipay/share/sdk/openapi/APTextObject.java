/*
 * Wraps a text string as a media object. checkArgs requires 1 to 10240 characters, and serialize
 * and unserialize carry the text through a Bundle under a single key.
 */
package com.alipay.share.sdk.openapi;

import android.os.Bundle;

import com.alipay.share.sdk.Constant;

/**
 * 多媒体消息中包含的文本消息对象。
 *
 *
 * <br>字符串最多10K（1024 * 10）,不能为空
 */

public class APTextObject implements APMediaMessage.IMediaObject {
    public static final String TAG = "Alipay.SDK.ZFBTextObject";

    /**
     * 文本内容。长度必须在 10240 个字符以内。
     */
    public String text;

    /**
     * 构造方法。
     */
    public APTextObject() {}

    /**
     * 构造方法。
     * @param text 文本内容。长度必须在 10240 个字符以内。
     */
    public APTextObject(String text){
        this.text = text;
    }

    @Override
    public int type() {
        return 11;
    }

    @Override
    public boolean checkArgs() {
        // Null is tested first, so length() is never called on null; an empty string and one of
        // 10241 characters both fail.
        if (text == null || text.length() == 0 || text.length() > 10240) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString(Constant.EXTRA_TEXT_OBJECT_TEXT, text);
    }

    @Override
    public void unserialize(Bundle bundle) {
        text = bundle.getString(Constant.EXTRA_TEXT_OBJECT_TEXT);
    }
}
