/*
 * A single load-error code, 40001. Its msg ends in ": " so a cause can be appended.
 */
package com.ss.union.game.sdk.ad.client_bidding.constant;

public enum CBAdErrorCode {
    LOAD_ERROR(40001, "load error: ");

    public final int code;
    public final String msg;

    CBAdErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
