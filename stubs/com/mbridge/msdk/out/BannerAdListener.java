/*
 * Stand-in for the Mintegral SDK's banner callbacks.
 */
package com.mbridge.msdk.out;

public interface BannerAdListener {
    void closeFullScreen(MBridgeIds ids);

    void showFullScreen(MBridgeIds ids);

    void onLoadSuccessed(MBridgeIds ids);

    void onLoadFailed(MBridgeIds ids, String msg);

    void onLogImpression(MBridgeIds ids);

    void onClick(MBridgeIds ids);

    void onLeaveApp(MBridgeIds ids);

    void onCloseBanner(MBridgeIds ids);
}
