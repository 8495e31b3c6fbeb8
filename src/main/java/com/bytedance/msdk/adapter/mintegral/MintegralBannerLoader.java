/*
 * Loads banner-slot ads from one ad network for the mediation layer and wraps each result in a
 * bridge object that the mediation side drives through numeric call codes. realLoader stores the
 * slot values and the bridge in shared fields, and every inner bridge's constructor hands those
 * fields to its superclass, so they must be set before any bridge is built. The slot's sub type
 * and origin type pick among three bridges: an express native ad, a self-rendered native ad or a
 * plain banner view. Each bridge loads by bid token when getAdm() is non-empty and by a normal
 * request otherwise, reports success or failure to the outer loader, and forwards SDK events such
 * as impressions and clicks to mGMAd. Destroying a bridge sets its flag at once and releases the
 * SDK objects later on the main thread.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.JProtect;
import com.bytedance.sdk.openadsdk.mediation.MediationApiLog;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationBaseAdBridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationValueUtil;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.out.OnMBMediaViewListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entry point for one banner-slot load; realLoader decides which inner bridge runs, and that
 * bridge reports the outcome back through notifyAdSuccess or notifyAdFailed.
 */
public class MintegralBannerLoader extends MediationAdLoaderImpl {
    /**
     * Bridge from getGMBridge(), read by each inner bridge's constructor, so it must be assigned
     * before one is created.
     */
    public Bridge bridge;
    /**
     * Set only on the plain banner path; the native paths keep their bridge objects local.
     */
    public MTBannerView bannerView;
    /**
     * Slot values for the current load, read later by the bridges for size, mute and close-button
     * settings.
     */
    public MediationAdSlotValueSet slotValues;

    @Override
    public void realLoader(Context context, MediationAdSlotValueSet adSlotValueSet) {
        // Fails fast, before any shared field is touched.
        if (context == null || adSlotValueSet == null) {
            notifyAdFailed(80001, "context is null or adSlotValueSet is null");
            return;
        }
        // Both fields are assigned before branching because all three bridge constructors read
        // them.
        this.slotValues = adSlotValueSet;
        this.bridge = getGMBridge();
        // Sub type 4 goes to one of the native paths: for example origin type 1 builds an express
        // ad, 2 a self-rendered native ad, and any other origin type fails; every other sub type
        // falls through to the plain banner.
        if (adSlotValueSet.getAdSubType() == 4) {
            if (adSlotValueSet.getOriginType() == 1) {
                loadExpressAd(context);
                return;
            } else if (adSlotValueSet.getOriginType() == 2) {
                // The self-rendered path gets the application context, while the express path
                // keeps the original context because it needs an Activity.
                loadNativeAd(context.getApplicationContext());
                return;
            } else {
                notifyAdFailed(80001, "渲染类型错误");
                return;
            }
        }
        // Plain banner path, also taken when the sub type is not 4.
        this.bannerView = new MTBannerView();
        this.bannerView.loadAd(context.getApplicationContext());
    }

    @JProtect
    private void loadExpressAd(Context context) {
        // The express native handler needs an Activity
        if (context instanceof Activity) {
            // Loading starts right after construction; the constructor has already configured the
            // handler and its listener.
            new MTExpressNativeAd((Activity) context).load();
        } else {
            notifyAdFailed(80001, "需要Activity ,但传的是context");
        }
    }

    /**
     * Self-rendered native ad: loads one campaign, sends its text and image fields to mGMAd, and
     * later binds the host's views through registerView.
     */
    public class MTNativeAd extends MediationBaseAdBridge {
        public Context context;
        public Campaign campaign;
        public ViewGroup adContainer;
        /**
         * Built on each registerView call from the media container, the host's click and creative
         * views, and the media view.
         */
        public List<View> clickViews;
        public MBMediaView mediaView;
        /**
         * Set on the calling thread in onDestroy and read by hasDestroyed, so it is true before
         * the posted release actually runs.
         */
        public volatile boolean destroyed = false;
        /**
         * Only one of these two handlers is created per load, chosen by whether getAdm() is empty;
         * later steps test getAdm() again to pick the same one.
         */
        public MBNativeHandler nativeHandler;
        public MBBidNativeHandler bidNativeHandler;

