// Stand-in for the player kit's URL strategy source (com.bytedance.playerkit): a media id, the
// chosen track's url and its cache key.
package com.bytedance.playerkit.player.volcengine;

import com.ss.ttvideoengine.strategy.source.StrategySource;

public class UrlStrategySource implements StrategySource {
    public final String vid;
    public final String url;
    public final String cacheKey;

    public UrlStrategySource(String vid, String url, String cacheKey) {
        this.vid = vid;
        this.url = url;
        this.cacheKey = cacheKey;
    }
}
