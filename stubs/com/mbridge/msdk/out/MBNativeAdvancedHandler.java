/*
 * Stand-in for the Mintegral SDK's express (advanced) native ad handler. A load answers at once:
 * no fill (see {@link MBridgeIds#hasFill}), or a plain view of the asked size. The view reports an
 * impression when it is attached to a window, and a click when it is clicked.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MBNativeAdvancedHandler extends MBRequestHandler {
    private final Activity activity;
    private NativeAdvancedAdListener listener;
    private FrameLayout adView;
    private int width;
    private int height;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        super(placementId, unitId);
        this.activity = activity;
    }

    public void setNativeViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** No video plays here, so the mute state has no effect. */
    public void setPlayMuteState(int state) {
    }

    /** The plain view has no close button. */
    public void setCloseButtonState(MBMultiStateEnum state) {
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadByToken(null);
    }

    public void loadByToken(String token) {
        if (!request(token)) {
            listener.onLoadFailed(ids, MBridgeIds.NO_FILL);
            return;
        }
        adView = new FrameLayout(activity) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) {
                    listener.onLogImpression(ids);
                }
            }
        };
        adView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        adView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(ids);
            }
        });
        listener.onLoadSuccessed(ids);
    }

    public ViewGroup getAdViewGroup() {
        return adView;
    }

    public boolean isReady(String token) {
        return ready && TextUtils.equals(token, ids.bidToken);
    }

    /** No video plays here, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        ready = false;
        adView = null;
        listener = null;
    }
}