        public MTNativeAd(Context context) {
            super(MintegralBannerLoader.this.slotValues, MintegralBannerLoader.this.bridge);
            this.context = context;
        }

        @JProtect
        public void load() {
            // A non-empty getAdm() value is used as the bid token.
            if (!TextUtils.isEmpty(MintegralBannerLoader.this.getAdm())) {
                loadBid(MintegralBannerLoader.this.getAdm());
            } else {
                loadNormal();
            }
        }

        @JProtect
        private void loadNormal() {
            // Both load paths build the same properties: one ad requested, with video allowed.
            Map<String, Object> properties = MBNativeHandler.getNativeProperties("", MintegralBannerLoader.this.getAdnId());
            properties.put("ad_num", 1);
            properties.put("videoSupport", true);
            this.nativeHandler = new MBNativeHandler(properties, this.context);
            this.nativeHandler.setAdListener(this.nativeAdListener);
            this.nativeHandler.load();
        }

        @JProtect
        private void loadBid(final String bidToken) {
            Map<String, Object> properties = MBNativeHandler.getNativeProperties("", MintegralBannerLoader.this.getAdnId());
            properties.put("ad_num", 1);
            properties.put("videoSupport", true);
            this.bidNativeHandler = new MBBidNativeHandler(properties, this.context);
            this.bidNativeHandler.setAdListener(this.nativeAdListener);
            this.bidNativeHandler.bidLoad(bidToken);
        }

        public NativeListener.NativeAdListener nativeAdListener = new NativeListener.NativeAdListener() {
            @Override
            @JProtect
            public void onAdLoaded(List<Campaign> list, int i) {
                // Only the first campaign is used; a null or empty list, or a null first entry, is
                // reported as a failure instead.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    MTNativeAd.this.campaign = list.get(0);
                    // Campaign fields are pushed to mGMAd before success is reported, so they are
                    // in place when the mediation side receives the ad.
                    MTNativeAd.this.sendCampaignValues(MTNativeAd.this.campaign);
                    MTNativeAd.this.getOuterLoader().notifyAdSuccess(MTNativeAd.this, MTNativeAd.this.mGMAd);
                    return;
                }
                MintegralBannerLoader.this.notifyAdFailed(80001, "load成功，但list为空");
            }

            @Override
            @JProtect
            public void onAdLoadError(String errorMsg) {
                // The SDK's error message is passed on unchanged under the same failure code as
                // the other load errors.
                MintegralBannerLoader.this.notifyAdFailed(80001, errorMsg);
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @Override
            @JProtect
            public void onLoggingImpression(int i) {
                // Impressions are forwarded as call code 1008; the null check covers events
                // arriving without an mGMAd.
                if (MTNativeAd.this.mGMAd != null) {
                    MTNativeAd.this.mGMAd.call(1008, null, Void.class);
                }
            }

            @Override
            @JProtect
            public void onAdClick(Campaign campaign) {
                // Clicks are forwarded as code 1009, the same code the media view's video click
                // uses.
                if (campaign != null && MTNativeAd.this.mGMAd != null) {
                    MTNativeAd.this.mGMAd.call(1009, null, Void.class);
                }
            }
        };

        /**
         * Dispatch for mediation call codes: 8147 returns the request id, 8120 the destroyed flag
         * and 8121 the ready status; 8109 destroys and 8159 registers views, and both then fall
         * through to the default value from checkClassType for the requested class.
         */
        @SuppressWarnings("unchecked")
        @Override
        public <T> T call(int function, ValueSet valueSet, Class<T> cls) {
            if (function == 8147) {
                return (T) currentRequestId();
            }
            if (function == 8109) {
                onDestroy();
            } else if (function == 8159) {
                // For 8159 the views and the binder are read from the value set under keys 8067 to
                // 8071.
                Activity activity = valueSet.objectValue(20033,
                        Activity.class);
                ViewGroup container = valueSet.objectValue(8067, ViewGroup.class);
                List<View> clickViews = valueSet.objectValue(8068, List.class);
                List<View> creativeViews = valueSet.objectValue(8069, List.class);
                List<View> showViews = valueSet.objectValue(8070, List.class);
                MediationViewBinder adViewBinder = Utils.buildViewBinder(valueSet.objectValue(8071, Bridge.class));
                registerView(container, clickViews, creativeViews, adViewBinder);
            } else if (function == 8120) {
                return (T) (Boolean) hasDestroyed();
            } else if (function == 8121) {
                return (T)isReadyStatus();
            }

            return MediationValueUtil.checkClassType(cls);
        }

