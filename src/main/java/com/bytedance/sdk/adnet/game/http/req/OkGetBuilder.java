/*
 * Request builder whose OkHttp request uses GET with no body, labelled "GET" by method().
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Request;

public class OkGetBuilder extends NetBuilder<OkGetBuilder> {

    @Override
    public void configureRequest(Request.Builder builder) {
        builder.get();
    }

    @Override
    public String method() {
        return "GET";
    }
}
