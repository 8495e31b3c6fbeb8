/*
 * Stand-in for the Kuaishou ad SDK's full-screen video ad interface (com.kwad.sdk.api.KsFullScreenVideoAd).
 */
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsFullScreenVideoAd {

    int getECPM();

    boolean isAdEnable();

    void setBidEcpm(int bidEcpm);

    void reportAdExposureFailed(int lossReason, AdExposureFailedReason detail);

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config);

    interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }
}
