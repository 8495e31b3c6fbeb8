/*
 * Loads each Mintegral loader the way the mediation host does and checks what reaches the host.
 * MediationAdHost keeps every ad object it is given in ads and every notice in notices, in arrival
 * order; ids() lists the notice ids and last(id) returns the latest notice with that id. Tests
 * then call ask on an ad with a numeric key and an optional pair list built by values, and compare
 * the ids heard afterwards. Ids, keys and error codes are checked by value only. JUnit builds a
 * new instance for each test, so every test starts with a fresh activity, content view and host.
 */
package com.bytedance.msdk.adapter.mintegral;

import static com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdHost.values;
import static com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl.AD_CACHED;
import static com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl.LOAD_FAIL;
import static com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl.LOAD_SUCCESS;
import static com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet.*;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
import static com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus.AD_IS_READY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.ad.MApiIMediationViewBinderReversal;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdHost;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.native_ad.MediationNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.widget.MBAdChoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Each format as the mediation host loads it: by loader class name, then realLoader with a slot. */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdapterTest {
    private static final String PKG = "com.bytedance.msdk.adapter.mintegral.";
    /**
     * The activity is built through its full setup, so content is attached to a window and views
     * added to it get attached too.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout content = activity.findViewById(android.R.id.content);
    private final MediationAdHost host = new MediationAdHost();

    private MediationAdLoaderImpl load(String loader, Context context, Object... slotPairs) throws Exception {
        // The loader is named by its full class name, PKG plus the simple name. Every call below
        // passes slotPairs as alternating key and value, such as ADN_ID, "banner-unit", WIDTH,
        // 640.
        return host.load(PKG + loader, context, new MediationAdSlotValueSet(values(slotPairs)));
    }

    private MediationAdHost.Ad ad(int index) {
        return host.ads.get(index);
    }

    /** The load result: the host's ad objects on success. */
    private List<?> loaded() {
        // A fail notice makes this assertion fail before the success notice is read. The list read
        // from the success notice is compared with the host's own ad objects.
        assertEquals(null, host.last(LOAD_FAIL));
        return host.last(LOAD_SUCCESS).value(0, List.class);
    }

    private void assertFailed(String msg) {
        // A failure notice carries the code at position 0 and the message at position 1; all
        // failures checked here use 80001.
        assertEquals(Integer.valueOf(80001), host.last(LOAD_FAIL).value(0, Integer.class));
        assertEquals(msg, host.last(LOAD_FAIL).value(1, String.class));
    }

    /** The ids the host heard after the given number of notifications. */
    private List<Integer> idsAfter(int count) {
        // Drops the first count ids. For example, after a banner load the ids start with the
        // single LOAD_SUCCESS, so idsAfter(1) keeps only what followed it.
        return host.ids().subList(count, host.ids().size());
    }

    private void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void banner_reportsImpressionAndClick_andIsDestroyed() throws Exception {
        load("MintegralBannerLoader", activity, ADN_ID, "banner-unit", WIDTH, 640, HEIGHT, 100);
        assertEquals(Collections.singletonList(ad(0)), loaded());
        // Key 6081 returns the ad's View. Here that is an MBBannerView whose layout width comes
        // from the WIDTH slot value 640.
        View banner = ad(0).ask(6081, null, View.class);
        assertTrue(banner instanceof MBBannerView);
        assertEquals(640, banner.getLayoutParams().width);
        assertEquals("banner-unit", ad(0).ask(8147, null, String.class));
        // Adding the banner to content attaches it to the window; after the click the host has
        // heard 1008 and then 1009.
        content.addView(banner);
        banner.performClick();
        assertEquals(Arrays.asList(1008, 1009), idsAfter(1));
        assertEquals(AD_IS_READY, ad(0).ask(8121, null, Object.class));
        // The test idles the main looper before reading 8120 and 8121, so any work that 8109
        // posted to the main thread has run.
        ad(0).ask(8109, null, Void.class);
        idleMainLooper();
        assertEquals(true, ad(0).ask(8120, null, Boolean.class));
        assertEquals(AD_IS_NOT_READY, ad(0).ask(8121, null, Object.class));
    }

    @Test
    public void bannerSlotSubType4_expressNative_reportsTheView() throws Exception {
        load("MintegralBannerLoader", activity, ADN_ID, "express-unit", ADM, "bid-1", AD_SUB_TYPE, 4, ORIGIN_TYPE, 1);
        // This load produces exactly an 8140 notice and then LOAD_SUCCESS. Its 8033 value is true
        // for ORIGIN_TYPE 1, while the next test shows false for ORIGIN_TYPE 2.
        assertEquals(Arrays.asList(8140, LOAD_SUCCESS), host.ids());
        assertEquals(true, host.last(8140).value(8033, Boolean.class));
        assertEquals(AD_IS_READY, ad(0).ask(8121, null, Object.class));
        content.addView(ad(0).ask(6081, null, View.class));
        // Index 2 is the first id after the two load ids. It arrives once the view is attached to
        // content, with no click.
        assertEquals(1008, (int) host.ids().get(2));
    }

    @Test
    public void bannerSlotSubType4_selfRenderNative_registersViews() throws Exception {
        load("MintegralBannerLoader", activity, ADN_ID, "native-unit", AD_SUB_TYPE, 4, ORIGIN_TYPE, 2);
        assertEquals(Collections.singletonList(ad(0)), loaded());
        // The 8140 notice carries the unit id under 8045.
        assertEquals("native-unit", host.last(8140).value(8045, String.class));
        assertEquals(false, host.last(8140).value(8033, Boolean.class));
        FrameLayout media = registerViews(ad(0));
        FrameLayout container = (FrameLayout) media.getParent();
        // After registration an MBAdChoice sits in the container under the adapter's view id, and
        // the media slot holds exactly one child, which is the view that gets clicked.
        assertTrue(container.findViewById(R.id.tt_mediation_mtg_ad_choice) instanceof MBAdChoice);
        assertEquals(1, media.getChildCount());
        media.getChildAt(0).performClick();
        assertEquals(Arrays.asList(1008, 1009), idsAfter(2));
    }

    /** Registers a container with a media slot and returns the slot. */
    private FrameLayout registerViews(MediationAdHost.Ad ad) {
        FrameLayout container = new FrameLayout(activity);
        FrameLayout media = new FrameLayout(activity);
        // The media slot needs a real id because the binder refers to it only through
        // MEDIA_VIEW_ID; a view that was never given an id has NO_ID.
        media.setId(View.generateViewId());
        container.addView(media);
        // Keys passed with 8159: 20033 holds the activity, 8067 the container, 8068 an empty list,
        // and 8071 a binder that maps MEDIA_VIEW_ID to the slot's id.
        ad.ask(8159, values(20033, activity, 8067, container, 8068, Collections.emptyList(),
                8071, MediationAdHost.holding(values(MApiIMediationViewBinderReversal.MEDIA_VIEW_ID, media.getId()))),
                Void.class);
        return media;
    }

    @Test
    public void nativeFeed_selfRender_loadsTheAskedCount_andReportsShowAndClick() throws Exception {
        load("MintegralNativeLoader", activity, ADN_ID, "feed-unit", AD_COUNT, 2);
        // AD_COUNT 2 gives one 8140 notice per ad, then a single LOAD_SUCCESS that lists both ads.
        assertEquals(Arrays.asList(8140, 8140, LOAD_SUCCESS), host.ids());
        assertEquals(Arrays.asList(ad(0), ad(1)), loaded());
        FrameLayout media = registerViews(ad(1));
        media.performClick();
        assertEquals(Arrays.asList(1008, 1009), idsAfter(3));
        // Notices 0 to 2 are the load; index 4 is the 1009 from clicking the second ad, and it
        // names "ad2" as its source.
        assertEquals("ad2", host.notices.get(4).from);
        // After 8195 a click on the same slot adds nothing, so the count stays at 5.
        ad(1).ask(8195, null, Void.class);
        media.performClick();
        assertEquals(5, host.notices.size());
    }

    @Test
    public void nativeFeed_mixedFill_reportsTheLoadedAdsOnce_whileAnotherSlotLoads() throws Exception {
        // The same scenario runs once for self-render and once for express. Notices and ads are
        // cleared at the start of each pass, so the checks see only that pass.
        for (boolean express : new boolean[] {false, true}) {
            host.notices.clear();
            host.ads.clear();
            // The loader loaded with AD_COUNT 0 is given to each ad object that the test builds by
            // hand below, together with this host.
            MintegralNativeLoader loader = (MintegralNativeLoader) load("MintegralNativeLoader", activity,
                    ADN_ID, "feed-unit", EXPRESS, express, AD_COUNT, 0);
            MediationAdSlotValueSet filled = new MediationAdSlotValueSet(values(ADN_ID, "feed-unit"));
            MediationAdSlotValueSet noFill = new MediationAdSlotValueSet(values(ADN_ID, "nofill-unit"));
            if (express) {
                new MintegralNativeExpressAd(activity, filled, loader, host).load(3);
            } else {
                new MintegralNativeAd(filled, loader, host).loadAd(activity, 3);
            }
            // A load on a separate MediationAdHost for another unit runs between the requests, so
            // its notices never enter this host.
            new MediationAdHost().load(PKG + "MintegralNativeLoader", activity,
                    new MediationAdSlotValueSet(values(ADN_ID, "other-unit", EXPRESS, express, AD_COUNT, 3)));
            if (express) {
                new MintegralNativeExpressAd(activity, filled, loader, host).load(3);
                new MintegralNativeExpressAd(activity, noFill, loader, host).load(3);
            } else {
                // For self-render the second result is an empty onAdLoaded with adCount 3 rather
                // than a second filled load.
                MintegralNativeAd empty = new MintegralNativeAd(filled, loader, host);
                empty.adCount = 3;
                empty.adListener.onAdLoaded(Collections.emptyList(), 0);
                new MintegralNativeAd(noFill, loader, host).loadAd(activity, 3);
            }
            // In the end the host must hold one LOAD_SUCCESS that lists the filled ads: 2 for
            // express (two filled loads) and 1 for self-render (one filled load plus the empty
            // result). The no-fill request and the other host's load add no second success.
            assertEquals(host.ads.subList(0, express ? 2 : 1), loaded());
            assertEquals(1, Collections.frequency(host.ids(), LOAD_SUCCESS));
        }
    }

    @Test
    public void viewBinder_keepsEachGroupImageId() {
        MediationViewBinder binder = Utils.buildViewBinder(MediationAdHost.holding(values(
                MApiIMediationViewBinderReversal.GROUP_IMAGE_1_ID, 1, MApiIMediationViewBinderReversal.GROUP_IMAGE_2_ID, 2,
                MApiIMediationViewBinderReversal.GROUP_IMAGE_3_ID, 3)));
        // The three group image ids go in as 1, 2 and 3 and come out in the same fields of the
        // binder.
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(binder.groupImage1Id, binder.groupImage2Id, binder.groupImage3Id));
    }

    @Test
    public void nativeFeed_express_rendersAndReportsShowAndClick_thenFailsRenderOnceDestroyed() throws Exception {
        load("MintegralNativeLoader", activity, ADN_ID, "feed-unit", ADM, "bid-2", EXPRESS, true, AD_COUNT, 3, WIDTH, 640);
        // With a bid token (ADM) only one ad is loaded, even though AD_COUNT asks for 3.
        assertEquals("bidding loads one ad", Collections.singletonList(ad(0)), loaded());
        assertEquals(AD_IS_READY, ad(0).ask(8121, null, Object.class));
        // Key 6083 starts the render. The success notice reports width 640 from the WIDTH slot and
        // height 500, a height the slot never set.
        ad(0).ask(6083, null, Void.class);
        MediationAdHost.Notice rendered = host.last(MediationNativeAd.RENDER_SUCCESS);
        assertEquals(640f, rendered.value(0, Float.class), 0);
        assertEquals(500f, rendered.value(1, Float.class), 0);
        View view = ad(0).ask(6081, null, View.class);
        content.addView(view);
        view.performClick();
        assertEquals(Arrays.asList(1008, 1009), idsAfter(3));

        // After 8109, 8120 reads true at once. A render started after the looper has idled fails
        // with 80003 at position 1 of RENDER_FAIL.
        ad(0).ask(8109, null, Void.class);
        assertEquals(true, ad(0).ask(8120, null, Boolean.class));
        idleMainLooper();
        ad(0).ask(6083, null, Void.class);
        assertEquals(Integer.valueOf(80003), host.last(MediationNativeAd.RENDER_FAIL).value(1, Integer.class));
    }

    @Test
    public void fullScreenVideo_loadsShowsOnceAndIsDestroyed() throws Exception {
        MintegralFullVideoLoader loader = (MintegralFullVideoLoader) load("MintegralFullVideoLoader", activity,
                ADN_ID, "video-unit", ADM, "bid-3");
        // Full-screen video reports LOAD_SUCCESS and then AD_CACHED, and the AD_CACHED notice
        // carries the ad object itself at position 0.
        assertEquals(Arrays.asList(LOAD_SUCCESS, AD_CACHED), host.ids());
        assertEquals(ad(0), host.last(AD_CACHED).value(0, Object.class));
        assertEquals(AD_IS_READY, ad(0).ask(8121, null, Object.class));
        // Key 8113 with the activity under 20033 shows the ad. Ids 1008, 1026 and 1014 follow the
        // two load ids, and afterwards 8121 reports not ready.
        ad(0).ask(8113, values(20033, activity), Void.class);
        assertEquals(Arrays.asList(1008, 1026, 1014), idsAfter(2));
        assertEquals(AD_IS_NOT_READY, ad(0).ask(8121, null, Object.class));
        // Destroying through the loader, rather than through ask(8109), also makes the ad's 8120
        // read true.
        loader.destroy();
        assertEquals(true, ad(0).ask(8120, null, Boolean.class));
    }

    @Test
    public void interstitial_loadsAndShows_thenASecondShowFails() throws Exception {
        load("MintegralInterstitialLoader", activity, ADN_ID, "interstitial-unit");
        assertEquals(Collections.singletonList(ad(0)), loaded());
        ad(0).ask(8113, values(20033, activity), Void.class);
        ad(0).ask(8113, values(20033, activity), Void.class);
        // Only the second show adds 1017. Its 8014 value is 0, while the reward test's second show
        // gets 80005.
        assertEquals(Arrays.asList(1008, 1014, 1017), idsAfter(1));
        assertEquals(Integer.valueOf(0), host.last(1017).value(8014, Integer.class));
    }

    @Test
    public void rewardVideo_grantsTheRewardOnClose_thenASecondShowFailsWith80005() throws Exception {
        // USER_ID is passed in the slot and comes back in the reward notice under 8019.
        load("MintegralRewardLoader", activity, ADN_ID, "reward-unit", USER_ID, "user-1");
        assertEquals(Arrays.asList(LOAD_SUCCESS, AD_CACHED), host.ids());
        ad(0).ask(8113, values(20033, activity), Void.class);
        // One show yields 8230, 8118, 8231 and 8116 in that order. The 8231 notice carries true, 1
        // and the user id under 8017 to 8019.
        assertEquals(Arrays.asList(8230, 8118, 8231, 8116), idsAfter(2));
        MediationAdHost.Notice reward = host.last(8231);
        assertEquals(true, reward.value(8017, Boolean.class));
        assertEquals(Integer.valueOf(1), reward.value(8018, Integer.class));
        assertEquals("user-1", reward.value(8019, String.class));

        ad(0).ask(8113, values(20033, activity), Void.class);
        // A second show fails with 80005 and the message "ad is not ready" under 8014 and 8015.
        assertEquals(Integer.valueOf(80005), host.last(1017).value(8014, Integer.class));
        assertEquals("ad is not ready", host.last(1017).value(8015, String.class));
    }

    @Test
    public void splash_showsInTheContainer_isClicked_andIsDismissedAfterItsCountdown() throws Exception {
        MintegralSplashLoader loader = (MintegralSplashLoader) load("MintegralSplashLoader", activity,
                ADN_ID, "splash-unit", ADM, "bid-4", LOAD_TIME_OUT, 3000);
        assertEquals(Collections.singletonList(ad(0)), loaded());
        assertEquals(AD_IS_READY, ad(0).ask(8121, null, Object.class));
        // Key 6152 with content under 20060 puts the splash view into content as its first child.
        ad(0).ask(6152, values(20060, content), Void.class);
        content.getChildAt(0).performClick();
        // idleFor moves the main looper's clock 5 s ahead, so delayed work due within that time
        // runs. Afterwards 1011 has been heard and content has no children left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList(1008, 1009, 1011), idsAfter(1));
        assertEquals(0, content.getChildCount());
        loader.destroy();
        assertEquals(true, ad(0).ask(8120, null, Boolean.class));
    }

    @Test
    public void checkedErrors_reachTheHostAs80001() throws Exception {
        // A null context and a null value set fail with the same message. The second case calls
        // host.load directly because load() always builds a value set.
        load("MintegralBannerLoader", null, ADN_ID, "banner-unit");
        assertFailed("context is null or adSlotValueSet is null");
        host.load(PKG + "MintegralRewardLoader", activity, null);
        assertFailed("context is null or adSlotValueSet is null");
        // ORIGIN_TYPE 3, outside the 1 and 2 used above, fails with the loader's own message.
        load("MintegralBannerLoader", activity, ADN_ID, "native-unit", AD_SUB_TYPE, 4, ORIGIN_TYPE, 3);
        assertFailed("渲染类型错误");
        // Express feeds are given the application context instead of the activity here, and that
        // load fails.
        load("MintegralNativeLoader", activity.getApplicationContext(), ADN_ID, "feed-unit", EXPRESS, true, AD_COUNT, 1);
        assertFailed("需要Activity ,但传的是context");
    }

    @Test
    public void noFill_reachesTheHostAs80001_onceALoad() throws Exception {
        // Each row is a loader name followed by optional slot pairs; the loop adds ADN_ID and
        // "nofill-unit" to every row.
        Object[][] loads = {
                {"MintegralBannerLoader"},
                {"MintegralBannerLoader", AD_SUB_TYPE, 4, ORIGIN_TYPE, 1},
                {"MintegralBannerLoader", AD_SUB_TYPE, 4, ORIGIN_TYPE, 2},
                {"MintegralNativeLoader", AD_COUNT, 2},
                {"MintegralNativeLoader", AD_COUNT, 2, EXPRESS, true},
                {"MintegralFullVideoLoader"},
                {"MintegralInterstitialLoader"},
                {"MintegralRewardLoader", ADM, "nofill-token"},
                {"MintegralSplashLoader"},
        };
        for (Object[] each : loads) {
            host.notices.clear();
            // Example: {"MintegralNativeLoader", AD_COUNT, 2} has length 3. copyOfRange gives
            // [AD_COUNT, 2], copyOf pads it to 4 entries, and the last two become ADN_ID and
            // "nofill-unit". A row with only a name gives just those two.
            Object[] slot = Arrays.copyOf(Arrays.copyOfRange(each, 1, each.length), each.length + 1);
            slot[each.length - 1] = ADN_ID;
            slot[each.length] = "nofill-unit";
            load((String) each[0], activity, slot);
            // The ids from the first LOAD_FAIL onward must be exactly that one id. This rules out
            // a second failure and anything reported after it; with no failure, indexOf returns -1
            // and subList throws.
            assertEquals(Arrays.toString(each), Collections.singletonList(LOAD_FAIL),
                    host.ids().subList(host.ids().indexOf(LOAD_FAIL), host.ids().size()));
            assertFailed("no fill");
        }
    }
}
