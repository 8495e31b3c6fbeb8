/*
 * Loads and shows a splash ad through a single MBSplashHandler. It uses the getAdm() token for
 * preloading, the readiness check and showing when that token is non-empty, and the token-free
 * calls otherwise. realLoader proceeds only for an Activity context, and the handler's load
 * timeout is taken from the loader. The MintegralSplashAd constructor registers the load and show
 * listeners, so load() always runs after they are in place. Load callbacks go to the loader's
 * notifyAdSuccess and notifyAdFailed; show, click and dismiss go to mGMAd as call codes.
 * Destroying the ad nulls the handler, which is what hasDestroyed checks.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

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
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;

/**
 * 开屏广告
 */
public class MintegralSplashLoader extends MediationAdLoaderImpl {

    /**
     * Holds the ad from the most recent realLoader call that received an Activity, and stays null
     * otherwise, which is why destroy() checks it.
     */
    public MintegralSplashAd splashAd;

    @Override
    public void realLoader(Context context, MediationAdSlotValueSet adSlotValueSet) {
        MediationApiLog.i("TTMediationSDK", "MintegralSplashLoader realLoader adnId:" + getAdnId());
        // With a non-Activity context nothing is created and no failure is reported.
        if (context instanceof Activity) {
            int loadTimeOut = getLoadTimeOut(); //同时设置开屏超时时间
            splashAd = new MintegralSplashAd(adSlotValueSet, getGMBridge(), (Activity) context, loadTimeOut);
            splashAd.load();
        }
    }

    /**
     * Does nothing when no ad was created. Otherwise it releases the handler through onDestroy.
     */
    public void destroy() {
        if (splashAd != null) {
            splashAd.onDestroy();
        }
    }

    public class MintegralSplashAd extends MediationBaseAdBridge {
        public MBSplashHandler splashHandler;

        /**
         * The handler is built and both listeners attached here, before any load, so no preload
         * callback can arrive without a listener.
         */
        public MintegralSplashAd(MediationAdSlotValueSet adSlotValueSet, Bridge bridge, Activity activity, int loadTimeout) {
            super(adSlotValueSet, bridge);
            String placementId = "";
            splashHandler = new MBSplashHandler(activity, placementId, MintegralSplashLoader.this.getAdnId());
            splashHandler.setLoadTimeOut(loadTimeout);
            splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds, int i) {
                    MediationApiLog.i("TTMediationSDK", "MintegralSplashLoader onLoadSuccessed ");
                    // Unlike the rewarded loader, there is no one-shot guard here, so each
                    // load-success callback triggers a notification.
                    getOuter().notifyAdSuccess(MintegralSplashAd.this, mGMAd);
                }

                @Override
                public void onLoadFailed(MBridgeIds mBridgeIds, final String errorMsg, int i) {
                    MediationApiLog.i("TTMediationSDK", "MintegralSplashLoader onLoadFailed ");
                    getOuter().notifyAdFailed(80001, errorMsg);
                }

