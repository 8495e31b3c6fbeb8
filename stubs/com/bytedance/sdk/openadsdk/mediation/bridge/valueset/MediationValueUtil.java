/*
 * Stand-in for the mediation host's value helper: the empty answer of a bridge call.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.valueset;

public class MediationValueUtil {
    /** FALSE for Boolean, null for every other type. */
    public static <T> T checkClassType(Class<T> cls) {
        return cls == Boolean.class ? cls.cast(Boolean.FALSE) : null;
    }
}
