package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK's native ad frame; the adapter only names the type.
 */
public class Frame {
}