                @Override
                public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean b) {

                }
            });
            splashHandler.setSplashShowListener(new MBSplashShowListener() {
                @Override
                public void onShowSuccessed(MBridgeIds mBridgeIds) {
                    MediationApiLog.i("TTMediationSDK", "MintegralSplashLoader onShowSuccessed ");
                    if (mGMAd != null) {
                        mGMAd.call(1008, null, Void.class);
                    }
                }

                @Override
                public void onShowFailed(MBridgeIds mBridgeIds, String s) {
                    MediationApiLog.i("TTMediationSDK", "MintegralSplashLoader onShowFailed ");
                    if (mGMAd != null) {
                        // Reports code 0 and a fixed message under keys 8014 and 8015 through call
                        // 1017, without using the handler's message s.
                        int errorCode = 0;
                        String errorMsg = "广告展示失败";
                        ValueSet valueSet = MediationValueSetBuilder.create()
                                .add(8014, errorCode)
                                .add(8015, errorMsg)
                                .build();
                        mGMAd.call(1017, valueSet, Void.class);
                    }
                }

                @Override
                public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onAdTick(MBridgeIds mBridgeIds, long l) {

                }

                @Override
                public void onAdClicked(MBridgeIds mBridgeIds) {
                    MediationApiLog.i("TTMediationSDK", "MintegralSplashLoader onAdClicked ");
                    if (mGMAd != null) {
                        mGMAd.call(1009, null, Void.class);
                    }
                }

                @Override
                public void onDismiss(MBridgeIds mBridgeIds, int i) {
                    MediationApiLog.i("TTMediationSDK", "MintegralSplashLoader onDismiss ");
                    if (mGMAd != null) {
                        mGMAd.call(1011, null, Void.class);
                    }
                }
            });
        }

        @Override
        public <T> T call(int method, ValueSet valueSet, Class<T> returnType) {
            // Code 6152 shows only when a ViewGroup is stored under key 20060. Codes 6154, 6153
            // and 6161 are accepted without any action. All paths except the returning ones end in
            // checkClassType(returnType).
            if (method == 8147) {
                MediationApiLog.i("TTMediationSDK", "MintegralSplashLoader getReqId ");
                return (T) getReqId();
            } else if (method == 6152) {
                MediationApiLog.i("TTMediationSDK", "MintegralSplashLoader showSplashAd ");
                ViewGroup viewGroup = valueSet.objectValue(20060, ViewGroup.class);
                if (viewGroup != null) {
                    showSplashAd(viewGroup);
                }
            } else if (method == 6154
                    || method == 6153
                    || method == 6161
                    ) {
                // nothing to do for these calls
            } else if (method == 8109) {
                onDestroy();
            } else if (method == 8120) {
                return (T) Boolean.valueOf(hasDestroyed());
            } else if (method == 8121) {
                return (T) isReadyStatus();
            }
            return MediationValueUtil.checkClassType(returnType);
        }

        @JProtect
        public void load() {
            // After onDestroy the handler is null, so load becomes a no-op.
            if (splashHandler != null) {
                //开屏广告
                if (!TextUtils.isEmpty(MintegralSplashLoader.this.getAdm())) {
                    MediationApiLog.i("TTMediationSDK", "MintegralSplashLoader loadAdWithBid...loadAd start....");
                    splashHandler.preLoadByToken(MintegralSplashLoader.this.getAdm());

                } else {
                    //预加载开屏广告
                    MediationApiLog.i("TTMediationSDK", "MintegralSplashLoader loadAdWithoutBid...loadAd start....");
                    splashHandler.preLoad();

                }
            }
        }

        public String getReqId() {
            // Returns an empty string, not null, when the handler is gone.
            String reqId = "";
            if (splashHandler != null) {
                reqId = splashHandler.getRequestId();
            }
            return reqId;
        }

        @Override
        public boolean hasDestroyed() {
            return splashHandler == null;
        }

        @Override
        public MediationConstant.AdIsReadyStatus isReadyStatus() {
            boolean ready = false;
            if (!TextUtils.isEmpty(MintegralSplashLoader.this.getAdm())) {
                // 开屏广告
                if (splashHandler != null) {
                    // Readiness is checked against the same token that was used for preloading.
                    ready = splashHandler.isReady(MintegralSplashLoader.this.getAdm());
                }
            } else {
                if (splashHandler != null) {
                    ready = splashHandler.isReady();
                }
            }
            return ready ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public void onDestroy() {
            // Safe to call twice: the second call finds a null handler and does nothing.
            if (splashHandler != null) {
                splashHandler.onDestroy();
                splashHandler = null;
            }
        }

        @JProtect
        public void showSplashAd(ViewGroup viewGroup) {
            if (viewGroup != null && splashHandler != null) {
                // The container is emptied before the handler shows the splash in it. Nothing
                // happens if either the container or the handler is null.
                viewGroup.removeAllViews();
                //开屏广告
                if (!TextUtils.isEmpty(MintegralSplashLoader.this.getAdm())) {
                    splashHandler.show(viewGroup, MintegralSplashLoader.this.getAdm());
                } else {
                    splashHandler.show(viewGroup);
                }
            }
        }


        /**
         * Lets the anonymous listeners reach the loader's notify methods.
         */
        private MintegralSplashLoader getOuter() {
            return MintegralSplashLoader.this;
        }
    }
}