        /**
         * Builds the click-view list and attaches an ad choice badge and a media view to the host
         * container, then hands container, click views and campaign to whichever handler did the
         * load.
         */
        @JProtect
        public void registerView(@NonNull ViewGroup container, List<View> clickViews, List<View> creativeViews, MediationViewBinder adViewBinder) {
            this.adContainer = container;
            this.clickViews = new ArrayList<>();

            // Without a campaign no media view or badge is added, and only the host's own click
            // and creative views are registered.
            if (this.campaign != null) {
                mediaView = new MBMediaView(context);
                mediaView.setProgressVisibility(true);
                mediaView.setSoundIndicatorVisibility(true);
                boolean isMuted = MintegralBannerLoader.this.slotValues.isMuted();
                // Sound is the opposite of the slot's mute flag: a muted slot turns video sound
                // off.
                mediaView.setVideoSoundOnOff(!isMuted);
                mediaView.setIsAllowFullScreen(false);
                mediaView.setAllowVideoRefresh(false);
                mediaView.setAllowLoopPlay(false);
                mediaView.setOnMediaViewListener(mediaViewListener);

                MBAdChoice adChoice = new MBAdChoice(context);

                FrameLayout.LayoutParams adChoiceParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A zero size from the campaign keeps WRAP_CONTENT for that dimension, so the
                // badge sizes itself.
                if (campaign.getAdchoiceSizeHeight() != 0) {
                    adChoiceParams.height = campaign.getAdchoiceSizeHeight();
                }
                if (campaign.getAdchoiceSizeWidth() != 0) {
                    adChoiceParams.width = campaign.getAdchoiceSizeWidth();
                }
                // The badge sits in the top right corner, 8 pixels in from each edge.
                adChoiceParams.rightMargin = 8;
                adChoiceParams.topMargin = 8;
                adChoiceParams.gravity = Gravity.TOP | Gravity.RIGHT;

                adChoice.setCampaign(campaign);
                adChoice.setId(R.id.tt_mediation_mtg_ad_choice);
                // Replace any ad choice view left from an earlier registration
                for (int i = 0; i < container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    if (child instanceof MBAdChoice) {
                        // Only the first badge found is removed; the loop stops there, so repeated
                        // registrations keep a single badge in the container.
                        container.removeViewInLayout(child);
                        break;
                    }
                }
                container.addView(adChoice, adChoiceParams);

                // The media view is placed only if the binder's mediaViewId resolves inside the
                // container; any children already in that container are cleared first.
                ViewGroup video = container.findViewById(adViewBinder.mediaViewId);
                if (video != null) {
                    video.removeAllViews();
                    video.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                this.clickViews.add(video);
                mediaView.setNativeAd(campaign);
            }

            // The click list ends up in this order: media container, the host's click views,
            // creative views, then the media view itself.
            if (clickViews != null) {
                this.clickViews.addAll(clickViews);
            }

            if (creativeViews != null) {
                this.clickViews.addAll(creativeViews);
            }

            if (this.mediaView != null) {
                this.clickViews.add(this.mediaView);
            }
            // Registration uses the same getAdm() test as load(), so it goes to the handler that
            // actually fetched the campaign.
            if (!TextUtils.isEmpty(MintegralBannerLoader.this.getAdm())) {
                if (bidNativeHandler != null) {
                    bidNativeHandler.registerView(container, this.clickViews, this.campaign);
                }
            } else {
                if (nativeHandler != null) {
                    nativeHandler.registerView(container, this.clickViews, this.campaign);
                }
            }
        }

        /**
         * Only the video click is forwarded (as 1009); the other media view events are ignored.
         */
        public OnMBMediaViewListener mediaViewListener = new OnMBMediaViewListener() {
            @Override
            public void onEnterFullscreen() {

            }

            @Override
            public void onExitFullscreen() {

            }

            @Override
            public void onFinishRedirection(Campaign campaign, String s) {

            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String s) {

            }

            @Override
            @JProtect
            public void onVideoAdClicked(Campaign campaign) {
                if (MTNativeAd.this.mGMAd != null) {
                    MTNativeAd.this.mGMAd.call(1009, null, Void.class);
                }
            }

            @Override
            public void onStartRedirection(Campaign campaign, String s) {

            }

            @Override
            @JProtect
            public void onVideoStart() {

            }
        };

        /**
         * Reads the id from the normal-load handler; an empty string is returned when that handler
         * was never created.
         */
        private String currentRequestId() {
            if (nativeHandler != null) {
                return nativeHandler.getRequestId();
            }
            return "";
        }

        /**
         * Installs the tracking listener on the active handler and sends the campaign's
         * description, name, icon, image, call-to-action, package name and rating to mGMAd with
         * call code 8140.
         */
        private void sendCampaignValues(Campaign meta) {
            if (!TextUtils.isEmpty(MintegralBannerLoader.this.getAdm())) {
                bidNativeHandler.setTrackingListener(trackingListener);
            } else {
                nativeHandler.setTrackingListener(trackingListener);
            }
            MediationValueSetBuilder builder = MediationValueSetBuilder.create();
            builder.add(8046, meta.getAppDesc());
            builder.add(8045, meta.getAppName());
            builder.add(8048, meta.getIconUrl());
            builder.add(8050, meta.getImageUrl());
            builder.add(8061, meta.getAdCall());
            builder.add(8054, meta.getPackageName());
            builder.add(8082, meta.getRating());
            builder.add(8060, 5);
            builder.add(8049,meta.getAppName());

            // The call-to-action text decides the value under 8059: an exact match with a listed
            // text gives 4, anything else 3; for example "install" gives 4, while "Install" gives
            // 3 because List.contains compares with equals.
            String buttonStr = meta.getAdCall();
            // Call-to-action texts that mark a download button
            final List<String> canDownloadStr = new ArrayList<String>();
            canDownloadStr.add("安装");
            canDownloadStr.add("立即下载");
            canDownloadStr.add("立即安装");
            canDownloadStr.add("下载");
            canDownloadStr.add("install");
            if (canDownloadStr.contains(buttonStr)) {
                builder.add(8059, 4);
            } else {
                builder.add(8059, 3);
            }

            // Sent as false here, while the express bridge sends true under the same key.
            builder.add(8033, false);
            mGMAd.call(8140, builder.build(), Void.class);
        }

        /**
         * Marks the ad destroyed right away, then on the main looper clears the listeners before
         * releasing each handler, so the SDK has no listener left to call during release.
         */
        @Override
        public void onDestroy() {
            destroyed = true;
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                if (nativeHandler != null) {
                    nativeHandler.setTrackingListener(null);
                    nativeHandler.setAdListener(null);
                    nativeHandler.release();
                }
                if (bidNativeHandler != null) {
                    bidNativeHandler.setTrackingListener(null);
                    bidNativeHandler.setAdListener(null);
                    bidNativeHandler.bidRelease();
                }
                if (mediaView != null) {
                    mediaView.destory();
                }

            });
        }

