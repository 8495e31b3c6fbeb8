/*
 * Reads the reward fields of the bundle by fixed keys. A missing key gives the Bundle default: 0
 * for the amount and error code, null for the name, and 0.0 for the propose value.
 */
package com.ss.union.game.sdk.ad.ad_mediation.bean;

import android.os.Bundle;

/**
 * The reward bundle of onRewardArrived; a null bundle reads as empty.
 */
public class RewardBundleModel {

    public static final String KEY_REWARD_AMOUNT = "reward_extra_key_reward_amount";
    public static final String KEY_REWARD_NAME = "reward_extra_key_reward_name";
    public static final String KEY_REWARD_PROPOSE = "reward_extra_key_reward_propose";
    public static final String KEY_ERROR_CODE = "reward_extra_key_error_code";

    private final Bundle bundle;

    public RewardBundleModel(Bundle bundle) {
        // An empty bundle replaces null, so each getter returns its default instead of throwing.
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public int getRewardAmount() {
        return bundle.getInt(KEY_REWARD_AMOUNT);
    }

    public String getRewardName() {
        return bundle.getString(KEY_REWARD_NAME);
    }

    public float getRewardPropose() {
        return bundle.getFloat(KEY_REWARD_PROPOSE);
    }

    public int getServerErrorCode() {
        return bundle.getInt(KEY_ERROR_CODE);
    }
}
