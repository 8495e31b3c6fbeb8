/*
 * Starts a Mintegral native load for one slot. The shared counter and ad list are reset first.
 * Then one template or non-template ad object is created per requested ad, each sharing this
 * loader's counter and list, so the last callback reports the whole batch.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.app.Activity;
import android.content.Context;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MintegralNativeLoader extends MediationAdLoaderImpl {
    /**
     * One counter per loader, so loads of other slots don't disturb it. realLoader resets it, and
     * clears this loader's list, at the start of each load.
     */
    public AtomicInteger callbackCount = new AtomicInteger(0);
    public List<Bridge> adList = new ArrayList<>();

    @Override
    public void realLoader(Context context, MediationAdSlotValueSet adSlotValueSet) {
        // A null context returns without notifying success or failure.
        if (context == null) {
            return;
        }
        callbackCount.set(0);
        adList.clear();
        if (adSlotValueSet.isExpress()) {
            loadExpressAds(context, adSlotValueSet);
        } else {
            // Non-template ads get the application context; template ads keep the original, which
            // must be an Activity.
            loadNativeAds(context.getApplicationContext(), adSlotValueSet);
        }
    }

    /**
     * 普通模式
     *
     * @param context
     */
    private void loadNativeAds(Context context, MediationAdSlotValueSet adSlot) {
        // Bidding always loads one ad; otherwise, with a slot count of 3, three instances each
        // request one ad and each is told 3.
        int adCount = isServerBidding() ? 1 : adSlot.getAdCount();
        for (int i = 0; i < adCount; i++) {
            new MintegralNativeAd(adSlot, this, getGMBridge()).loadAd(context, adCount);
        }
    }

    /**
     * 模版模式
     *
     * @param context -
     * @param adSlot  -
     */
    private void loadExpressAds(Context context, MediationAdSlotValueSet adSlot) {
        if (context instanceof Activity) {
            int adCount = isServerBidding() ? 1 : adSlot.getAdCount();
            for (int i = 0; i < adCount; i++) {
                new MintegralNativeExpressAd((Activity) context, adSlot, this, getGMBridge()).load(adCount);
            }
        } else {
            // Template ads need an Activity, so any other context fails the load at once.
            notifyAdFailed(80001, "需要Activity ,但传的是context");
        }
    }


    public List<Bridge> getAdList() {
        return adList;
    }

    public AtomicInteger getCallbackCount() {
        return callbackCount;
    }
}
