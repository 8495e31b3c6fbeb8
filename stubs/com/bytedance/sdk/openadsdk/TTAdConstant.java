/*
 * Stand-in for the mediation SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant): the
 * reward-video show scenes.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public enum RitScenes {
        GAME_REWARD,
        CUSTOM_SCENE
    }
}
