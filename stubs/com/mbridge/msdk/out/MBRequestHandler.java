/*
 * Shared part of the Mintegral SDK stand-in's handlers (no type the adapter names): the requests of
 * one unit, each answered at once by the fill rule of {@link MBridgeIds#hasFill}.
 */
package com.mbridge.msdk.out;

public class MBRequestHandler {
    private final String placementId;
    private final String unitId;
    protected MBridgeIds ids;
    protected boolean ready;

    protected MBRequestHandler(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    /** Starts a request, with a bid token or null for a plain load; true when it is filled. */
    protected boolean request(String token) {
        ids = new MBridgeIds(placementId, unitId, token);
        ready = ids.hasFill();
        return ready;
    }

    public String getRequestId() {
        return ids == null ? "" : ids.requestId();
    }

    public boolean isReady() {
        return ready;
    }

    /** No sound plays here, so the mute state has no effect. */
    public void playVideoMute(int state) {
    }

    public void clearVideoCache() {
        ready = false;
    }
}
