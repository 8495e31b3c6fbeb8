/*
 * Stand-in for the Mintegral SDK's native ad handler. A load answers at once: no fill (see
 * {@link MBridgeIds#hasFill}), or as many campaigns as "ad_num" asks for. Registered views report
 * an impression, and a click on any of them reports a click.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler extends MBRequestHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener adListener;

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        super((String) properties.get("placement_id"), (String) properties.get("unit_id"));
        this.properties = properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.adListener = listener;
    }

    /** No download or redirection happens here, so the tracking listener is never called. */
    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
    }

    public void load() {
        load(null);
    }

    void load(String bidToken) {
        if (!request(bidToken)) {
            adListener.onAdLoadError(MBridgeIds.NO_FILL);
            return;
        }
        Object adNum = properties.get("ad_num");
        List<Campaign> campaigns = new ArrayList<>();
        for (int i = 0; i < (adNum instanceof Integer ? (Integer) adNum : 1); i++) {
            campaigns.add(new Campaign(ids.unitId));
        }
        adListener.onAdLoaded(campaigns, 0);
    }

    public void registerView(View view, List<View> views, final Campaign campaign) {
        for (View clickView : views) {
            if (clickView != null) {
                clickView.setOnClickListener(v -> {
                    if (adListener != null) {
                        adListener.onAdClick(campaign);
                    }
                });
            }
        }
        if (adListener != null) {
            adListener.onLoggingImpression(0);
        }
    }

    public void unregisterView(View view, List<View> views, Campaign campaign) {
        if (views != null) {
            for (View clickView : views) {
                if (clickView != null) {
                    clickView.setOnClickListener(null);
                }
            }
        }
    }

    public void release() {
        adListener = null;
    }
}
