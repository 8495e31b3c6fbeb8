/*
 * The KS network's native express ad type; it adds nothing to its base.
 */
package com.ss.union.game.sdk.ad.ks;

import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;

public class KSNativeExpressAd extends ICBNativeExpressAd {
}
