// Stand-in for the player kit's track selector (com.bytedance.playerkit).
package com.bytedance.playerkit.player.volcengine;

import com.bytedance.playerkit.player.source.Track;

import java.util.List;

public interface TrackSelector {
    Track selectTrack(int trackType, List<Track> tracks);
}
