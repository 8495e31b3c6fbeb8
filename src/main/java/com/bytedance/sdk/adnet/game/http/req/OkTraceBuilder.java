/*
 * Request builder for TRACE; OkHttp's Request.Builder has no shortcut for this verb, so it is set
 * by name with a null body.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Request;

public class OkTraceBuilder extends NetBuilder<OkTraceBuilder> {

    @Override
    public void configureRequest(Request.Builder builder) {
        builder.method("TRACE", null);
    }

    @Override
    public String method() {
        return "TRACE";
    }
}
