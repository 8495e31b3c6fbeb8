/*
 * Kuaishou ad network entry point for client bidding. init hands the context and config to
 * KSInitHelper. Each create method except the banner one checks KSInitHelper.isInitSuccess and
 * returns a new ad object only after a successful init; otherwise it logs and returns null, so
 * callers must handle null. Banner ads are not offered and always yield null.
 */
package com.ss.union.game.sdk.ad.ks;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.api.ICBAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBBannerAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBSplashAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

/**
 * 快手 adn 实现类
 */
public class KSAdNetwork implements ICBAdNetwork {

    private void log(String value) {
        KSLogUtils.log("KSAdNetwork", "", value);
    }

    @Override
    public void init(Context context, CBAdnConfigBean adnConfigBean) {
        log("start init");
        // Whether later create calls succeed depends on the state KSInitHelper records from this
        // call.
        KSInitHelper.init(context, adnConfigBean);
    }

    @Override
    public ICBBannerAd createBannerAd() {
        // Always null, whatever the init state.
        log("The banner does not support ks bidding");
        return null;
    }

    @Override
    public ICBFullScreenAd createFullScreenAd() {
        // Checked on each call rather than cached, so a create made before init succeeds returns
        // null and has to be repeated later.
        if (KSInitHelper.isInitSuccess()) {
            return new KSFullScreenAd();
        } else {
            log("createFullScreenAd fail ,KS not init success");
            return null;
        }
    }

    @Override
    public ICBInterstitialAd createInterstitialAd() {
        if (KSInitHelper.isInitSuccess()) {
            return new KSInterstitialAd();
        } else {
            log("createInterstitialAd fail ,KS not init success");
            return null;
        }
    }

    @Override
    public ICBNativeExpressAd createNativeExpressAd() {
        if (KSInitHelper.isInitSuccess()) {
            return new KSNativeExpressAd();
        } else {
            log("createNativeExpressAd fail ,KS not init success");
            return null;
        }
    }

    @Override
    public ICBRewardAd createRewardAd() {
        if (KSInitHelper.isInitSuccess()) {
            return new KSRewardAd();
        } else {
            log("createRewardAd fail ,KS not init success");
            return null;
        }
    }

    @Override
    public ICBSplashAd createSplashAd() {
        if (KSInitHelper.isInitSuccess()) {
            return new KSSplashAd();
        } else {
            log("createSplashAd fail ,KS not init success");
            return null;
        }
    }

}
