/*
 * Stand-in for the Mintegral SDK's reward video handler for a bid token; it works as
 * {@link MBRewardVideoHandler}, with the token deciding the fill.
 */
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler extends MBRewardVideoHandler {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String token) {
        load(token);
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid(String rewardId, String userExtra) {
        show(rewardId, userExtra);
    }
}
