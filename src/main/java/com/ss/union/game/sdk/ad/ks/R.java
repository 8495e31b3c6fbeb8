package com.ss.union.game.sdk.ad.ks;

public final class R {
}
