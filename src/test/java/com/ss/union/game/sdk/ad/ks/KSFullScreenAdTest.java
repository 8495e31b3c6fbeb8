/*
 * Checks a KSFullScreenAd created by an initialised KSAdNetwork. It covers loading by rit id, the
 * ad's price, reporting the bid result and relaying show events to the FullScreenAdListener. setUp
 * builds a new network and ad for every test and records each listener call as a short tag. The
 * assertions pin what the KS classes do here: rit 7001250 fills at 1250, 7000000 gives no ad, and
 * 0 fails as an invalid position.
 */
package com.ss.union.game.sdk.ad.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBBiddingLossReason;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KSFullScreenAdTest {

    private final List<String> events = new ArrayList<>();
    private KSFullScreenAd ad;

    @Before
    public void setUp() {
        CBAdnConfigBean config = new CBAdnConfigBean();
        config.app_id = "ks-app";
        KSAdNetwork network = new KSAdNetwork();
        network.init(RuntimeEnvironment.getApplication(), config);
        // The cast exposes fullScreenVideoAd and the thread-specific load, show and bid methods.
        ad = (KSFullScreenAd) network.createFullScreenAd();
        ad.setFullScreenAdListener(new ICBFullScreenAd.FullScreenAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdLoadFailed(int code, String msg) { events.add("failed " + code + " " + msg); }
            public void onAdVideoCache() { events.add("cache"); }
            public void onFullScreenAdShow() { events.add("show"); }
            public void onFullScreenAdClick() { events.add("click"); }
            public void onFullScreenAdSkipped() { events.add("skip"); }
            public void onFullVideoComplete() { events.add("complete"); }
            public void onFullVideoError() { events.add("error"); }
            public void onFullVideoAdClosed() { events.add("closed"); }
        });
    }

    /**
     * Events are checked right after this returns, so the load callbacks are expected to arrive
     * before it returns.
     */
    private void load(String ritId) {
        CBFullScreenAdRequestBean request = new CBFullScreenAdRequestBean();
        request.ritId = ritId;
        ad.loadInThread(RuntimeEnvironment.getApplication(), request);
    }

    @Test
    public void loadsAFilledAdWithItsPriceAndReportsAWonBid() {
        load("7001250");

        // The cache event comes before the loaded event.
        assertEquals(Arrays.asList("cache", "loaded"), events);
        assertEquals(1250.0, ad.getECPM(), 0);
        assertTrue(ad.isReadyStatus());
        // A won bid is reported to KS as 1249, one below the loaded price of 1250.
        ad.receiveBidResultInUIThread(true, 0, 0, null);
        assertEquals(Integer.valueOf(1249), ((KsAdSDK.FullScreenVideoAd) ad.fullScreenVideoAd).bidEcpm);
    }

    @Test
    public void reportsALostBidWithTheMappedReasonAndTheWinnersPrice() {
        load("7001250");
        KsAdSDK.FullScreenVideoAd loaded = (KsAdSDK.FullScreenVideoAd) ad.fullScreenVideoAd;
        // Each row maps a loss reason to the KS code the test expects: low price to 2, no ad to 3
        // and timeout to 0.
        int[][] reasonToKs = {{CBBiddingLossReason.LOW_PRICE.getLossReason(), 2},
                {CBBiddingLossReason.NO_AD.getLossReason(), 3}, {CBBiddingLossReason.TIME_OUT.getLossReason(), 0}};
        for (int[] pair : reasonToKs) {
            // The winning price 1300.8 reaches KS as 1300, with the fraction dropped.
            ad.receiveBidResultInUIThread(false, 1300.8, pair[0], null);
            assertEquals(Integer.valueOf(pair[1]), loaded.lossReason);
            assertEquals(1300, loaded.lossDetail.winEcpm);
        }
    }

    @Test
    public void showsTheAdAndRelaysEachOfItsSixEvents() {
        load("7001250");
        events.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Showing yields show, complete and closed. The click, skip and error that follow are
        // fired directly on the loaded KS ad.
        ad.showInUIThread(activity);
        KsAdSDK.FullScreenVideoAd shown = (KsAdSDK.FullScreenVideoAd) ad.fullScreenVideoAd;
        shown.click();
        shown.skip();
        shown.playError(1, 2);

        assertEquals(Arrays.asList("show", "complete", "closed", "click", "skip", "error"), events);
        // A shown ad is no longer ready.
        assertFalse(ad.isReadyStatus());
    }

    @Test
    public void noFillAndAnInvalidPositionFailTheLoad() {
        // The two loads yield three failure callbacks, two with code 40001 and then one with
        // 40003, and the test fixes that exact sequence.
        load("7000000");
        load("0");

        assertEquals(Arrays.asList("failed 40001 load error: no ad", "failed 40001 load error: no ad",
                "failed 40003 invalid position id 0"), events);
        assertFalse(ad.isReadyStatus());
        // A failed load leaves the ad not ready, with an eCPM of 0.
        assertEquals(0.0, ad.getECPM(), 0);
    }
}
