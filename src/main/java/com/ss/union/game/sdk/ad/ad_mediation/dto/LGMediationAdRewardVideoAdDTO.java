package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * The load request a reward-video ad came from.
 */
public class LGMediationAdRewardVideoAdDTO {
}
