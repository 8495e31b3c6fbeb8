/*
 * Stand-in for the Mintegral SDK's native ad frame; the adapter only names the type.
 */
package com.mbridge.msdk.out;

public class Frame {
}
