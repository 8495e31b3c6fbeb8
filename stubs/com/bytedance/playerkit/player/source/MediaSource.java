// Stand-in for the player kit's media source (com.bytedance.playerkit): a media id, its tracks,
// cover, duration and extras.
package com.bytedance.playerkit.player.source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaSource {
    private final String mediaId;
    private final String cacheKey;
    private final List<Track> tracks = new ArrayList<>();
    private final Map<String, Object> extras = new HashMap<>();
    private String coverUrl;
    private long duration;
    private String syncProgressId;

    private MediaSource(String mediaId, String cacheKey) {
        this.mediaId = mediaId;
        this.cacheKey = cacheKey;
    }

    /**
     * A source of one video track playing url.
     */
    public static MediaSource createUrlSource(String mediaId, String url, String cacheKey) {
        MediaSource source = new MediaSource(mediaId, cacheKey);
        source.tracks.add(new Track(Track.TRACK_TYPE_VIDEO, url));
        return source;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public List<Track> getTracks(int trackType) {
        List<Track> list = new ArrayList<>();
        for (Track track : tracks) {
            if (track.getTrackType() == trackType) list.add(track);
        }
        return list;
    }

    public Track getFirstTrack(int trackType) {
        List<Track> list = getTracks(trackType);
        return list.isEmpty() ? null : list.get(0);
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSyncProgressId() {
        return syncProgressId;
    }

    public void setSyncProgressId(String syncProgressId) {
        this.syncProgressId = syncProgressId;
    }
}
