/*
 * Stand-in for the Mintegral SDK's media view callbacks.
 */
package com.mbridge.msdk.out;

public interface OnMBMediaViewListener {
    void onEnterFullscreen();

    void onExitFullscreen();

    void onFinishRedirection(Campaign campaign, String url);

    void onRedirectionFailed(Campaign campaign, String url);

    void onVideoAdClicked(Campaign campaign);

    void onStartRedirection(Campaign campaign, String url);

    void onVideoStart();
}
