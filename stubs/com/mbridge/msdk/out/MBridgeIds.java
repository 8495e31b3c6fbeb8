/*
 * Stand-in for the Mintegral SDK's ids of one ad request, handed to its callbacks. It also holds
 * the stand-in's fill rule.
 */
package com.mbridge.msdk.out;

import android.text.TextUtils;

public class MBridgeIds {
    public static final String NO_FILL = "no fill";

    public final String placementId;
    public final String unitId;
    public final String bidToken;

    public MBridgeIds(String placementId, String unitId, String bidToken) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.bidToken = bidToken;
    }

    /** The bid token, or else the unit id, names the request. */
    public String requestId() {
        return bidToken != null ? bidToken : unitId;
    }

    /** A request is filled unless its id is empty or starts with "nofill". */
    public boolean hasFill() {
        String id = requestId();
        return !TextUtils.isEmpty(id) && !id.startsWith("nofill");
    }
}
