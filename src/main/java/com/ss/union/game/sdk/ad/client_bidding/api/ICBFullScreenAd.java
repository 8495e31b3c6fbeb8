/*
 * A network's full-screen ad in client bidding. Subclasses load it, show it and take the bid
 * result. They report each load and show event through the call methods, which forward it to the
 * one listener, if one is set.
 */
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

    /**
     * Volatile, so a listener set on one thread is seen by the load and show threads. While it is
     * null, events are dropped.
     */
    public volatile FullScreenAdListener listener;

    /**
     * Replaces any earlier listener; passing null stops further events.
     */
    public void setFullScreenAdListener(FullScreenAdListener listener) {
        this.listener = listener;
    }

    public abstract double getECPM();

    public abstract boolean isReadyStatus();

    public abstract void loadInThread(Context context, Object request);

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    /**
     * Called once bidding ends; isSuccess tells whether this ad won. reason and map carry the
     * details the caller passes along.
     */
    public abstract void receiveBidResultInUIThread(boolean isSuccess, double winECpm, int reason, Map<String, Object> map);

    public abstract void showInUIThread(Activity activity);

    /**
     * Overload that shows into a container view instead of an activity.
     */
    public abstract void showInUIThread(ViewGroup group);

    public void callAdLoaded() {
        // The field is read once into a local, so a listener cleared on another thread between the
        // check and the call cannot cause a NullPointerException. Each call method below follows
        // this pattern.
        FullScreenAdListener current = listener;
        if (current != null) {
            current.onAdLoaded();
        }
    }

    public void callAdLoadFailed(int code, String msg) {
        FullScreenAdListener current = listener;
        if (current != null) {
            current.onAdLoadFailed(code, msg);
        }
    }

    public void callAdVideoCache() {
        FullScreenAdListener current = listener;
        if (current != null) {
            current.onAdVideoCache();
        }
    }

    public void callFullScreenAdShow() {
        FullScreenAdListener current = listener;
        if (current != null) {
            current.onFullScreenAdShow();
        }
    }

    public void callFullScreenAdClick() {
        FullScreenAdListener current = listener;
        if (current != null) {
            current.onFullScreenAdClick();
        }
    }

    public void callFullScreenAdSkipped() {
        FullScreenAdListener current = listener;
        if (current != null) {
            current.onFullScreenAdSkipped();
        }
    }

    public void callFullVideoComplete() {
        FullScreenAdListener current = listener;
        if (current != null) {
            current.onFullVideoComplete();
        }
    }

    public void callFullVideoError() {
        FullScreenAdListener current = listener;
        if (current != null) {
            current.onFullVideoError();
        }
    }

    public void callFullVideoAdClosed() {
        FullScreenAdListener current = listener;
        if (current != null) {
            current.onFullVideoAdClosed();
        }
    }
}
