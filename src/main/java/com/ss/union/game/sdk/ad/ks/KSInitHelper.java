package com.ss.union.game.sdk.ad.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

/**
 * Starts the KS SDK with the configured app id and the personal-ads state, and remembers whether
 * that worked.
 */
public class KSInitHelper {

    private static volatile boolean initSuccess = false;

    public static void init(Context context, CBAdnConfigBean adnConfigBean) {
        try {
            initSuccess = adnConfigBean != null
                    && KsAdSDK.init(context, adnConfigBean.app_id, adnConfigBean.isOpenPersonalAds);
        } catch (Throwable t) {
            initSuccess = false;
            KSLogUtils.logWithThrowable("KSInitHelper", "", "init exception", t);
        }
        KSLogUtils.log("KSInitHelper", "", "init success = " + initSuccess);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
