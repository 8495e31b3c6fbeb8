/*
 * Wraps a Kuaishou full-screen video ad for client bidding. loadInThread casts the request and
 * calls loadAd, which stores the rit id and request, asks the Kuaishou load manager for an ad and
 * keeps the first ad delivered. The bidding flow then reads getECPM and isReadyStatus, reports the
 * bid outcome through receiveBidResultInUIThread, and shows the ad with showInUIThread(Activity),
 * which routes playback events to the base-class callbacks. onDestroy drops the ad, after which
 * the price reads 0 and show only logs.
 */
package com.ss.union.game.sdk.ad.ks;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;

import java.util.List;
import java.util.Map;

public class KSFullScreenAd extends ICBFullScreenAd {

    /**
     * Set by the load callbacks and cleared by onDestroy; each method that uses it checks it for
     * null first.
     */
    public KsFullScreenVideoAd fullScreenVideoAd;
    /**
     * Serves both as the log prefix and as the Kuaishou scene id, which loadAd parses as a long.
     */
    public String adRitId;
    public CBFullScreenAdRequestBean requestBean;

    private void logMessage(String value) {
        KSLogUtils.log("KSFullScreenAd", adRitId, value);
    }

    @Override
    public double getECPM() {
        // No ad prices at 0, and a negative price is clamped to 0. For example, -5 becomes 0 and
        // 12.5 stays 12.5.
        double ecpm = fullScreenVideoAd != null ? fullScreenVideoAd.getECPM() : 0;
        logMessage("getECPM = " + ecpm);
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public boolean isReadyStatus() {
        // Ready only when an ad is held and Kuaishou reports it enabled.
        boolean adEnable = fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable();
        logMessage("isReady = " + adEnable);
        return adEnable;
    }

    @Override
    public void loadInThread(Context context, Object request) {
        // The request must be a CBFullScreenAdRequestBean, or a ClassCastException is thrown. A
        // null request fails when its ritId is read.
        loadAd(context, (CBFullScreenAdRequestBean) request);
    }

    @Override
    public void onDestroy() {
        logMessage("onDestroy");
        // After this, the price is 0, readiness is false, and bid reports and show only log.
        fullScreenVideoAd = null;
    }

    @Override
    public void onPause() {
        logMessage("onPause");
    }

    @Override
    public void onResume() {
        logMessage("onResume");
    }

    @Override
    public void receiveBidResultInUIThread(boolean isSuccess, double winECpm, int reason, Map<String, Object> map) {
        logMessage("receiveBidResult = " + isSuccess);
        if (fullScreenVideoAd != null) {
            if (isSuccess) {
                // 竞价成功时上报自身 ecpm - 1
                fullScreenVideoAd.setBidEcpm(KsBiddingResultUtils.getWinEcpm(adRitId, getECPM()));
            } else {
                // 将竞价失败原因转为快手所需的原因后上报
                fullScreenVideoAd.reportAdExposureFailed(KsBiddingResultUtils.mapLossReason(reason), KsBiddingResultUtils.getLoseReason(adRitId, winECpm));
            }
        } else {
            logMessage("receiveBidResultInUIThread ksFullScreenVideoAd is null");
        }
    }

    @Override
    public void showInUIThread(Activity activity) {
        if (fullScreenVideoAd != null) {
            logMessage("showInUIThread");
            // Landscape only when a request was loaded and asked for it; otherwise showLandscape
            // receives false.
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(requestBean != null && requestBean.isLandscape)
                    .build();
            // The listener is set before the show call, so each playback event reaches the
            // matching base-class callback. onPageDismiss is reported as the close and
            // onVideoPlayStart as the show.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    logMessage("onAdClicked");
                    callFullScreenAdClick();
                }

                @Override
                public void onPageDismiss() {
                    logMessage("onADClose");
                    callFullVideoAdClosed();
                }

                @Override
                public void onSkippedVideo() {
                    logMessage("onSkippedVideo");
                    callFullScreenAdSkipped();
                }

                @Override
                public void onVideoPlayEnd() {
                    logMessage("onVideoComplete");
                    callFullVideoComplete();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    logMessage("onVideoPlayError params1 = " + code + "---params2 = " + extra);
                    callFullVideoError();
                }

                @Override
                public void onVideoPlayStart() {
                    logMessage("onADShow");
                    callFullScreenAdShow();
                }
            });

            fullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
        } else {
            logMessage("showInUIThread error ksFullScreenVideoAd is null");
        }

    }

    public void loadAd(Context context, CBFullScreenAdRequestBean requestBean) {
        // requestBean must be non-null. When a load manager exists, the ritId must parse as a
        // long, or Long.parseLong throws out of this method before any callback fires.
        this.adRitId = requestBean.ritId;
        this.requestBean = requestBean;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // Without a load manager the failure is logged and reported as a load failure.
        if (loadManager != null) {
            logMessage("start load");
            loadManager.loadFullScreenVideoAd(
                    new KsScene.Builder(Long.parseLong(adRitId)).build(),
                    new KsLoadManager.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            logMessage("onError code = " + code + "---message = " + message);
                            callAdLoadFailed(code, message);
                        }

                        @Override
                        public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                            logMessage("onFullScreenVideoAdLoad list.size = " + (list == null ? 0 : list.size()));
                            if (list != null && list.size() > 0) {
                                // Only the first ad of the list is kept, and the video is reported
                                // as cached.
                                fullScreenVideoAd = list.get(0);
                                callAdVideoCache();
                            } else {
                                callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                            }
                        }

                        @Override
                        public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
                            logMessage("onFullScreenVideoResult list.size = " + (list == null ? 0 : list.size()));
                            if (list != null && list.size() > 0) {
                                // Also keeps the first ad, replacing any ad stored by the other
                                // callback, and reports the load as finished.
                                fullScreenVideoAd = list.get(0);
                                callAdLoaded();
                            } else {
                                // An empty or null list counts as a load failure with the no-ad
                                // message.
                                callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                            }
                        }
                    }
            );
        } else {
            logMessage("loadInThread error loadManager is null");
            callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "loadManager is null");
        }
    }

    @Override
    public void showInUIThread(ViewGroup group) {
    }

}
