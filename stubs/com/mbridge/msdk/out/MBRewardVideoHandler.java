/*
 * Stand-in for the Mintegral SDK's reward video handler. A load answers at once: no fill (see
 * {@link MBridgeIds#hasFill}), or loaded and its video cached. A show of a loaded ad plays it to
 * the end and grants one reward of the reward id that the show names; a show of an ad that is not
 * loaded, or already shown, fails.
 */
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends MBRequestHandler {
    private RewardVideoListener listener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        load(null);
    }

    void load(String token) {
        if (!request(token)) {
            listener.onVideoLoadFail(ids, MBridgeIds.NO_FILL);
            return;
        }
        listener.onLoadSuccess(ids);
        listener.onVideoLoadSuccess(ids);
    }

    public void show(String rewardId, String userExtra) {
        if (!ready) {
            listener.onShowFail(ids, "ad is not ready");
            return;
        }
        ready = false;
        listener.onAdShow(ids);
        listener.onVideoComplete(ids);
        listener.onAdClose(ids, new RewardInfo(true, rewardId, "1"));
    }
}
