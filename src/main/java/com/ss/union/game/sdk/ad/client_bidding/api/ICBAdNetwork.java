package com.ss.union.game.sdk.ad.client_bidding.api;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

/**
 * One ad network taking part in client bidding: it is initialised with its config, and each
 * create method returns a new ad, or null when the type is not supported or init has not
 * succeeded.
 */
public interface ICBAdNetwork {

    void init(Context context, CBAdnConfigBean adnConfigBean);

    ICBBannerAd createBannerAd();

    ICBFullScreenAd createFullScreenAd();

    ICBInterstitialAd createInterstitialAd();

    ICBNativeExpressAd createNativeExpressAd();

    ICBRewardAd createRewardAd();

    ICBSplashAd createSplashAd();
}
