/*
 * Empty base type for a network's reward ad, with no members.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

public abstract class ICBRewardAd {
}
