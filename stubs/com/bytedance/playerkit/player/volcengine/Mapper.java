// Stand-in for the player kit's source mapper (com.bytedance.playerkit): a media source to the
// engine's strategy source.
package com.bytedance.playerkit.player.volcengine;

import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Track;
import com.ss.ttvideoengine.strategy.source.StrategySource;

public class Mapper {

    /**
     * The selected track of trackType with its cache key (the source's own, else the factory's);
     * null when the source has no such track.
     */
    public static StrategySource mediaSource2StrategySource(MediaSource source, CacheKeyFactory cacheKeyFactory,
                                                            TrackSelector trackSelector, int trackType) {
        Track track = trackSelector.selectTrack(trackType, source.getTracks(trackType));
        if (track == null || track.getUrl() == null) return null;
        String cacheKey = source.getCacheKey();
        if (cacheKey == null || cacheKey.isEmpty()) cacheKey = cacheKeyFactory.generateCacheKey(track.getUrl());
        return new UrlStrategySource(source.getMediaId(), track.getUrl(), cacheKey);
    }
}
