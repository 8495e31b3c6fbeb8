/*
 * Stand-in for the Mintegral SDK's splash show callbacks.
 */
package com.mbridge.msdk.out;

public interface MBSplashShowListener {
    void onShowSuccessed(MBridgeIds ids);

    void onShowFailed(MBridgeIds ids, String msg);

    void onZoomOutPlayStart(MBridgeIds ids);

    void onZoomOutPlayFinish(MBridgeIds ids);

    void onAdTick(MBridgeIds ids, long millisUntilFinished);

    void onAdClicked(MBridgeIds ids);

    void onDismiss(MBridgeIds ids, int type);
}
