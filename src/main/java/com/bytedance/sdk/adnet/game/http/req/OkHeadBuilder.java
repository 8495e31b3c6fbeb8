/*
 * Request builder for HEAD requests, which fetch only status and headers; method() labels it
 * "HEAD".
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Request;

public class OkHeadBuilder extends NetBuilder<OkHeadBuilder> {

    @Override
    public void configureRequest(Request.Builder builder) {
        builder.head();
    }

    @Override
    public String method() {
        return "HEAD";
    }
}
