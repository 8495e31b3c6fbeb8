package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

/**
 * Callback of an async request. D, the first type argument given by the direct subclass, decides
 * how the body is converted: String, JSONObject, JSONArray or okhttp3.Response. Every method is a
 * no-op, so a subclass overrides only what it needs. onNetEnd follows each onNetSuccess and
 * onNetError.
 */
public abstract class NetCallback<D, B extends NetBuilder> {

    public void onNetStart(B builder) {
    }

    public void onNetProgress(B builder, float current, float total, float progress) {
    }

    public void onNetSuccess(B builder, NetResponse<D, B> response) {
    }

    public void onNetError(B builder, NetResponse<D, B> response) {
    }

    public void onNetEnd(B builder) {
    }
}
