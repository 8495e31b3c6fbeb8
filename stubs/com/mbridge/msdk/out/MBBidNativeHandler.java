/*
 * Stand-in for the Mintegral SDK's native ad handler for a bid token; it works as
 * {@link MBNativeHandler}, with the token deciding the fill.
 */
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

public class MBBidNativeHandler extends MBNativeHandler {
    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties, context);
    }

    public void bidLoad(String bidToken) {
        load(bidToken);
    }

    public void bidRelease() {
        release();
    }
}
