/*
 * Adapts a non-bidding Mintegral interstitial to the mediation bridge. realLoader builds an
 * MtInterstitialAd and loads it with the application context, and skips the load when context is
 * null. The shared listener reports success to the outer loader only after resources finish
 * loading, and failure on resource failure. Show, close, click and show-failure events go to mGMAd
 * by call id. The bridge's call dispatch answers the same ids as the full-video loader, and a null
 * handler counts as destroyed.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.app.Activity;
import android.content.Context;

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
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MintegralInterstitialLoader extends MediationAdLoaderImpl {
    /**
     * Replaced on each realLoader call that has a non-null context.
     */
    public MtInterstitialAd interstitialAd;

    @Override
    public void realLoader(Context context, MediationAdSlotValueSet adSlot) {
        if (context != null) {
            MediationApiLog.i("TTMediationSDK", "MintegralInterstitialLoader realLoader adnId:" + getAdnId());
            interstitialAd = new MtInterstitialAd(adSlot, getGMBridge());
            interstitialAd.loadAd(context.getApplicationContext());
        }
    }

    public class MtInterstitialAd extends MediationBaseAdBridge {
        public MBNewInterstitialHandler interstitialHandler;
        /**
         * Set true on resource success and false on resource failure.
         */
        public boolean loaded;

        public MtInterstitialAd(MediationAdSlotValueSet adSlot, Bridge gmBridge) {
            super(adSlot, gmBridge);
        }

        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public <T> T call(int id, ValueSet valueSet, Class<T> returnType) {
            if (id == 8121) {
                return (T) isReadyStatus();
            } else if (id == 8113) {
                MediationApiLog.i("TTMediationSDK", "MintegralInterstitialLoader showAd ");
                Activity showActivity = valueSet.objectValue(20033, Activity.class);
                if (showActivity != null) {
                    showAd(showActivity);
                }
            } else if (id == 8109) {
                onDestroy();
            } else if (id == 8120) {
                return (T) Boolean.valueOf(hasDestroyed());
            } else if (id == 8147) {
                MediationApiLog.i("TTMediationSDK", "MintegralInterstitialLoader getReqId ");
                return (T) getReqId();
            }

            return MediationValueUtil.checkClassType(returnType);
        }

        public String getReqId() {
            // Empty string whenever the handler is null, that is before loadAd or after onDestroy.
            String requestId = "";
            if (interstitialHandler != null) {
                requestId = interstitialHandler.getRequestId();
            }
            return requestId;
        }

        @Override
        public boolean hasDestroyed() {
            // A null handler counts as destroyed, so this is true both before loadAd and after
            // onDestroy.
            if (interstitialHandler == null) {
                return true;
            }
            return false;
        }

        @Override
        public MediationConstant.AdIsReadyStatus isReadyStatus() {
            // Ready only when the handler exists and reports ready. Unlike the full-video loader,
            // no failure flag is consulted.
            if (interstitialHandler != null) {
                if (interstitialHandler.isReady()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
            }
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        @JProtect
        public void loadAd(Context context) {
            // The listener is set before load() so that the load callbacks reach this bridge.
            interstitialHandler = new MBNewInterstitialHandler(context, "", MintegralInterstitialLoader.this.getAdnId());
            interstitialHandler.setInterstitialVideoListener(listener);
            interstitialHandler.load();
        }

        @Override
        public void onDestroy() {
            // Detaches the listener and drops the handler, which makes hasDestroyed true and
            // getReqId empty afterwards.
            if (interstitialHandler != null) {
                interstitialHandler.setInterstitialVideoListener(null);
            }
            interstitialHandler = null;
        }

        @JProtect
        public void showAd(Activity activity) {
            // The Activity is used only for the null check in call(). The handler shows without
            // it.
            if (interstitialHandler != null) {
                interstitialHandler.show();
            }
        }

        public NewInterstitialListener listener = new NewInterstitialListener() {
            // Campaign success is ignored here. Success is reported only once resources load, in
            // onResourceLoadSuccess.
            @JProtect
            @Override
            public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

            }

            @JProtect
            @Override
            public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                MediationApiLog.i("TTMediationSDK", "MintegralInterstitialLoader onResourceLoadSuccess ");
                // Each resource-success callback calls notifyAdSuccess. No once-only flag like the
                // full-video loader's successNotified applies here.
                MintegralInterstitialLoader.this.notifyAdSuccess(MtInterstitialAd.this, mGMAd);
                loaded = true;
            }

            @JProtect
            @Override
            public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
                MediationApiLog.i("TTMediationSDK", "MintegralInterstitialLoader onResourceLoadFail s:" + errorMsg);
                // The failure is reported with code 80001 and Mintegral's message.
                MintegralInterstitialLoader.this.notifyAdFailed(80001, errorMsg);
                loaded = false;
            }

            @JProtect
            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                MediationApiLog.i("TTMediationSDK", "MintegralInterstitialLoader onAdShow ");
                if (mGMAd != null) {
                    mGMAd.call(1008, null, Void.class);
                }
            }

            @JProtect
            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String s) {
                MediationApiLog.i("TTMediationSDK", "MintegralInterstitialLoader onShowFail ");
                if (mGMAd != null) {
                    // Same show-failure payload as the full-video loader: 0 under 8014 and a fixed
                    // message under 8015, sent with call id 1017.
                    MediationValueSetBuilder builder = MediationValueSetBuilder.create();
                    builder.add(8014, 0);
                    builder.add(8015, "广告展示失败");
                    mGMAd.call(1017, builder.build(), Void.class);
                }
            }

            @JProtect
            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                MediationApiLog.i("TTMediationSDK", "MintegralInterstitialLoader onAdClose ");

                if (mGMAd != null) {
                    mGMAd.call(1014, null, Void.class);
                }
            }

            @JProtect
            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                MediationApiLog.i("TTMediationSDK", "MintegralInterstitialLoader onAdClicked ");
                if (mGMAd != null) {
                    mGMAd.call(1009, null, Void.class);
                }
            }

            // Video-complete, end-card and reward-close events are neither logged nor forwarded.
            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

            }
        };
    }
}
