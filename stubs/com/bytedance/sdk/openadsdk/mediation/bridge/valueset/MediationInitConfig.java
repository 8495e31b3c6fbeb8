package com.bytedance.sdk.openadsdk.mediation.bridge.valueset;

/**
 * Stand-in for the mediation host's init configuration; the adapter only names the type.
 */
public class MediationInitConfig {
}
