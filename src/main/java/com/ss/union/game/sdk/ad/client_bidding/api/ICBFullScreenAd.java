package com.ss.union.game.sdk.ad.client_bidding.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

/**
 * A full-screen ad of one network. Load runs on a worker thread; show and the bid result run on
 * the UI thread. The call* methods hand each event on to the listener set by the caller.
 */
public abstract class ICBFullScreenAd {

    /**
     * What the caller hears of one ad's load and show.
     */
    public interface FullScreenAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);

        void onAdVideoCache();

        void onFullScreenAdShow();

        void onFullScreenAdClick();

        void onFullScreenAdSkipped();

        void onFullVideoComplete();

        void onFullVideoError();

        void onFullVideoAdClosed();
    }

    public volatile FullScreenAdListener listener;

    public void setFullScreenAdListener(FullScreenAdListener listener) {
        this.listener = listener;
    }

    public abstract double getECPM();

    public abstract boolean isReadyStatus();

    public abstract void loadInThread(Context context, Object object);

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void receiveBidResultInUIThread(boolean isSuccess, double winECpm, int reason, Map<String, Object> map);

    public abstract void showInUIThread(Activity activity);

    public abstract void showInUIThread(ViewGroup group);

    public void callAdLoaded() {
        FullScreenAdListener l = listener;
        if (l != null) {
            l.onAdLoaded();
        }
    }

    public void callAdLoadFailed(int code, String msg) {
        FullScreenAdListener l = listener;
        if (l != null) {
            l.onAdLoadFailed(code, msg);
        }
    }

    public void callAdVideoCache() {
        FullScreenAdListener l = listener;
        if (l != null) {
            l.onAdVideoCache();
        }
    }

    public void callFullScreenAdShow() {
        FullScreenAdListener l = listener;
        if (l != null) {
            l.onFullScreenAdShow();
        }
    }

    public void callFullScreenAdClick() {
        FullScreenAdListener l = listener;
        if (l != null) {
            l.onFullScreenAdClick();
        }
    }

    public void callFullScreenAdSkipped() {
        FullScreenAdListener l = listener;
        if (l != null) {
            l.onFullScreenAdSkipped();
        }
    }

    public void callFullVideoComplete() {
        FullScreenAdListener l = listener;
        if (l != null) {
            l.onFullVideoComplete();
        }
    }

    public void callFullVideoError() {
        FullScreenAdListener l = listener;
        if (l != null) {
            l.onFullVideoError();
        }
    }

    public void callFullVideoAdClosed() {
        FullScreenAdListener l = listener;
        if (l != null) {
            l.onFullVideoAdClosed();
        }
    }
}
