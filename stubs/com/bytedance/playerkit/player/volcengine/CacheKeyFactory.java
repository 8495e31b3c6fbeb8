// Stand-in for the player kit's cache key factory (com.bytedance.playerkit).
package com.bytedance.playerkit.player.volcengine;

public interface CacheKeyFactory {
    String generateCacheKey(String url);
}
