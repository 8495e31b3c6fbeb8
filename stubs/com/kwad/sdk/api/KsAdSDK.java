/*
 * Stand-in for the Kuaishou ad SDK's entry point (com.kwad.sdk.api.KsAdSDK), which cannot be had
 * here. It starts with an app id and serves a load manager whose fill comes from the position id:
 * its last four digits are the eCPM (0 means no fill), and an id of 0 or less is an error.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsAdSDK {

    private static volatile KsLoadManager loadManager;
    public static volatile boolean personalRecommend;

    /**
     * Starts the SDK; it needs a context and an app id. Returns whether it started.
     */
    public static boolean init(Context context, String appId, boolean personalRecommend) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        KsAdSDK.personalRecommend = personalRecommend;
        loadManager = new LoadManager();
        return true;
    }

    /**
     * Null until init has succeeded.
     */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    static class LoadManager implements KsLoadManager {
        @Override
        public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
            if (scene.posId <= 0) {
                listener.onError(40003, "invalid position id " + scene.posId);
                return;
            }
            int ecpm = (int) (scene.posId % 10000);
            List<KsFullScreenVideoAd> ads = ecpm == 0
                    ? Collections.<KsFullScreenVideoAd>emptyList()
                    : Collections.<KsFullScreenVideoAd>singletonList(new FullScreenVideoAd(ecpm));
            listener.onFullScreenVideoAdLoad(new ArrayList<>(ads));
            listener.onFullScreenVideoResult(new ArrayList<>(ads));
        }
    }

    /**
     * A loaded full-screen ad. Showing plays it to the end and closes it; click, skip and
     * playError stand for what a viewer or the player would do while it shows.
     */
    public static class FullScreenVideoAd implements KsFullScreenVideoAd {
        private final int ecpm;
        private boolean shown;
        private FullScreenVideoAdInteractionListener listener;
        public Integer bidEcpm;
        public Integer lossReason;
        public AdExposureFailedReason lossDetail;

        FullScreenVideoAd(int ecpm) {
            this.ecpm = ecpm;
        }

        @Override
        public int getECPM() {
            return ecpm;
        }

        @Override
        public boolean isAdEnable() {
            return !shown;
        }

        @Override
        public void setBidEcpm(int bidEcpm) {
            this.bidEcpm = bidEcpm;
        }

        @Override
        public void reportAdExposureFailed(int lossReason, AdExposureFailedReason detail) {
            this.lossReason = lossReason;
            this.lossDetail = detail;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            if (activity == null || shown) {
                return;
            }
            shown = true;
            if (listener != null) {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
                listener.onPageDismiss();
            }
        }

        public void click() {
            if (shown && listener != null) {
                listener.onAdClicked();
            }
        }

        public void skip() {
            if (shown && listener != null) {
                listener.onSkippedVideo();
            }
        }

        public void playError(int what, int extra) {
            if (shown && listener != null) {
                listener.onVideoPlayError(what, extra);
            }
        }
    }
}
