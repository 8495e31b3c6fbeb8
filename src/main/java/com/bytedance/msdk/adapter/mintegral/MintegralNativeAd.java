/*
 * Adapts one Mintegral native (non-template) ad to the mediation bridge. The loader creates one
 * instance per requested ad and calls loadAd, which builds either a bidding or a normal Mintegral
 * handler with this object's listener. On a successful load, the first Campaign's assets are
 * copied to the bridge. Every load callback advances the loader's shared counter, and the bridge
 * ad joins the shared list on success, so the last callback of the batch reports for all
 * instances. Afterwards the bridge drives the ad through call(): registering views, unregistering,
 * asking whether it was destroyed, or destroying it.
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

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.JProtect;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.native_ad.MediationNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationValueUtil;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.out.OnMBMediaViewListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MintegralNativeAd extends MediationNativeAd {

    /**
     * Read for the ADN id when loading and for the mute setting when the media view is built.
     */
    public MediationAdSlotValueSet adSlot;
    /**
     * Only one of this field and nativeHandler is created per instance, chosen in loadAd; the
     * other stays null, which is why release and unregister check both.
     */
    public MBBidNativeHandler bidNativeHandler;
    public MBNativeHandler nativeHandler;
    /**
     * Number of sibling instances in the same load; each callback compares the loader's shared
     * counter against it.
     */
    public int adCount;
    public MintegralNativeLoader loader;
    /**
     * First campaign of a successful load; stays null otherwise, and registerViews then skips the
     * media view and the ad choice badge.
     */
    public Campaign campaign;
    /**
     * Kept from the last registerViews so that unregistering passes the same container and click
     * list.
     */
    public ViewGroup container;
    public List<View> clickViewList;
    public MBMediaView mediaView;
    /**
     * Volatile because the destroy branch writes it on the caller's thread while the query branch
     * may read it on another.
     */
    public volatile boolean destroyed = false;

    /**
     * 普通模式下
     * @param adSlot
     * @param loader
     * @param gmBridge
     */
    public MintegralNativeAd(MediationAdSlotValueSet adSlot, MintegralNativeLoader loader,
            Bridge gmBridge) {
        super(loader, gmBridge);
        this.adSlot = adSlot;
        this.loader = loader;
    }

    /**
     * adCount must be the same value for every sibling instance; the loader passes its loop bound,
     * so the shared counter reaches it exactly once per batch.
     */
    public void loadAd(Context context, int adCount) {
        this.adCount = adCount;
        if (isServerBidding()) {
            // bidding
            bidLoad(context, getAdm());
        } else {
            // normal
            load(context);
        }
    }

    /**
     * Each instance asks Mintegral for a single ad, so a slot wanting n ads relies on the loader
     * creating n instances.
     */
    private void load(Context context) {
        Map<String, Object> properties = MBNativeHandler
                .getNativeProperties("", adSlot.getADNId());
        //设置请求的广告数量
        properties.put("ad_num", 1);
        properties.put("videoSupport", true);
        nativeHandler = new MBNativeHandler(properties, context);
        nativeHandler.setAdListener(adListener);
        nativeHandler.load();
    }

    /**
     * Same properties as the normal path; the only difference is the bidding handler loading the
     * adm token.
     */
    private void bidLoad(Context context, String adm) {
        Map<String, Object> properties = MBNativeHandler.getNativeProperties("", adSlot.getADNId());
        properties.put("ad_num", 1);
        properties.put("videoSupport", true);
        bidNativeHandler = new MBBidNativeHandler(properties, context);
        bidNativeHandler.setAdListener(adListener);
        bidNativeHandler.bidLoad(adm);
    }

    /**
     * 广告下载及跳转行为回调
     */
    public NativeListener.NativeTrackingListener trackingListener = new NativeListener.NativeTrackingListener() {

        /**
         * 开始下载点击的广告
         *
         * @param campaign -
         */
        @Override
        public void onDownloadStart(Campaign campaign) {
            // These tracking callbacks are reached only after setNativeValue attaches this
            // listener on a successful load; download events are forwarded, and the redirection
            // and loading-dialog events are ignored.
            notifyOnDownloadStarted();
        }

        /**
         * 下载进度
         *
         * @param progress -
         */
        @Override
        public void onDownloadProgress(int progress) {
            // Only the percentage comes from Mintegral; the other arguments are fixed values.
            notifyOnProgressUpdate(-1, -1, progress, 2);
        }

        /**
         * 下载完成的回调函数
         *
         * @param campaign -
         */
        @Override
        public void onDownloadFinish(Campaign campaign) {
            notifyOnDownloadFinished(-1, null, null);
        }

        /**
         * 应用领取页面，显示系统等待弹框。
         *
         * @param campaign
         */
        @Override
        public void onShowLoading(Campaign campaign) {

        }

        @Override
        public void onDismissLoading(Campaign campaign) {

        }

        /**
         * 应用领取页面，触发开始实施跳转逻辑
         *
         * @param campaign -
         * @param s        -
         */
        @Override
        public void onStartRedirection(Campaign campaign, String s) {

        }

        /**
         * 应用领取页面，触发结束跳转逻辑
         *
         * @param campaign -
         * @param s        -
         */
        @Override
        public void onFinishRedirection(Campaign campaign, String s) {

        }

        @Override
        public void onRedirectionFailed(Campaign campaign, String s) {

        }

        /**
         * 应用领取页面 是否拦截跳转逻辑
         *
         * @return true接管领取页面，false 使用默认领取页面。
         */
        @Override
        public boolean onInterceptDefaultLoadingDialog() {
            return false;
        }
    };

    /**
     * 广告加载、展示及点击回调
     */
    public NativeListener.NativeAdListener adListener = new NativeListener.NativeAdListener() {

        /**
         * 广告加载成功，返回Campaign
         *
         * @param list 广告内容
         * @param i
         */
        @Override
        @JProtect
        public void onAdLoaded(List<Campaign> list, int i) {
            // Successes and failures both advance the shared counter. The adCount-th callback
            // reports once: success with every ad collected so far, or failure when none loaded.
            loader.getCallbackCount().incrementAndGet();
            // Only the first campaign is used, because each request asks for one ad.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                campaign = list.get(0);
                // The assets are pushed to the bridge before the bridge ad joins the shared list,
                // so any success report already carries filled values.
                setNativeValue(campaign);
                loader.getAdList().add(mGMAd);
            }
            // An empty list, or a null first entry, adds no ad.
            if (loader.getCallbackCount().get() == adCount) {
                // Example with adCount 3: two successes and one error in any order leave the third
                // callback to report success with two ads; three errors report failure.
                if (loader.getAdList().isEmpty()) {
                    // Reached when every callback arrived but none delivered a campaign.
                    loader.notifyAdFailed(80001, "请求成功，但无广告可用");
                } else {
                    loader.notifyAdSuccess(loader.getAdList());
                }
            }
        }

        /**
         * 广告加载失败
         *
         * @param errorMsg 失败信息
         */
        @Override
        @JProtect
        public void onAdLoadError(String errorMsg) {
            // A failure notifies only when it is the last outstanding callback, and then as a
            // success if sibling instances loaded ads; earlier failures just advance the counter.
            loader.getCallbackCount().incrementAndGet();
            if (loader.getCallbackCount().get() == adCount) {
                if (loader.getAdList().isEmpty()) {
                    loader.notifyAdFailed(80001, errorMsg);
                } else {
                    loader.notifyAdSuccess(loader.getAdList());
                }
            }
        }

        @Override
        @JProtect
        public void onLoggingImpression(int i) {
            notifyOnShowAd();
        }

        /**
         * 点击打开Landing页的回调
         *
         * @param campaign
         */
        @Override
        @JProtect
        public void onAdClick(Campaign campaign) {
            // A landing-page click without a campaign is dropped, while clicks from the media view
            // listener are forwarded unchecked.
            if (campaign != null) {
                notifyOnClickAd();
            }
        }

        /**
         * 请求返回的广告frame信息
         *
         * @param list
         */
        @Override
        public void onAdFramesLoaded(List<Frame> list) {

        }
    };

    /**
     * MediaView视频回调
     */
    public OnMBMediaViewListener mediaViewListener = new OnMBMediaViewListener() {
        /**
         * 视频第一次开始播放
         */
        @Override
        @JProtect
        public void onVideoStart() {
            // This listener is set on the media view in registerViews; only video start and video
            // click are forwarded.
            notifyOnVideoStart();
        }

        @Override
        @JProtect
        public void onVideoAdClicked(Campaign campaign) {
            notifyOnClickAd();
        }

        /**
         * 竖版视频素材进入全屏后点击关闭回调
         */
        @Override
        public void onExitFullscreen() {

        }

        /**
         * 横版视频素材进入全屏后点击关闭回调
         */
        @Override
        public void onEnterFullscreen() {

        }

        /**
         * 应用领取页面，触发开始实施跳转逻辑
         *
         * @param campaign -
         * @param s        -
         */
        @Override
        public void onStartRedirection(Campaign campaign, String s) {

        }

        /**
         * 应用领取页面，触发结束跳转逻辑
         *
         * @param campaign -
         * @param s        -
         */
        @Override
        public void onFinishRedirection(Campaign campaign, String s) {

        }

        @Override
        public void onRedirectionFailed(Campaign campaign, String s) {

        }
    };

    /**
     * 设置行为回调并回传广告素材信息
     *
     * @param campaign -
     */
    private void setNativeValue(Campaign campaign) {
        // Uses the same test as loadAd, so it picks the handler that actually loaded; it runs only
        // from onAdLoaded with a non-null campaign.
        if (isServerBidding()) {
            bidNativeHandler.setTrackingListener(trackingListener); // 本方法可以响应该广告相关的行为消息回调
        } else {
            nativeHandler.setTrackingListener(trackingListener); // 本方法可以响应该广告相关的行为消息回调
        }

        MediationValueSetBuilder vBuilder = MediationValueSetBuilder.create();

        vBuilder.add(8048,
                campaign.getIconUrl()); //设置icon

        vBuilder.add(8046, campaign.getAppDesc()); //设置素材描述
        vBuilder.add(8045, campaign.getAppName()); //设置标题素材

        vBuilder.add(8050,
                campaign.getImageUrl());  //设置大图类广告的大视频和大图资源
        vBuilder.add(8061,
                campaign.getAdCall());  //设置行动按钮(比如：立即下载)
        vBuilder.add(8054,
                campaign.getPackageName());//设置应用包名
        vBuilder.add(8082,
                campaign.getRating()); //设置应用评分
        vBuilder.add(8060,
                5);
        vBuilder.add(8049,
                campaign.getAppName()); //设置应用名称

        // Exact text match on the call-to-action: "立即下载" gives 4, "Open" gives 3, and a null text
        // gives 3 because the list holds no null.
        List<String> actionList = new ArrayList<>();
        actionList.add("安装");
        actionList.add("立即下载");
        actionList.add("立即安装");
        actionList.add("下载");
        actionList.add("install");
        vBuilder.add(8059,
                actionList.contains(campaign.getAdCall()) ? 4
                        : 3); //设置交互类型

        vBuilder.add(8033,
                false);

        notifyNativeValue(vBuilder.build());
    }

    /**
     * Dispatches bridge requests by type code; branches that don't return a value fall through to
     * the default result for valueType.
     */
    @Override
    public <T> T call(int type, ValueSet valueSet, Class<T> valueType) {
        if (type == 8159) {
            // The register request carries the activity, the container, the click and creative
            // view lists, and a bridge that Utils turns into the view binder.
            Activity activity = valueSet.objectValue(20033, Activity.class);
            ViewGroup viewGroup = valueSet.objectValue(8067, ViewGroup.class);
            List<View> clickViews = valueSet
                    .objectValue(8068, List.class);
            List<View> creativeViews = valueSet
                    .objectValue(8069, List.class);
            Bridge itemViewBridge = valueSet
                    .objectValue(8071, Bridge.class);
            MediationViewBinder mediationViewBinder = Utils
                    .buildViewBinder(itemViewBridge);
            registerViews(activity, viewGroup, clickViews, creativeViews, mediationViewBinder);
        } else if (type == 8109) {
            // The flag is set at once, so a query made before the posted release runs already sees
            // the ad as destroyed; the release itself runs on the main thread.
            destroyed = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each handler first gets this object's listeners detached and is then
                    // released; a handler that was never created is skipped.
                    if(nativeHandler != null){
                        nativeHandler.setTrackingListener(null);
                        nativeHandler.setAdListener(null);
                        nativeHandler.release();
                    }
                    if(bidNativeHandler != null){
                        bidNativeHandler.setTrackingListener(null);
                        bidNativeHandler.setAdListener(null);
                        bidNativeHandler.bidRelease();
                    }
                    if(mediaView != null){
                        mediaView.destory();
                    }
                }
            });
        } else if (type == 8195) {
            // Passes the container and click list stored by the last registerViews; before any
            // registration both are null.
            if (isServerBidding()) {
                if(bidNativeHandler != null){
                    bidNativeHandler.unregisterView(container, clickViewList, campaign);
                }
            } else {
                if(nativeHandler != null){
                    nativeHandler.unregisterView(container, clickViewList, campaign);
                }
            }
        }else if (type == 8120) {
            return (T) Boolean.valueOf(destroyed);
        }
        return MediationValueUtil.checkClassType(valueType);
    }

    private void registerViews(Context context, ViewGroup viewGroup, List<View> clickViews,
            List<View> creativeViews, MediationViewBinder mediationViewBinder) {
        // Both fields are replaced on each registration, so unregistering always refers to the
        // latest one.
        this.container = viewGroup;
        this.clickViewList = new ArrayList<>();
        // The media view of an earlier registration is released; only this call's is registered.
        if (mediaView != null) {
            mediaView.destory();
            mediaView = null;
        }
        // The media view and the ad choice badge are added only for a FrameLayout container with a
        // loaded campaign; otherwise only the passed click and creative views are registered.
        if (viewGroup instanceof FrameLayout && campaign != null) {
            FrameLayout frameLayout = (FrameLayout) viewGroup;
            mediaView = new MBMediaView(context);
            mediaView.setProgressVisibility(true);
            mediaView.setSoundIndicatorVisibility(true);
            mediaView.setVideoSoundOnOff(!adSlot.isMuted());
            mediaView.setIsAllowFullScreen(false);
            mediaView.setAllowVideoRefresh(false);
            mediaView.setAllowLoopPlay(false);
            mediaView.setOnMediaViewListener(mediaViewListener);

            MBAdChoice adChoice = new MBAdChoice(context);
            FrameLayout.LayoutParams adChoiceLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The campaign's badge size overrides wrap_content only where it is nonzero; for
            // example height 0 and width 40 give a wrapped height and a width of 40.
            int adChoiceHeight = campaign.getAdchoiceSizeHeight();
            int adChoiceWidth = campaign.getAdchoiceSizeWidth();
            if (adChoiceHeight != 0) {
                adChoiceLayoutParams.height = adChoiceHeight;
            }
            if (adChoiceWidth != 0) {
                adChoiceLayoutParams.width = adChoiceWidth;
            }
            adChoiceLayoutParams.rightMargin = 8;
            adChoiceLayoutParams.topMargin = 8;
            adChoiceLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            adChoice.setCampaign(campaign);
            adChoice.setId(R.id.tt_mediation_mtg_ad_choice);
            // Removes the first existing MBAdChoice child, so registering the same container again
            // does not stack badges; the break stops after one removal.
            for (int j = 0; j < frameLayout.getChildCount(); j++) {
                View childView = frameLayout.getChildAt(j);
                if (childView instanceof MBAdChoice) {
                    frameLayout.removeViewInLayout(childView);
                    break;
                }
            }
            frameLayout.addView(adChoice, adChoiceLayoutParams);
            // The media slot is looked up by the binder's id inside the container; if it is
            // absent, the media view is still created but not attached.
            FrameLayout mediaFrame = frameLayout
                    .findViewById(mediationViewBinder.mediaViewId);
            if (mediaFrame != null) {
                // The slot is emptied so it holds only this media view, filling it both ways.
                mediaFrame.removeAllViews();
                mediaFrame.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                this.clickViewList.add(mediaFrame);
            }
            mediaView.setNativeAd(campaign);
        }

        // The resulting click list order is: media slot, click views, creative views, then the
        // media view.
        if (clickViews != null) {
            this.clickViewList.addAll(clickViews);
        }

        if (creativeViews != null) {
            this.clickViewList.addAll(creativeViews);
        }

        // mediaView is set only when this call took the FrameLayout branch.
        if (mediaView != null) {
            this.clickViewList.add(mediaView);
        }

        // Chooses the handler by whether an adm token is present; if that handler was never
        // created, nothing is registered.
        if (!TextUtils.isEmpty(getAdm())) {  //bidding广告
            if(bidNativeHandler != null){
                bidNativeHandler.registerView(viewGroup, this.clickViewList, campaign);
            }

        } else {  //普通广告样式

            if(nativeHandler != null){
                nativeHandler.registerView(viewGroup, this.clickViewList, campaign);
            }
        }
    }

}
