/*
 * Stand-in for the mediation host's base of one native adapter ad. On construction it asks the
 * host for the host's object for this ad (mGMAd); each notify method becomes a call on it, with
 * the values under keys 0, 1, 2, ... in the order of the method's parameters.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.native_ad;

import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;

public abstract class MediationNativeAd implements Bridge {
    public static final int VIDEO_START = 9001;
    public static final int DOWNLOAD_STARTED = 9002;
    public static final int DOWNLOAD_PROGRESS = 9003;
    public static final int DOWNLOAD_FINISHED = 9004;
    public static final int DISLIKE_SELECT = 9005;
    public static final int RENDER_SUCCESS = 9006;
    public static final int RENDER_FAIL = 9007;

    protected Bridge mGMAd;
    private final MediationAdLoaderImpl mLoader;

    public MediationNativeAd(MediationAdLoaderImpl loader, Bridge gmBridge) {
        mLoader = loader;
        mGMAd = MediationAdLoaderImpl.createGMAd(gmBridge, this);
    }

    @Override
    public ValueSet values() {
        return null;
    }

    protected String getAdm() {
        return mLoader.getAdm();
    }

    protected boolean isServerBidding() {
        return mLoader.isServerBidding();
    }

    private void notifyGMAd(int id, Object... values) {
        mGMAd.call(id, MediationValueSetBuilder.of(values), Void.class);
    }

    /** The ad's material values (8140). */
    protected void notifyNativeValue(ValueSet valueSet) {
        mGMAd.call(8140, valueSet, Void.class);
    }

    protected void notifyOnShowAd() {
        notifyGMAd(1008);
    }

    protected void notifyOnClickAd() {
        notifyGMAd(1009);
    }

    protected void notifyOnVideoStart() {
        notifyGMAd(VIDEO_START);
    }

    protected void notifyOnDownloadStarted() {
        notifyGMAd(DOWNLOAD_STARTED);
    }

    protected void notifyOnProgressUpdate(long total, long current, int percent, int status) {
        notifyGMAd(DOWNLOAD_PROGRESS, total, current, percent, status);
    }

    protected void notifyOnDownloadFinished(long total, String fileName, String appName) {
        notifyGMAd(DOWNLOAD_FINISHED, total, fileName, appName);
    }

    protected void notifyDislikeSelect(int index, String reason) {
        notifyGMAd(DISLIKE_SELECT, index, reason);
    }

    protected void notifyRenderSuccess(float width, float height) {
        notifyGMAd(RENDER_SUCCESS, width, height);
    }

    protected void notifyRenderFail(View view, int code, String msg) {
        notifyGMAd(RENDER_FAIL, view, code, msg);
    }
}