        /**
         * Returns no value set; the values this ad provides go out through mGMAd.call with code
         * 8140 instead.
         */
        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public boolean hasDestroyed() {
            return destroyed;
        }

        /**
         * Download and redirection events are only logged, nothing is forwarded to mGMAd.
         */
        public NativeListener.NativeTrackingListener trackingListener = new NativeListener.NativeTrackingListener() {

            @Override
            public void onDismissLoading(Campaign campaign) {
            }

            @Override
            public void onDownloadFinish(Campaign campaign) {
                MediationApiLog.i("pro", "finish---");
            }

            @Override
            public void onDownloadProgress(int progress) {
                MediationApiLog.i("pro", "progress----" + progress);
            }

            @Override
            public void onDownloadStart(Campaign campaign) {
                MediationApiLog.i("pro", "start---");
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String s) {
                MediationApiLog.i("pro", "onFinishRedirection---" + s);

            }

            @Override
            public boolean onInterceptDefaultLoadingDialog() {
                return false;
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String s) {
                MediationApiLog.i("pro", "onRedirectionFailed---");

            }

            @Override
            public void onShowLoading(Campaign campaign) {
            }

            @Override
            public void onStartRedirection(Campaign campaign, String s) {
                MediationApiLog.i("pro", "onStartRedirection---");

            }
        };

