/*
 * Stand-in for the Mintegral SDK's splash handler. A preload answers at once: no fill (see
 * {@link MBridgeIds#hasFill}) or loaded. A show of a loaded ad puts a plain view into the container;
 * a click on it reports a click, and after a five second countdown the view goes and the splash is
 * dismissed.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class MBSplashHandler extends MBRequestHandler {
    static final long COUNTDOWN_MILLIS = 5000;

    private final Activity activity;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;

    public MBSplashHandler(Activity activity, String placementId, String unitId) {
        super(placementId, unitId);
        this.activity = activity;
    }

    /** A preload answers at once, so it never times out. */
    public void setLoadTimeOut(long millis) {
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        this.showListener = listener;
    }

    public void preLoad() {
        preLoadByToken(null);
    }

    public void preLoadByToken(String token) {
        if (request(token)) {
            loadListener.onLoadSuccessed(ids, 1);
        } else {
            loadListener.onLoadFailed(ids, MBridgeIds.NO_FILL, 1);
        }
    }

    public boolean isReady(String token) {
        return ready && TextUtils.equals(token, ids.bidToken);
    }

    public void show(ViewGroup container) {
        show(container, null);
    }

    public void show(final ViewGroup container, String token) {
        if (!isReady(token)) {
            showListener.onShowFailed(ids, "ad is not ready");
            return;
        }
        ready = false;
        final View splashView = new View(activity);
        splashView.setOnClickListener(v -> {
            if (showListener != null) {
                showListener.onAdClicked(ids);
            }
        });
        container.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        showListener.onShowSuccessed(ids);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(splashView);
            if (showListener != null) {
                showListener.onDismiss(ids, 1);
            }
        }, COUNTDOWN_MILLIS);
    }

    public void onDestroy() {
        ready = false;
        loadListener = null;
        showListener = null;
    }
}
