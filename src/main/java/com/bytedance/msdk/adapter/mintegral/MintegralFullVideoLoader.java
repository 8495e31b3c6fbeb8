/*
 * Adapts a Mintegral interstitial-video ad to the mediation bridge. realLoader resets the load
 * flags and builds an MtFullVideoAd. That object uses the bidding handler when getAdm() is
 * non-empty and the plain handler otherwise. Every later operation (ready check, show, request id,
 * destroyed check) repeats the same getAdm() test, so it acts only on the handler that loadAd
 * created. Both handlers share one NewInterstitialListener. It sends load results and cache events
 * to the outer loader and display events to mGMAd by call id. The outer successNotified and
 * loadFailed flags are shared between that listener and isReadyStatus.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.JProtect;
import com.bytedance.sdk.openadsdk.mediation.MediationApiLog;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationBaseAdBridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationValueUtil;
import com.mbridge.msdk.newinterstitial.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MintegralFullVideoLoader extends MediationAdLoaderImpl {
    /**
     * Replaced on every realLoader call, so destroy() tears down only the most recent load.
     */
    public MtFullVideoAd fullVideoAd;

    // set once a load result (success or failure) has been reported
    public boolean successNotified = false;
    /**
     * Set by a resource load failure. While true, isReadyStatus answers not ready even if the
     * handler says it is ready, until the next realLoader call clears it.
     */
    public boolean loadFailed = false;

    /**
     * Does nothing if realLoader has not run yet, since fullVideoAd is still null.
     */
    public void destroy() {
        if (fullVideoAd != null) {
            fullVideoAd.onDestroy();
        }
    }

    @Override
    public void realLoader(Context context, MediationAdSlotValueSet adSlot) {
        MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader realLoader adnId:" + getAdnId());
        // Both flags are cleared before the new load, so a result left over from an earlier load
        // cannot suppress this load's single success or failure report.
        successNotified = false;
        loadFailed = false;
        fullVideoAd = new MtFullVideoAd(adSlot, getGMBridge());
        fullVideoAd.loadAd(context);
    }

    /**
     * Wraps one load attempt. loadAd creates only one of the two handlers, and the other field
     * stays null.
     */
    public class MtFullVideoAd extends MediationBaseAdBridge {
        public MBNewInterstitialHandler interstitialHandler;
        public MBBidInterstitialVideoHandler bidVideoHandler;

        public MtFullVideoAd(MediationAdSlotValueSet adSlot, Bridge gmBridge) {
            super(adSlot, gmBridge);
        }

        /**
         * Set on whichever handler is created. Load callbacks go through notifyLoadSuccess and
         * notifyLoadFailed, so the outer loader hears at most one result per load.
         */
        public NewInterstitialListener listener = new NewInterstitialListener() {
            @Override
            public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader onLoadCampaignSuccess ");
                // Success is reported at campaign load, before resources finish. The later
                // onResourceLoadSuccess only reports a cache event.
                notifyLoadSuccess();
            }

            @Override
            public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader onResourceLoadSuccess ");
                notifyAdCache();
            }

            @Override
            public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader onResourceLoadFail ");
                // A resource failure that comes after campaign success still sets loadFailed,
                // which turns isReadyStatus to not ready. No second result is sent to the loader.
                notifyLoadFailed(errorMsg);
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader onAdShow ");
                notifyAdShow();
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader onShowFail ");
                notifyShowFailed(errorMsg);
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader onAdClose ");
                notifyAdClose();
            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader onAdClicked ");
                notifyAdClick();
            }

            @JProtect
            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader onVideoComplete ");
                notifyVideoComplete();
            }

            // End-card and reward-close events are only logged, not forwarded.
            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader onEndcardShow ");
            }

            @Override
            public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader onAdCloseWithNIReward ");
            }
        };

        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public <T> T call(int id, ValueSet valueSet, Class<T> returnType) {
            if (id == 8121) {
                return (T) isReadyStatus();
            } else if (id == 8113) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader showAd");
                Activity showActivity = valueSet.objectValue(20033, Activity.class);
                if (showActivity != null) {
                    showAd(showActivity);
                }
            } else if (id == 8109) {
                onDestroy();
            } else if (id == 8120) {
                return (T) Boolean.valueOf(hasDestroyed());
            } else if (id == 8147) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader getReqId");
                return (T) getReqId();
            }
            return MediationValueUtil.checkClassType(returnType);
        }

        @JProtect
        private void loadInterstitial(Context context) {
            interstitialHandler = new MBNewInterstitialHandler(context, "", MintegralFullVideoLoader.this.getAdnId());
            // playVideoMute gets 1 when the slot is muted and 2 otherwise. It is set, together
            // with the listener, before load() starts the request.
            if (isMuted()) {
                interstitialHandler.playVideoMute(1);
            } else {
                interstitialHandler.playVideoMute(2);
            }
            interstitialHandler.setInterstitialVideoListener(listener);
            interstitialHandler.load();
        }

        @JProtect
        private void loadBidInterstitial(Context context, String payload) {
            bidVideoHandler = new MBBidInterstitialVideoHandler(context, "", MintegralFullVideoLoader.this.getAdnId());
            if (isMuted()) {
                bidVideoHandler.playVideoMute(1);
            } else {
                bidVideoHandler.playVideoMute(2);
            }

            bidVideoHandler.setInterstitialVideoListener(listener);
            // The ad markup from getAdm() itself is the bid payload.
            bidVideoHandler.loadFromBid(payload);
        }

        /**
         * Returns an empty string when the handler for the current getAdm() branch is null, for
         * example before load or after onDestroy.
         */
        public String getReqId() {
            String requestId = "";
            if (!TextUtils.isEmpty(MintegralFullVideoLoader.this.getAdm())) {
                if (bidVideoHandler != null) {
                    requestId = bidVideoHandler.getRequestId();
                }
            } else {
                if (interstitialHandler != null) {
                    requestId = interstitialHandler.getRequestId();
                }
            }
            return requestId;
        }


        @Override
        public boolean hasDestroyed() {
            // Checks only the handler for the current branch. With a non-empty adm, a null
            // bidVideoHandler reports destroyed whatever interstitialHandler holds.
            if (!TextUtils.isEmpty(MintegralFullVideoLoader.this.getAdm())) {
                return bidVideoHandler == null;
            }
            return interstitialHandler == null;
        }

        @Override
        public MediationConstant.AdIsReadyStatus isReadyStatus() {

            // Ready only when the branch's handler exists, reports ready, and no resource failure
            // was seen. For example, a ready handler with loadFailed true gives AD_IS_NOT_READY.
            if (!TextUtils.isEmpty(MintegralFullVideoLoader.this.getAdm())) {
                if (bidVideoHandler != null) {
                    if (bidVideoHandler.isBidReady()) {
                        if (loadFailed) {
                            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                        }
                        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                    }
                }
            } else {
                if (interstitialHandler != null) {
                    if (interstitialHandler.isReady()) {
                        if (loadFailed) {
                            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                        }
                        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                    }
                }
            }
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        @JProtect
        public void loadAd(Context context) {
            // A non-empty adm selects the bidding path. Both paths pass the application context to
            // the handler.
            if (!TextUtils.isEmpty(MintegralFullVideoLoader.this.getAdm())) {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader loadAdWithBid...loadAd start....");
                loadBidInterstitial(context.getApplicationContext(), MintegralFullVideoLoader.this.getAdm());
            } else {
                MediationApiLog.i("TTMediationSDK", "MintegralFullVideoLoader loadAdWithoutBid...loadAd start....");
                loadInterstitial(context.getApplicationContext());
            }
        }

        @Override
        public void onDestroy() {
            // The listener is detached before the cache is cleared, so later Mintegral callbacks
            // no longer reach this bridge. Both fields end null, which makes hasDestroyed true on
            // either branch.
            if (bidVideoHandler != null) {
                bidVideoHandler.setInterstitialVideoListener(null);
                bidVideoHandler.clearVideoCache();
            }
            bidVideoHandler = null;

            if (interstitialHandler != null) {
                interstitialHandler.setInterstitialVideoListener(null);
                interstitialHandler.clearVideoCache();
                interstitialHandler = null;
            }
        }

        @JProtect
        public void showAd(Activity activity) {
            // The activity argument is not passed to either handler. Nothing is shown if the
            // branch's handler is null.
            if (!TextUtils.isEmpty(MintegralFullVideoLoader.this.getAdm())) {
                if (bidVideoHandler != null) {
                    bidVideoHandler.showFromBid();
                }
            } else {
                if (interstitialHandler != null) {
                    interstitialHandler.show();
                }
            }
        }


        @JProtect
        private void notifyLoadSuccess() {
            // successNotified is shared with notifyLoadFailed, so success and failure can be
            // reported only once between them per load.
            if (!successNotified) {
                successNotified = true;
                MintegralFullVideoLoader.this.notifyAdSuccess(this, mGMAd);
            }
        }

        @JProtect
        private void notifyLoadFailed(String msg) {
            // loadFailed is set even when a result was already sent, so a late failure still makes
            // isReadyStatus return not ready.
            loadFailed = true;
            if (!successNotified) {
                successNotified = true;
                MintegralFullVideoLoader.this.notifyAdFailed(80001, msg);
            }
        }

        @JProtect
        private void notifyAdCache() {
            // Not guarded by successNotified, so it fires on every resource success.
            MintegralFullVideoLoader.this.notifyAdCache(mGMAd, -1, "");
        }

        @JProtect
        private void notifyShowFailed(String msg) {
            // Sends 0 under 8014 and a fixed message under 8015 with call id 1017. It is skipped
            // when mGMAd is null.
            if (mGMAd != null) {
                MediationValueSetBuilder builder = MediationValueSetBuilder.create();
                builder.add(8014, 0);
                builder.add(8015, "广告展示失败");
                mGMAd.call(1017, builder.build(), Void.class);
            }
        }

        @JProtect
        private void notifyAdShow() {
            // This forwarder and the ones after it do nothing when mGMAd is null.
            if (mGMAd != null) {
                mGMAd.call(1008, null, Void.class);
            }
        }

        @JProtect
        private void notifyAdClose() {
            if (mGMAd != null) {
                mGMAd.call(1014, null, Void.class);
            }
        }

        @JProtect
        private void notifyAdClick() {
            if (mGMAd != null) {
                mGMAd.call(1009, null, Void.class);
            }
        }

        @JProtect
        private void notifyVideoComplete() {
            if (mGMAd != null) {
                mGMAd.call(1026, null, Void.class);
            }
        }

    }
}
