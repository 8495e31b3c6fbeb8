/*
 * Loads and shows a rewarded video through one of two handlers. It uses the bid-token handler when
 * getAdm() is non-empty and the plain handler otherwise. Every later step (show, readiness,
 * destroyed check, request id) repeats that same test, so each one reads the handler that was
 * actually created. realLoader first stores the slot and bridge in outer fields, then builds a
 * TTMTGRewardVideo whose constructor reads them. The shared rewardListener turns the handler's
 * load callbacks into one success or failure notification to the loader, and forwards show, close,
 * click, completion and show-failure events to mGMAd as numeric call codes.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.JProtect;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationBaseAdBridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationValueUtil;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.Map;

public class MintegralRewardLoader extends MediationAdLoaderImpl {

    /**
     * Read by the TTMTGRewardVideo constructor through super(slotValueSet, bridge), so both must
     * be assigned before the inner object is created.
     */
    public MediationAdSlotValueSet slotValueSet;
    public Bridge bridge;
    /**
     * notified makes the first of onLoadSuccess or onVideoLoadFail the only load outcome reported.
     * loadFailed makes isReadyStatus report not ready after a video load failure, whatever the
     * handler itself says.
     */
    public boolean notified = false;
    public boolean loadFailed = false;

    @Override
    public void realLoader(Context context, MediationAdSlotValueSet adSlotValueSet) {
        // Reports failure through notifyAdFailed and stops before any field is touched, so a bad
        // call leaves the previous slot and bridge in place.
        if (context == null || adSlotValueSet == null) {
            notifyAdFailed(80001, "context is null or adSlotValueSet is null");
            return;
        }
        this.slotValueSet = adSlotValueSet;
        bridge = getGMBridge();
        // Both flags are reset on each call, so an outcome or failure left from an earlier load on
        // the same loader cannot suppress this load's notification.
        notified = false;
        loadFailed = false;
        TTMTGRewardVideo ad = new TTMTGRewardVideo();
        // The handler receives the application context rather than the context that was passed in.
        ad.loadAd(context.getApplicationContext());
    }

    /**
     * Wraps the two handlers for one load. The mediation layer drives it through call(), and the
     * handlers report back through rewardListener.
     */
    public class TTMTGRewardVideo extends MediationBaseAdBridge {
        public MBRewardVideoHandler rewardVideoHandler;
        public MBBidRewardVideoHandler bidRewardVideoHandler;

        public TTMTGRewardVideo() {
            super(slotValueSet, bridge);
        }

        @Override
        public <T> T call(int method, ValueSet valueSet, Class<T> returnType) {
            // Codes 8113 (show) and 8109 (destroy) fall through to checkClassType(returnType).
            // Show does nothing, and reports nothing, when no Activity is stored under key 20033.
            // Any unrecognised code also falls through to the default.
            if (method == 8113) {
                Activity activity = valueSet.objectValue(20033, Activity.class);
                if (activity != null) {
                    showAd(activity);
                }
            } else if (method == 8109) {
                onDestroy();
            } else if (method == 8121) {
                return (T) isReadyStatus();
            } else if (method == 8120) {
                return (T) Boolean.valueOf(hasDestroyed());
            } else if (method == 8147) {
                return (T) getReqId();
            }
            return MediationValueUtil.checkClassType(returnType);
        }

        public String getReqId() {
            // Returns null when the handler on the active path was never created or has been
            // destroyed.
            String reqId = null;
            if (!TextUtils.isEmpty(MintegralRewardLoader.this.getAdm())) {
                if (bidRewardVideoHandler != null) {
                    reqId = bidRewardVideoHandler.getRequestId();
                }
            } else {
                if (rewardVideoHandler != null) {
                    reqId = rewardVideoHandler.getRequestId();
                }
            }
            return reqId;
        }

        @Override
        public boolean hasDestroyed() {
            // Starts as true, and only the handler on the path chosen by getAdm() can make it
            // false. A leftover handler on the other path is ignored.
            boolean result = true;
            if (!TextUtils.isEmpty(MintegralRewardLoader.this.getAdm())) {
                if (bidRewardVideoHandler != null) {
                    result = false;
                }
            } else {
                if (rewardVideoHandler != null) {
                    result = false;
                }
            }
            return result;
        }

        @Override
        public MediationConstant.AdIsReadyStatus isReadyStatus() {
            boolean ready = false;
            if (!TextUtils.isEmpty(MintegralRewardLoader.this.getAdm())) {
                if (bidRewardVideoHandler != null) {
                    ready = bidRewardVideoHandler.isBidReady();
                }
            } else {
                if (rewardVideoHandler != null) {
                    ready = rewardVideoHandler.isReady();
                }
            }
            // Example: on the bid path, isBidReady() returns true but onVideoLoadFail has already
            // set loadFailed, so the result is AD_IS_NOT_READY.
            if (loadFailed) ready = false;
            return ready ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public void onDestroy() {
            // Each handler's listener is cleared before its cache is cleared. Both fields are then
            // set to null unconditionally, so afterwards hasDestroyed returns true and getReqId
            // returns null.
            if (rewardVideoHandler != null) {
                rewardVideoHandler.setRewardVideoListener(null);
                rewardVideoHandler.clearVideoCache();
            }
            rewardVideoHandler = null;
            if (bidRewardVideoHandler != null) {
                bidRewardVideoHandler.setRewardVideoListener(null);
                bidRewardVideoHandler.clearVideoCache();
            }
            bidRewardVideoHandler = null;
        }

        @JProtect
        private void loadAd(final Context context) {
            // The same getAdm() test is made later in show, ready and request-id calls, so they
            // all pick this same handler.
            if (!TextUtils.isEmpty(MintegralRewardLoader.this.getAdm())) {
                loadBidAd(context, MintegralRewardLoader.this.getAdm());
            } else {
                loadPlainAd(context);
            }
        }

        @JProtect
        private void loadPlainAd(Context context) {
            String placementId = "";
            rewardVideoHandler = new MBRewardVideoHandler(context, placementId, MintegralRewardLoader.this.getAdnId());

            // 1 = muted, 2 = not muted
            if (slotValueSet != null && slotValueSet.isMuted()) {
                rewardVideoHandler.playVideoMute(1);
            } else {
                rewardVideoHandler.playVideoMute(2);
            }
            // The listener is registered before load(), so callbacks triggered by this load reach
            // rewardListener.
            rewardVideoHandler.setRewardVideoListener(rewardListener);
            rewardVideoHandler.load();
        }

        @JProtect
        private void loadBidAd(Context context, String bidToken) {
            String placementId = "";
            bidRewardVideoHandler = new MBBidRewardVideoHandler(context, placementId, MintegralRewardLoader.this.getAdnId());

            // 1 = muted, 2 = not muted
            if (slotValueSet != null && slotValueSet.isMuted()) {
                bidRewardVideoHandler.playVideoMute(1);
            } else {
                bidRewardVideoHandler.playVideoMute(2);
            }
            bidRewardVideoHandler.setRewardVideoListener(rewardListener);
            // The adm string itself is passed as the bid token.
            bidRewardVideoHandler.loadFromBid(bidToken);
        }

        @JProtect
        public void showAd(Activity activity) {
            // The slot's user id becomes the reward id. userExtra is the String.valueOf of the
            // extra object's "mintegral" entry, or empty when there is no such entry or no extra
            // map.
            String rewardId = slotValueSet.getUserId();
            String userExtra = "";
            Map<String, Object> extraObject = slotValueSet.getExtraObject();
            if (extraObject != null && extraObject.get("mintegral") != null) {
                userExtra = String.valueOf(extraObject.get("mintegral"));
            }
            if (!TextUtils.isEmpty(MintegralRewardLoader.this.getAdm())) {
                showBidAd(rewardId, userExtra);
            } else {
                showPlainAd(rewardId, userExtra);
            }
        }

        @JProtect
        private void showPlainAd(String rewardId, String userExtra) {
            // A missing handler (never loaded, or destroyed) means nothing is shown and no show
            // failure is reported.
            if (rewardVideoHandler != null) {
                rewardVideoHandler.show(rewardId, userExtra);
            }
        }

        @JProtect
        private void showBidAd(String rewardId, String userExtra) {
            if (bidRewardVideoHandler != null) {
                bidRewardVideoHandler.showFromBid(rewardId, userExtra);
            }
        }

        /**
         * Created when TTMTGRewardVideo is constructed, so it already exists when loadPlainAd or
         * loadBidAd attaches it to a handler.
         */
        public RewardVideoListener rewardListener = new RewardVideoListener() {
            @Override
            @JProtect
            public void onLoadSuccess(MBridgeIds mBridgeIds) {
                // Example: onLoadSuccess then onVideoLoadFail results in only notifyAdSuccess
                // being sent, while the later failure still sets loadFailed.
                if (!notified) {
                    notified = true;
                    getOuter().notifyAdSuccess(TTMTGRewardVideo.this, mGMAd);
                }
            }

            @Override
            @JProtect
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                // Not guarded by notified, so every video-load success produces a cache
                // notification.
                getOuter().notifyAdCache(mGMAd, -1, "");
            }

            @Override
            @JProtect
            public void onVideoLoadFail(MBridgeIds mBridgeIds, final String errorMsg) {
                // Set even when a success was already notified, which keeps readiness false for an
                // ad whose video then failed.
                loadFailed = true;
                if (!notified) {
                    notified = true;
                    getOuter().notifyAdFailed(80001, errorMsg);
                }
            }

            @Override
            @JProtect
            public void onAdShow(MBridgeIds mBridgeIds) {
                if (mGMAd != null) {
                    mGMAd.call(8230, null, Void.class);
                }
            }

            @Override
            @JProtect
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                if (mGMAd != null) {
                    // When rewardInfo is null, completion is false and the amount and name fall
                    // back to the slot's configured values. Otherwise the amount string goes
                    // through Utils.StringToInt, so "5" gives 5 and a non-numeric value gives 0.
                    ValueSet valueSet = MediationValueSetBuilder.create()
                            .add(8017, rewardInfo != null && rewardInfo.isCompleteView())
                            .add(8018, rewardInfo != null ? Utils.StringToInt(rewardInfo.getRewardAmount()) : slotValueSet.getRewardAmount())
                            .add(8019, rewardInfo != null ? rewardInfo.getRewardName() : slotValueSet.getRewardName())
                            .build();
                    mGMAd.call(8231, valueSet, Void.class);
                }
                // The close call 8116 is always sent after the reward call 8231, as long as mGMAd
                // is non-null.
                if (mGMAd != null) {
                    mGMAd.call(8116, null, Void.class);
                }
            }

            @Override
            @JProtect
            public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
                if (mGMAd != null) {
                    // Reports show failure through call 1017, with fixed code 80005 under key 8014
                    // and the handler's message under key 8015.
                    ValueSet valueSet = MediationValueSetBuilder.create()
                            .add(8014, 80005)
                            .add(8015, errorMsg)
                            .build();
                    mGMAd.call(1017, valueSet, Void.class);
                }
            }

            @Override
            @JProtect
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                if (mGMAd != null) {
                    mGMAd.call(8115, null, Void.class);
                }
            }

            @Override
            @JProtect
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                if (mGMAd != null) {
                    mGMAd.call(8118, null, Void.class);
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
            }
        };

        /**
         * Inside the anonymous listener, 'this' is the listener itself, so this accessor is what
         * reaches the loader's notify methods.
         */
        private MintegralRewardLoader getOuter() {
            return MintegralRewardLoader.this;
        }
    }
}
