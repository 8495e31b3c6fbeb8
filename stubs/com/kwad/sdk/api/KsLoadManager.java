/*
 * Stand-in for the Kuaishou ad SDK's load manager interface (com.kwad.sdk.api.KsLoadManager).
 */
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {

    void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener);

    interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList);
    }
}
