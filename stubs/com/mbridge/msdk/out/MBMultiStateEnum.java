package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's on/off setting of a native ad's close button.
 */
public enum MBMultiStateEnum {
    positive
}
