// Stand-in for the player kit's engine set-up (com.bytedance.playerkit): the cache key factory
// (the url without its query) and the track selector (the first track).
package com.bytedance.playerkit.player.volcengine;

public class VolcPlayerInit {

    private static final CacheKeyFactory CACHE_KEY_FACTORY = url -> {
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    };

    private static final TrackSelector TRACK_SELECTOR =
            (trackType, tracks) -> tracks.isEmpty() ? null : tracks.get(0);

    public static CacheKeyFactory getCacheKeyFactory() {
        return CACHE_KEY_FACTORY;
    }

    public static TrackSelector getTrackSelector() {
        return TRACK_SELECTOR;
    }
}
