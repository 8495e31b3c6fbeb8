/*
 * Stand-in for the mediation host's adapter loader base. The host creates a loader by class name
 * and starts it with {@link #load}, which keeps the host's callback and the slot and calls
 * realLoader. Each notify method becomes a call on the host's callback; its values sit under keys
 * 0, 1, 2, ... in the order of the method's parameters.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MediationAdLoaderImpl {
    /** Asks the host for its object for a new adapter ad {0: the adapter ad}; answers a Bridge. */
    public static final int AD_CREATED = 1;
    /** {0: List of the host's ad objects} */
    public static final int LOAD_SUCCESS = 2;
    /** {0: code, 1: message} */
    public static final int LOAD_FAIL = 3;
    /** {0: the host's ad object, 1: code, 2: message} */
    public static final int AD_CACHED = 4;

    private Bridge gmBridge;
    private MediationAdSlotValueSet slot;

    public void load(Context context, MediationAdSlotValueSet slot, Bridge gmBridge) {
        this.slot = slot;
        this.gmBridge = gmBridge;
        realLoader(context, slot);
    }

    public abstract void realLoader(Context context, MediationAdSlotValueSet adSlotValueSet);

    /** The host's object for the adapter ad {@code ad}, asked of the host's callback. */
    public static Bridge createGMAd(Bridge gmBridge, Bridge ad) {
        return gmBridge.call(AD_CREATED, MediationValueSetBuilder.of(ad), Bridge.class);
    }

    public Bridge getGMBridge() {
        return gmBridge;
    }

    public void notifyAdSuccess(Bridge adapterAd, Bridge gmAd) {
        notifyAdSuccess(Collections.singletonList(gmAd));
    }

    public void notifyAdSuccess(List<Bridge> gmAds) {
        gmBridge.call(LOAD_SUCCESS, MediationValueSetBuilder.of(new ArrayList<>(gmAds)), Void.class);
    }

    public void notifyAdFailed(int code, String msg) {
        gmBridge.call(LOAD_FAIL, MediationValueSetBuilder.of(code, msg), Void.class);
    }

    public void notifyAdCache(Bridge gmAd, int code, String msg) {
        gmBridge.call(AD_CACHED, MediationValueSetBuilder.of(gmAd, code, msg), Void.class);
    }

    public String getAdnId() {
        return slot == null ? null : slot.getADNId();
    }

    public String getAdm() {
        return slot == null ? null : slot.getAdm();
    }

    /** A load with a bid token is a server-bidding load. */
    public boolean isServerBidding() {
        return !TextUtils.isEmpty(getAdm());
    }

    public int getLoadTimeOut() {
        return slot == null ? 0 : slot.getLoadTimeOut();
    }
}
