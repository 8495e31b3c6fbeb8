package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;

import java.util.Map;

/**
 * The reward-video ad as the game sees it.
 */
public interface LGMediationAdRewardVideoAd {

    void showRewardAd(Activity activity);

    void showRewardAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenesName);

    void destroy();

    String getEcpm();

    String getBestEcpm();

    boolean isReady();

    void setInteractionCallback(InteractionCallback interactionCallback);

    /**
     * The game's callback; every event reaches it on the main thread.
     */
    interface InteractionCallback {
        void onRewardedAdShow();

        void onRewardClick();

        void onRewardedAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, Map<String, Object> extraInfo);

        void onSkippedVideo();
    }
}
