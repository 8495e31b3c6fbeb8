/*
 * Wraps one Mintegral native advanced (template) ad, whose handler renders the ad view itself, for
 * the mediation bridge. The constructor configures the handler with the slot size, mute state and
 * close button. It also installs a listener that feeds the loader's shared counter and list and
 * forwards impressions, clicks and close. load(int) then fetches by token when bidding, or
 * normally otherwise. After that the bridge drives the ad through call(): request id, readiness,
 * rendering, view retrieval, resume, pause and destroy.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.native_ad.MediationNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationValueUtil;
import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeAdvancedAdListener;

public class MintegralNativeExpressAd extends MediationNativeAd {

    public MBNativeAdvancedHandler advancedHandler;
    public int adCount;
    public MintegralNativeLoader loader;
    /**
     * Width and height are fixed in the constructor and reused when reporting render success.
     */
    public int width;
    public int height;
    /**
     * Set by the destroy branch on the caller's thread and read by the query branch, hence
     * volatile.
     */
    public volatile boolean destroyed = false;

    public MintegralNativeExpressAd(Activity activity, final MediationAdSlotValueSet adSlot,
            MintegralNativeLoader loader,
            Bridge gmBridge) {
        super(loader, gmBridge);
        this.loader = loader;

        // Values are pushed before any load, setting true on the same key the non-template adapter
        // sets to false.
        MediationValueSetBuilder vBuilder = MediationValueSetBuilder.create();
        vBuilder.add(8033,
                true);
        notifyNativeValue(vBuilder.build());

        advancedHandler = new MBNativeAdvancedHandler(activity, "", adSlot.getADNId());
        //显示关闭按钮
        advancedHandler.setCloseButtonState(MBMultiStateEnum.positive);
        width = adSlot.getWidth();
        height = adSlot.getHeight();
        // A missing height is derived from the width at 32:25; for example width 640 gives height
        // 500, and width 0 gives 0.
        if(height <= 0){
            height = (int) (width * 25f / 32f);
        }
        advancedHandler.setNativeViewSize(width, height);
        // A muted slot passes 1, and any other slot passes 2.
        advancedHandler.setPlayMuteState(adSlot.isMuted() ? 1 : 2);
        advancedHandler.setAdListener(new NativeAdvancedAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                // Same shared counting as the non-template adapter: the adCount-th callback
                // reports success with the collected list, or failure when it is empty.
                MintegralNativeExpressAd.this.loader.getCallbackCount().incrementAndGet();
                // Each success adds this instance's bridge ad before the count is checked, so a
                // report from this branch lists at least this ad.
                MintegralNativeExpressAd.this.loader.getAdList().add(mGMAd);
                if (MintegralNativeExpressAd.this.loader.getCallbackCount().get() == adCount) {
                    MintegralNativeExpressAd.this.loader.notifyAdSuccess(MintegralNativeExpressAd.this.loader.getAdList());
                }
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String errorMsg) {
                MintegralNativeExpressAd.this.loader.getCallbackCount().incrementAndGet();
                // The last callback may be a failure; it still reports success when sibling
                // instances loaded ads.
                if (MintegralNativeExpressAd.this.loader.getCallbackCount().get() == adCount) {
                    if (MintegralNativeExpressAd.this.loader.getAdList().isEmpty()) {
                        MintegralNativeExpressAd.this.loader.notifyAdFailed(80001, errorMsg);
                    } else {
                        MintegralNativeExpressAd.this.loader.notifyAdSuccess(MintegralNativeExpressAd.this.loader.getAdList());
                    }
                }
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                notifyOnShowAd();
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                notifyOnClickAd();
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {

            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onClose(MBridgeIds mBridgeIds) {
                // Closing through the close button enabled in the constructor is reported as a
                // dislike with code 0.
                notifyDislikeSelect(0, "mintegral express ad close");
            }
        });
    }

    @Override
    public <T> T call(int type, ValueSet valueSet, Class<T> valueType) {
        if (type == 8147) {  //获取请求ID
            if(advancedHandler != null){
                return (T) advancedHandler.getRequestId();
            }
            // An empty string is returned when there is no handler.
            return (T) "";
        } else if (type == 8121) { //广告是否有效
            return (T) isReadyStatus();
        } else if (type == 6083) { //渲染广告
            // Render succeeds only once the handler has an ad view group; it resumes the handler
            // and reports the stored size, otherwise it reports failure 80003.
            if (advancedHandler != null && advancedHandler.getAdViewGroup() != null) {
                if (advancedHandler != null) {
                    advancedHandler.onResume();
                    notifyRenderSuccess(width, height);
                } else {
                    notifyRenderFail(null, 80003, "渲染失败");
                }
            } else {
                notifyRenderFail(null, 80003, "渲染失败");
            }
        } else if (type == 8135) {
            return (T) Boolean.TRUE;
        } else if (type == 6081) {
            // With no handler this falls through to the default result.
            if (advancedHandler != null) {
                return (T) advancedHandler.getAdViewGroup();
            }
        } else if (type == 8148) {
            if (advancedHandler != null) {
                advancedHandler.onResume();
            }
        } else if (type == 8149) {
            if (advancedHandler != null) {
                advancedHandler.onPause();
            }
        } else if (type == 8109) {
            // Same pattern as the non-template adapter: the flag is set at once and the release is
            // posted to the main thread.
            destroyed = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(advancedHandler != null){
                        advancedHandler.release();
                    }
                }
            });
        }else if (type == 8120) {
            return (T) Boolean.valueOf(destroyed);
        }
        return MediationValueUtil.checkClassType(valueType);
    }

    /**
     * 在bidding时需要调用
     *
     * @param adm
     */
    private void loadByToken(String adm) {
        if (advancedHandler != null) {
            advancedHandler.loadByToken(adm);
        }
    }

    /**
     * 在not-bidding时调用
     */
    private void load() {
        if (advancedHandler != null) {
            advancedHandler.load();
        }
    }

    public void load(int adCount) {
        // adCount is recorded before loading because the listener compares the shared counter with
        // it.
        this.adCount = adCount;
        if (isServerBidding()) {
            // bidding
            loadByToken(getAdm());
        } else {
            // normal
            load();
        }
    }

    /**
     * 返回广告是否准备就绪
     *
     * @return AD_IS_READY 可以进行展示，否则不可以
     */
    public MediationConstant.AdIsReadyStatus isReadyStatus() {
        // Readiness follows whether an adm token exists; with one, the token is passed to isReady.
        if (!TextUtils.isEmpty(getAdm())) {
            if (advancedHandler != null
                    && advancedHandler.isReady(getAdm())) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }

        } else {
            if (advancedHandler != null
                    && advancedHandler.isReady()) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }
    }
}
