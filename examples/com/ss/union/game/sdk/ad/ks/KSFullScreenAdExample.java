/*
 * Walks the caller's side of one client-bidding round for a full-screen ad. It sets the global
 * context, parses a JSON config with one network and one rit mapping, and initializes the
 * networks. The load then runs on the thread pool, and the test waits up to five seconds for it.
 * The bid result and the show go into one task passed to runOnUIThread, and idling the main looper
 * runs whatever is still queued. Readiness is printed before and after the show, and the listener
 * only prints each event.
 */
package com.ss.union.game.sdk.ad.ks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.kwad.sdk.api.KsAdSDK;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.manager.CBConfigManager;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The caller's part of client bidding with KS: config, init, load on the pool, bid, show.
 */
@RunWith(RobolectricTestRunner.class)
public class KSFullScreenAdExample {

    @Test
    public void run() throws Exception {
        GlobalApplicationUtils.setContext(RuntimeEnvironment.getApplication());
        // The rit id 900 is the key getAdnRitInfos is called with below, and its single adn_rits
        // entry is the one that get(0) takes.
        CBConfigManager.initConfig("{\"sys\":{\"timeout\":1500},"
                + "\"adn_infos\":[{\"adn_name\":\"ks\",\"app_id\":\"ks-demo\"}],"
                + "\"rit_infos\":[{\"ohayoo_rit_id\":\"900\",\"adn_rits\":[{\"adn_name\":\"ks\",\"adn_rit_id\":\"7001250\"}]}]}");
        CBConfigManager.initADN();
        System.out.println("bidding timeout = " + CBConfigManager.biddingOutTime() + " ms, KS init = " + KSInitHelper.isInitSuccess());

        CBAdRitBean.Rit rit = CBConfigManager.getAdnRitInfos("900").get(0);
        final ICBFullScreenAd ad = new KSAdNetwork().createFullScreenAd();
        ad.setFullScreenAdListener(new ICBFullScreenAd.FullScreenAdListener() {
            public void onAdLoaded() { System.out.println("event: loaded"); }
            public void onAdLoadFailed(int code, String msg) { System.out.println("event: load failed " + code + " " + msg); }
            public void onAdVideoCache() { System.out.println("event: video cached"); }
            public void onFullScreenAdShow() { System.out.println("event: show"); }
            public void onFullScreenAdClick() { System.out.println("event: click"); }
            public void onFullScreenAdSkipped() { System.out.println("event: skipped"); }
            public void onFullVideoComplete() { System.out.println("event: complete"); }
            public void onFullVideoError() { System.out.println("event: video error"); }
            public void onFullVideoAdClosed() { System.out.println("event: closed"); }
        });
        final CBFullScreenAdRequestBean request = new CBFullScreenAdRequestBean();
        request.ritId = rit.adn_rit_id;
        request.isLandscape = true;
        // Returning null makes the lambda a Callable. get with a timeout blocks until the load
        // ends, rethrows any exception from it, and throws TimeoutException after 5 seconds.
        CBThreadUtils.runOnThreadPool(() -> {
            ad.loadInThread(RuntimeEnvironment.getApplication(), request);
            return null;
        }).get(5, TimeUnit.SECONDS);
        System.out.println(rit.adn_name + " rit " + rit.adn_rit_id + ": eCPM = " + ad.getECPM() + ", ready = " + ad.isReadyStatus());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CBThreadUtils.runOnUIThread(() -> {
            ad.receiveBidResultInUIThread(true, ad.getECPM(), 0, null);
            // The cast reaches the ad object inside KSFullScreenAd to print the eCPM passed on by
            // the win. It throws ClassCastException if createFullScreenAd returns another type.
            System.out.println("bid won, KS told " + ((KsAdSDK.FullScreenVideoAd) ((KSFullScreenAd) ad).fullScreenVideoAd).bidEcpm);
            ad.showInUIThread(activity);
        });
        // Runs work still queued on the main looper, so the readiness printed next follows the
        // show.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ready after show = " + ad.isReadyStatus());
    }
}