        /**
         * Lets listener code reach the outer loader's notifyAdSuccess.
         */
        final MintegralBannerLoader getOuterLoader() {
            return MintegralBannerLoader.this;
        }
    }


 @JProtect
    private void loadNativeAd(Context context) {
        // Builds the bridge and starts its load at once; the result arrives through
        // nativeAdListener.
        MTNativeAd nativeAd = new MTNativeAd(context);
        nativeAd.load();
    }

    /**
     * Plain banner: an SDK banner view sized from the slot or the screen, returned to the
     * mediation side as the ad view under call code 6081.
     */
    public class MTBannerView extends MediationBaseAdBridge {
        public MBBannerView mbBannerView;
        /**
         * Guards against more than one outcome report: the first of success or failure sets it,
         * and later load callbacks are ignored.
         */
        public AtomicBoolean adNotified = new AtomicBoolean(false);
        public volatile boolean destroyed = false;

        public MTBannerView() {
            super(MintegralBannerLoader.this.slotValues, MintegralBannerLoader.this.bridge);
            adNotified.set(false);
        }

        @JProtect
        public void loadAd(Context context) {
            // The view is created with the application context that realLoader passes in.
            mbBannerView = new MBBannerView(context);
            BannerSize bannerSize = buildBannerSize();

            // The BannerSize and the layout size below both test the slot's width and height the
            // same way, so they agree on whether the slot gave a size.
            mbBannerView.init(bannerSize, "", MintegralBannerLoader.this.getAdnId());
            int[] size = computeSize(context);
            mbBannerView.setLayoutParams(new ViewGroup.LayoutParams(size[0], size[1]));
            mbBannerView.setAllowShowCloseBtn(MintegralBannerLoader.this.slotValues.isAllowShowCloseBtn());
            mbBannerView.setRefreshTime(0);
            mbBannerView.setBannerAdListener(bannerAdListener);
            if (!TextUtils.isEmpty(MintegralBannerLoader.this.getAdm())) {
                mbBannerView.loadFromBid(MintegralBannerLoader.this.getAdm());
            } else {
                mbBannerView.load();
            }

        }

        /**
         * Uses the slot size when both sides are positive; otherwise the screen width, or 1080
         * without a context, with a 320:50 height. For example, width 1080 gives a height of 1080
         * * 50 / 320 = 168 after integer division, while slot 600 by 100 gives 600 by 100.
         */
        private int[] computeSize(Context context) {
            int width;

            if (context != null) {
                width = context.getResources().getDisplayMetrics().widthPixels;
            } else {
                width = 1080;
            }
            int height;

            // When only one slot dimension is positive, both are ignored and the screen-based size
            // is used.
            if (MintegralBannerLoader.this.slotValues.getWidth() > 0 && MintegralBannerLoader.this.slotValues.getHeight() > 0) {
                width = MintegralBannerLoader.this.slotValues.getWidth();
                height = MintegralBannerLoader.this.slotValues.getHeight();
            } else {
                height = width * 50 / 320;
            }

            return new int[]{width, height};
        }

        private BannerSize buildBannerSize() {
            BannerSize bannerSize;

            if (MintegralBannerLoader.this.slotValues.getWidth() > 0 && MintegralBannerLoader.this.slotValues.getHeight() > 0) {
                // Width and height taken from the ad slot
                bannerSize = new BannerSize(5, MintegralBannerLoader.this.slotValues.getWidth(), MintegralBannerLoader.this.slotValues.getHeight());
            } else {
                // No size on the ad slot
                bannerSize = new BannerSize(4, 0, 0);
            }

            return bannerSize;
        }

        /**
         * Same call codes as the native bridge, with 6081 added to return the banner view; 8109
         * destroys and then falls through to the default return value.
         */
        @Override
        public <T> T call(int function, ValueSet valueSet, Class<T> cls) {

            if (function == 6081) {
                return (T) getAdView();
            }
            if (function == 8121) {
                return (T) isReadyStatus();
            }

            if ( function == 8120){
                return (T)(Boolean)hasDestroyed();
            }
            if (function == 8109) {
                onDestroy();
            }else if (function == 8147 ) {
                return (T) getReqId();

            }
            return MediationValueUtil.checkClassType(cls);
        }

        @JProtect
        public View getAdView() {
            // Stays null until loadAd has created the view.
            if (mbBannerView != null) {
                return mbBannerView;
            }
            return null;
        }
       /**
        * An empty string comes back before loadAd has created the view.
        */
       public String getReqId(){
            if(mbBannerView != null){
                return mbBannerView.getRequestId();
            }
           return "";
       }
        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public boolean hasDestroyed() {
            return destroyed;
        }

        /**
         * Sets the flag immediately; detaching the listener and releasing the view run later as a
         * posted main-looper task.
         */
        @Override
        public void onDestroy() {
            destroyed = true;
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mbBannerView != null) {
                        mbBannerView.setBannerAdListener(null);
                        mbBannerView.release();
                    }
                }
            });
        }

        public BannerAdListener bannerAdListener = new BannerAdListener() {

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            @JProtect
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                // Success is reported at most once, and only if no failure came first; the flag is
                // set after notifying.
                if (!adNotified.get()) {
                    MTBannerView.this.getOuterLoader().notifyAdSuccess(MTBannerView.this, MTBannerView.this.mGMAd);
                    adNotified.set(true);
                }

            }

            @Override
            @JProtect
            public void onLoadFailed(MBridgeIds mBridgeIds, String error) {
                // Here the flag is set before notifying, so a success callback during the failure
                // report is ignored.
                if (!adNotified.get()) {
                    adNotified.set(true);
                    MintegralBannerLoader.this.notifyAdFailed(80001, error);
                }
            }

            @Override
            @JProtect
            public void onLogImpression(MBridgeIds mBridgeIds) {

                // Banner events map to mGMAd call codes: impression 1008, click 1009, leaving the
                // app 1016 and closing the banner 1014.
                if (MTBannerView.this.mGMAd != null) {
                    MTBannerView.this.mGMAd.call(1008, null, Void.class);
                }
            }

            @Override
            @JProtect
            public void onClick(MBridgeIds mBridgeIds) {

                if (MTBannerView.this.mGMAd != null) {
                    MTBannerView.this.mGMAd.call(1009, null, Void.class);
                }
            }

            @Override
            @JProtect
            public void onLeaveApp(MBridgeIds mBridgeIds) {

                if (MTBannerView.this.mGMAd != null) {
                    MTBannerView.this.mGMAd.call(1016, null, Void.class);
                }
            }

            @Override
            @JProtect
            public void onCloseBanner(MBridgeIds mBridgeIds) {

                if (MTBannerView.this.mGMAd != null) {
                    MTBannerView.this.mGMAd.call(1014, null, Void.class);
                }
            }
        };

        final MintegralBannerLoader getOuterLoader() {
            return MintegralBannerLoader.this;
        }
    }

    /**
     * Express native ad: the SDK renders the ad itself, and the bridge returns the handler's view
     * group as the ad view once loading and render succeed.
     */
    public class MTExpressNativeAd extends MediationBaseAdBridge {
        public MBNativeAdvancedHandler advancedHandler;
        public volatile boolean destroyed = false;

        public MTExpressNativeAd(Activity activity) {
            super(MintegralBannerLoader.this.slotValues, MintegralBannerLoader.this.bridge);
            // Sends 8033 as true to mGMAd before the handler exists; the self-rendered bridge
            // sends false under the same key.
            MediationValueSetBuilder builder = MediationValueSetBuilder.create();
            builder.add(8033,true);
            mGMAd.call(8140, builder.build(),Void.class);
            this.advancedHandler = new MBNativeAdvancedHandler(activity, "", MintegralBannerLoader.this.getAdnId());
            // The slot's width and height are passed unchanged, with no screen-size fallback as in
            // the banner.
            int expectWidth = MintegralBannerLoader.this.slotValues.getWidth();
            int expectHeight = MintegralBannerLoader.this.slotValues.getHeight();
            advancedHandler.setNativeViewSize(expectWidth, expectHeight);
            // Mute state 1 is used for a muted slot and 2 otherwise.
            advancedHandler.setPlayMuteState(MintegralBannerLoader.this.slotValues.isMuted() ? 1 : 2);
            advancedHandler.setAdListener(new NativeAdvancedAdListener() {

                @Override
                public void onLoadFailed(MBridgeIds mBridgeIds, String errorMsg) {
                    MintegralBannerLoader.this.notifyAdFailed(80001, errorMsg);
                }

                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                    // Success is not reported here; render decides between success and failure
                    // based on the handler's view group.
                    render();
                }

                @Override
                public void onLogImpression(MBridgeIds mBridgeIds) {
                    if (mGMAd != null) {
                        mGMAd.call(1008, null, Void.class);
                    }
                }

                @Override
                public void onClick(MBridgeIds mBridgeIds) {
                    if (mGMAd != null) {
                        mGMAd.call(1009, null, Void.class);
                    }
                }

                @Override
                public void onLeaveApp(MBridgeIds mBridgeIds) {
                    if (mGMAd != null) {
                        mGMAd.call(1016, null, Void.class);
                    }
                }

                @Override
                public void showFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void closeFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onClose(MBridgeIds mBridgeIds) {
                    if (mGMAd != null) {
                        mGMAd.call(1014, null, Void.class);
                    }
                }
            });
        }

        /**
         * Same dispatch as the banner bridge, with the view and request id read from the advanced
         * handler.
         */
        @Override
        public <T> T call(int function, ValueSet valueSet, Class<T> cls) {
            if (function == 6081) {
                return (T) getAdView();
            }
            if (function == 8121) {
                return (T) isReadyStatus();
            }

            if ( function == 8120){
                return (T)(Boolean)hasDestroyed();
            }
            if (function == 8109) {
                onDestroy();
            }else if (function == 8147 ) {
                return (T) getReqId();
            }
            return MediationValueUtil.checkClassType(cls);
        }

        @Override
        public ValueSet values() {
            return null;
        }

        @Override
        public boolean hasDestroyed() {
            return destroyed;
        }

        @JProtect
        public View getAdView() {
            // Returns the handler's view group, which may still be null before a load succeeds.
            if (advancedHandler != null) {
                return this.advancedHandler.getAdViewGroup();
            }
            return null;
        }

        public String getReqId() {
            if (advancedHandler != null) {
                return this.advancedHandler.getRequestId();
            }
            return "";
        }

        @JProtect
        public void load() {
            // As in the other bridges, a non-empty getAdm() value is the bid token.
            if (!TextUtils.isEmpty(MintegralBannerLoader.this.getAdm())) {
                loadBid(MintegralBannerLoader.this.getAdm());
            } else {
                loadNormal();
            }

        }

        @JProtect
        private void loadNormal() {
            if (advancedHandler != null) {
                advancedHandler.load();
            }
        }

        @JProtect
        private void loadBid(String bidToken) {
            if (advancedHandler != null) {
                advancedHandler.loadByToken(bidToken);
            }
        }

        /**
         * Bid loads check readiness against the same token, and normal loads use the plain check;
         * a missing handler counts as not ready.
         */
        @Override
        public MediationConstant.AdIsReadyStatus isReadyStatus() {
            if (!TextUtils.isEmpty(MintegralBannerLoader.this.getAdm())) {
                if (advancedHandler != null && advancedHandler.isReady(MintegralBannerLoader.this.getAdm())) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            } else {
                if (advancedHandler != null && advancedHandler.isReady()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
            }

            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        /**
         * Flags destruction at once and releases the handler later on the main looper.
         */
        @Override
        public void onDestroy() {
            destroyed = true;
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (advancedHandler != null) {
                        advancedHandler.release();
                    }
                }
            });
        }

        /**
         * Needs a handler with a view group; onResume is called before success is reported, and a
         * missing view group turns the load into a failure.
         */
        @JProtect
        public void render() {
            if (advancedHandler != null && advancedHandler.getAdViewGroup() != null) {
                this.advancedHandler.onResume();
                MintegralBannerLoader.this.notifyAdSuccess(this, this.mGMAd);
            } else {
                MintegralBannerLoader.this.notifyAdFailed(80001, "render fail, mMTHandler is null");
            }

        }
    }
}
