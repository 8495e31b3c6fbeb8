/*
 * Checks that MediationRewardVideoAd moves a show request made off the main thread onto the main
 * looper, and relays the wrapped ad's listener callbacks to its InteractionCallback in order. It
 * also checks that, in a distribution package, the ad posts its show-eCPM info to a loopback HTTP
 * server before it reports the show. One server lives for the whole class and answers according to
 * the request body. Its port reaches the code under test through the ssunion.core.base system
 * property. JUnit builds a new instance per test, so each test gets a fresh wrapped ad and event
 * list. The distribution switch is static, so tearDown turns it back off.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.ss.union.game.sdk.ad.ad_mediation.bean.RewardBundleModel;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MediationRewardVideoAdTest {

    private static HttpServer server;

    /** The SDK server on loopback: it echoes ad_info back under data.ad_info, answers "fail" with a 500 and "bare" with no data. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game_sdk/ad/get_show_ecpm", exchange -> {
            // The form body is URL-decoded, and the ad_info= prefix is then removed, so the body
            // ad_info=abc leaves abc.
            String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            String adInfo = body.replace("ad_info=", "");
            // For abc the reply is {"data":{"ad_info":{"echo":"abc"}}}. For bare the reply is {}
            // with status 200, so the client finds no data. For fail the echo body is still sent,
            // but with status 500.
            byte[] answer = ("bare".equals(adInfo) ? "{}" : "{\"data\":{\"ad_info\":{\"echo\":\"" + adInfo + "\"}}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders("fail".equals(adInfo) ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The property is set after start because only then is the bound port known.
        System.setProperty("ssunion.core.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @After
    public void tearDown() {
        // The flag is static, so clearing it keeps the next test outside distribution mode.
        GameOptionConfig.GameOption.OtherConfig.setDistribution(false);
    }

    /** The mediation SDK's side: a loaded ad and its manager. */
    static class FakeRewardAd implements TTRewardVideoAd, MediationRewardManager {
        /**
         * The listener is captured so that a test can fire the ad's callbacks itself.
         */
        RewardAdInteractionListener listener;
        /**
         * Counts calls to either show overload.
         */
        int shows;
        /**
         * Holds the scene enum and the scene string joined by a space, for example "GAME_REWARD
         * level".
         */
        String scene;
        /**
         * Returned by getMediaExtraInfo. showInDistributionPackage puts the get_show_ecpm_info
         * entry here.
         */
        final Map<String, Object> extra = new HashMap<>();

        /**
         * One object acts as both the ad and its own mediation manager.
         */
        public MediationRewardManager getMediationManager() { return this; }
        public void showRewardVideoAd(Activity activity) { shows++; }
        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenes) {
            shows++;
            scene = ritScenes + " " + scenes;
        }
        public void setRewardAdInteractionListener(RewardAdInteractionListener l) { listener = l; }
        public Map<String, Object> getMediaExtraInfo() { return extra; }
        public void destroy() {}
        public MediationAdEcpmInfo getShowEcpm() { return null; }
        public MediationAdEcpmInfo getBestEcpm() { return null; }
        public boolean isReady() { return true; }
    }

    private final FakeRewardAd fake = new FakeRewardAd();
    private final MediationRewardVideoAd ad = new MediationRewardVideoAd(fake, null);
    private final List<String> events = new ArrayList<>();
    /**
     * setup() takes the Robolectric activity through create, start and resume.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    {
        // Each callback appends a short tag, so a test can compare the full order with one list.
        ad.setInteractionCallback(new MediationRewardVideoAd.InteractionCallback() {
            public void onRewardedAdShow() { events.add("show"); }
            public void onRewardClick() { events.add("click"); }
            public void onRewardedAdClosed() { events.add("closed"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onVideoError() { events.add("error"); }
            public void onRewardVerify(boolean verify, int amount, String name, Map<String, Object> extra) {
                // The last part reads the reward name from the extra map. With the Bundle used
                // below, the entry is "reward true 10 coin coin".
                events.add("reward " + verify + " " + amount + " " + name + " " + extra.get(RewardBundleModel.KEY_REWARD_NAME));
            }
            public void onSkippedVideo() { events.add("skip"); }
        });
    }

    @Test
    public void showsFromAWorkerThreadOnTheMainThreadAndRelaysEachEvent() throws Exception {
        // After join the count is still 0, which shows the call was posted to the main looper
        // rather than run on the worker.
        Thread worker = new Thread(() -> ad.showRewardAd(activity, TTAdConstant.RitScenes.GAME_REWARD, "level"));
        worker.start();
        worker.join();
        assertEquals(0, fake.shows);
        // Running the main looper's queue performs the posted show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fake.shows);
        assertEquals("GAME_REWARD level", fake.scene);

        Bundle reward = new Bundle();
        reward.putInt(RewardBundleModel.KEY_REWARD_AMOUNT, 10);
        reward.putString(RewardBundleModel.KEY_REWARD_NAME, "coin");
        fake.listener.onAdShow();
        fake.listener.onAdVideoBarClick();
        fake.listener.onVideoComplete();
        fake.listener.onVideoError();
        // Both reward callbacks fire, yet the expected list holds a single reward entry, with the
        // name repeated from the Bundle's extras.
        fake.listener.onRewardVerify(true, 10, "coin", 0, "");
        fake.listener.onRewardArrived(true, 0, reward);
        fake.listener.onSkippedVideo();
        fake.listener.onAdClose();
        shadowOf(Looper.getMainLooper()).idle();

        // Events come out in the order they were fired, with the two reward callbacks merged into
        // one entry.
        assertEquals(Arrays.asList("show", "click", "complete", "error", "reward true 10 coin coin", "skip", "closed"), events);
    }

    /** Shows the ad in a distribution package whose ad carries the given show-eCPM info, and waits for the show event. */
    private void showInDistributionPackage(String showEcpmInfo) throws InterruptedException {
        // With distribution on, the show event waits for the show-eCPM report.
        GameOptionConfig.GameOption.OtherConfig.setDistribution(true);
        fake.extra.put("get_show_ecpm_info", showEcpmInfo);
        ad.showRewardAd(activity);
        fake.listener.onAdShow();
        // Polls for up to 250 × 20 ms, about 5 s. The HTTP round trip runs on another thread, and
        // its result is posted back to the main looper.
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one show event arrives, and no error, whatever the server answered.
        assertEquals(Arrays.asList("show"), events);
    }

    @Test
    public void aDistributionPackageReportsTheShowEcpmBeforeTheShowEvent() throws Exception {
        showInDistributionPackage("abc");

        // The echoed ad_info object is kept as a JSON string.
        assertEquals("{\"echo\":\"abc\"}", ad.getAdInfoJson());
    }

    @Test
    public void aServerErrorOrAnAnswerWithoutAdInfoStillReportsTheShow() throws Exception {
        // The server answers fail with status 500. Clearing the events lets the second call check
        // only its own show.
        showInDistributionPackage("fail");
        events.clear();
        showInDistributionPackage("bare");

        // Neither the 500 nor the answer without data leaves ad info stored.
        assertNull(ad.getAdInfoJson());
    }
}
