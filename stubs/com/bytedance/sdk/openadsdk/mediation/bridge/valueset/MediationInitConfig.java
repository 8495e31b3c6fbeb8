/*
 * Stand-in for the mediation host's init configuration; the adapter only names the type.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.valueset;

public class MediationInitConfig {
}
