// Stand-in for the player kit's track (com.bytedance.playerkit): one playable stream of a media source.
package com.bytedance.playerkit.player.source;

public class Track {
    public static final int TRACK_TYPE_VIDEO = 1;

    private final int trackType;
    private String url;

    public Track(int trackType, String url) {
        this.trackType = trackType;
        this.url = url;
    }

    public int getTrackType() {
        return trackType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
