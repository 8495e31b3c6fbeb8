/*
 * Receives a RequestBody through applyBody and sets it as the POST body of the OkHttp request;
 * method() returns "POST".
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBodyBuilder;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkPostBuilder extends NetBodyBuilder<OkPostBuilder> {


    @Override
    public void applyBody(Request.Builder builder, RequestBody newRequestBody) {
        builder.post(newRequestBody);
    }

    @Override
    public String method() {
        return "POST";
    }

}
