/*
 * Stand-in for the Mintegral SDK's interstitial video handler. A load answers at once: no fill
 * (see {@link MBridgeIds#hasFill}), or the campaign and then its resources loaded. A show of a
 * loaded ad plays it to the end and closes it; a show of an ad that is not loaded, or already
 * shown, fails.
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBRequestHandler;
import com.mbridge.msdk.out.MBridgeIds;

public class MBNewInterstitialHandler extends MBRequestHandler {
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(null);
    }

    void load(String token) {
        if (!request(token)) {
            listener.onResourceLoadFail(ids, MBridgeIds.NO_FILL);
            return;
        }
        listener.onLoadCampaignSuccess(ids);
        listener.onResourceLoadSuccess(ids);
    }

    public void show() {
        if (!ready) {
            listener.onShowFail(ids, "ad is not ready");
            return;
        }
        ready = false;
        listener.onAdShow(ids);
        listener.onVideoComplete(ids);
        listener.onAdClose(ids, null);
    }
}
