/*
 * Stand-in for the mediation SDK's reward-video manager
 * (com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager).
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager {

    void destroy();

    MediationAdEcpmInfo getShowEcpm();

    MediationAdEcpmInfo getBestEcpm();

    boolean isReady();
}
