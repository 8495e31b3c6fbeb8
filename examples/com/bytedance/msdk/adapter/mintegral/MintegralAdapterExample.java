/*
 * Drives each loader through a MediationAdHost and prints what it receives. load makes a fresh
 * host for every scenario, so the host field always points at the latest one. It builds the slot
 * from alternating key and value arguments and returns the last ad that host recorded, or null.
 * run talks to each ad only through ask with numeric codes, adds returned views to the activity's
 * content frame and clicks them, and idles the main looper where posted work must run. The last
 * two loads pass a null context and another unit id, and their results are not used.
 */
package com.bytedance.msdk.adapter.mintegral;

import static com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdHost.values;
import static com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.ad.MApiIMediationViewBinderReversal;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdHost;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/**
 * The mediation host's part: loads each Mintegral format by loader class name with a slot it
 * builds, shows or renders it, and prints every notification the host receives.
 */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdapterExample {
    /**
     * Loader names are appended to this prefix to form the full class name that host.load
     * receives.
     */
    private static final String PKG = "com.bytedance.msdk.adapter.mintegral.";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The activity's content frame; shown views and the splash container are added here, and
     * getChildAt(0) later reads from it.
     */
    private final FrameLayout content = activity.findViewById(android.R.id.content);
    private MediationAdHost host;

    /** Loads with a new host and returns the host's object for the last ad created, if any. */
    private MediationAdHost.Ad load(String title, String loader, Object... slotPairs) throws Exception {
        System.out.println("== " + title);
        host = new MediationAdHost();
        host.load(PKG + loader, activity, new MediationAdSlotValueSet(values(slotPairs)));
        // Returns null when the host recorded no ad. The scenarios that chain ask or showAndClick
        // on the result need the load to have created one.
        if (host.ads.isEmpty()) {
            return null;
        }
        // Takes the newest ad, so a load that creates several returns only the last one; the
        // two-ad native feed reaches its first through host.ads.get(0) instead.
        MediationAdHost.Ad ad = host.ads.get(host.ads.size() - 1);
        System.out.println("   ready: " + ad.ask(8121, null, Object.class));
        return ad;
    }

    /** Puts the ad's view on screen and clicks it. */
    private void showAndClick(MediationAdHost.Ad ad) {
        // addView requires that the returned view has no parent yet, so each view can be shown
        // only once this way.
        View view = ad.ask(6081, null, View.class);
        content.addView(view);
        view.performClick();
    }

    @Test
    public void run() throws Exception {
        MediationAdHost.Ad ad = load("banner", "MintegralBannerLoader", ADN_ID, "banner-unit", WIDTH, 640, HEIGHT, 100);
        showAndClick(ad);
        ad.ask(8109, null, Void.class);
        // Runs what the ad posted to the main looper before the next ask reads its state.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("   destroyed: " + ad.ask(8120, null, Boolean.class));

        showAndClick(load("banner slot, express native", "MintegralBannerLoader", ADN_ID, "express-unit", AD_SUB_TYPE, 4, ORIGIN_TYPE, 1));
        load("banner slot, self-render native", "MintegralBannerLoader", ADN_ID, "native-unit", AD_SUB_TYPE, 4, ORIGIN_TYPE, 2);

        load("native feed, self-render", "MintegralNativeLoader", ADN_ID, "feed-unit", AD_COUNT, 2);
        FrameLayout container = new FrameLayout(activity);
        FrameLayout media = new FrameLayout(activity);
        media.setId(View.generateViewId());
        container.addView(media);
        View title = new View(activity);
        // Passes, as key and value pairs, the activity, the container, a one-element list holding
        // title, and a held value set that maps MEDIA_VIEW_ID to media's generated id. media must
        // be inside container under that unique id. Title is clicked next, so it has to be in that
        // list.
        host.ads.get(0).ask(8159, values(20033, activity, 8067, container, 8068, Collections.singletonList(title),
                8071, MediationAdHost.holding(values(MApiIMediationViewBinderReversal.MEDIA_VIEW_ID, media.getId()))),
                Void.class);
        title.performClick();

        ad = load("native feed, express", "MintegralNativeLoader", ADN_ID, "feed-unit", EXPRESS, true, AD_COUNT, 1, WIDTH, 640);
        ad.ask(6083, null, Void.class);
        showAndClick(ad);

        load("full-screen video", "MintegralFullVideoLoader", ADN_ID, "video-unit").ask(8113, values(20033, activity), Void.class);
        load("interstitial", "MintegralInterstitialLoader", ADN_ID, "interstitial-unit").ask(8113, values(20033, activity), Void.class);

        ad = load("reward video (bid), shown twice", "MintegralRewardLoader", ADN_ID, "reward-unit", ADM, "bid-token", USER_ID, "user-1");
        ad.ask(8113, values(20033, activity), Void.class);
        ad.ask(8113, values(20033, activity), Void.class);

        ad = load("splash, clicked, then its countdown ends", "MintegralSplashLoader", ADN_ID, "splash-unit", LOAD_TIME_OUT, 3000);
        ad.ask(6152, values(20060, content), Void.class);
        content.getChildAt(0).performClick();
        // idleFor moves the main looper's clock 5 seconds forward and runs every delayed message
        // due within that window, so timed work fires without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        System.out.println("== reward video, no context");
        // Uses a host of its own, so the host field still refers to the previous scenario.
        new MediationAdHost().load(PKG + "MintegralRewardLoader", null, new MediationAdSlotValueSet(values(ADN_ID, "reward-unit")));
        load("interstitial, no fill", "MintegralInterstitialLoader", ADN_ID, "nofill-unit");
    }
}
