/*
 * Stand-in for the Mintegral SDK's banner view: a plain view. A load answers at once: no fill (see
 * {@link MBridgeIds#hasFill}) or loaded. A loaded banner reports an impression when it is attached
 * to a window, and a click when it is clicked.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private String placementId;
    private String unitId;
    private BannerAdListener listener;
    private MBridgeIds ids;
    private boolean loaded;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onClick(ids);
            }
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    /** The plain view has no close button. */
    public void setAllowShowCloseBtn(boolean allow) {
    }

    /** A banner here never refreshes by itself. */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        request(null);
    }

    public void loadFromBid(String token) {
        request(token);
    }

    private void request(String token) {
        ids = new MBridgeIds(placementId, unitId, token);
        loaded = ids.hasFill();
        if (loaded) {
            listener.onLoadSuccessed(ids);
        } else {
            listener.onLoadFailed(ids, MBridgeIds.NO_FILL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            listener.onLogImpression(ids);
        }
    }

    public String getRequestId() {
        return ids == null ? "" : ids.requestId();
    }

    public void release() {
        loaded = false;
    }
}
