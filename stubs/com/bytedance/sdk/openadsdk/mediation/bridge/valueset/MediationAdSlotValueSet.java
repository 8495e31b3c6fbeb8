/*
 * Stand-in for the mediation host's ad slot: the host's request for one load, read from a value
 * set under the keys below. A missing number reads as 0, a missing flag as false.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.valueset;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.Map;

public class MediationAdSlotValueSet {
    public static final int ADN_ID = 1;
    /** The bid token; empty for a plain load. */
    public static final int ADM = 2;
    public static final int LOAD_TIME_OUT = 3;
    public static final int AD_SUB_TYPE = 4;
    public static final int ORIGIN_TYPE = 5;
    public static final int WIDTH = 6;
    public static final int HEIGHT = 7;
    public static final int MUTED = 8;
    public static final int ALLOW_SHOW_CLOSE_BTN = 9;
    public static final int EXPRESS = 10;
    public static final int AD_COUNT = 11;
    public static final int USER_ID = 12;
    public static final int EXTRA_OBJECT = 13;
    public static final int REWARD_AMOUNT = 14;
    public static final int REWARD_NAME = 15;

    private final ValueSet values;

    public MediationAdSlotValueSet(ValueSet values) {
        this.values = values;
    }

    private int number(int key) {
        Integer value = values.objectValue(key, Integer.class);
        return value == null ? 0 : value;
    }

    private boolean flag(int key) {
        return Boolean.TRUE.equals(values.objectValue(key, Boolean.class));
    }

    public String getADNId() {
        return values.objectValue(ADN_ID, String.class);
    }

    public String getAdm() {
        return values.objectValue(ADM, String.class);
    }

    public int getLoadTimeOut() {
        return number(LOAD_TIME_OUT);
    }

    public int getAdSubType() {
        return number(AD_SUB_TYPE);
    }

    public int getOriginType() {
        return number(ORIGIN_TYPE);
    }

    public int getWidth() {
        return number(WIDTH);
    }

    public int getHeight() {
        return number(HEIGHT);
    }

    public boolean isMuted() {
        return flag(MUTED);
    }

    public boolean isAllowShowCloseBtn() {
        return flag(ALLOW_SHOW_CLOSE_BTN);
    }

    public boolean isExpress() {
        return flag(EXPRESS);
    }

    public int getAdCount() {
        return number(AD_COUNT);
    }

    public String getUserId() {
        return values.objectValue(USER_ID, String.class);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getExtraObject() {
        return values.objectValue(EXTRA_OBJECT, Map.class);
    }

    public int getRewardAmount() {
        return number(REWARD_AMOUNT);
    }

    public String getRewardName() {
        return values.objectValue(REWARD_NAME, String.class);
    }
}
