/*
 * Stand-in for the Mintegral SDK's on/off setting of a native ad's close button.
 */
package com.mbridge.msdk.out;

public enum MBMultiStateEnum {
    positive
}
