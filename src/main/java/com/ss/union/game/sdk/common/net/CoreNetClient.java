package com.ss.union.game.sdk.common.net;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;

public class CoreNetClient {

    /**
     * A new form POST to url.
     */
    public static ACoreRequestPost post(String url) {
        return new ACoreRequestPost(url) {
        };
    }
}
