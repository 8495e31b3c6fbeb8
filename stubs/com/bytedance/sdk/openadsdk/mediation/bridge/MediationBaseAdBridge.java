/*
 * Stand-in for the mediation host's base of one adapter ad. On construction it asks the host for
 * the host's object for this ad (mGMAd), which hears the ad's events.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;

public abstract class MediationBaseAdBridge implements Bridge {
    protected Bridge mGMAd;
    private final MediationAdSlotValueSet mSlot;

    public MediationBaseAdBridge(MediationAdSlotValueSet slot, Bridge gmBridge) {
        mSlot = slot;
        mGMAd = MediationAdLoaderImpl.createGMAd(gmBridge, this);
    }

    public abstract boolean hasDestroyed();

    public abstract void onDestroy();

    /** Ready until destroyed. */
    public MediationConstant.AdIsReadyStatus isReadyStatus() {
        return hasDestroyed() ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    protected boolean isMuted() {
        return mSlot != null && mSlot.isMuted();
    }
}
