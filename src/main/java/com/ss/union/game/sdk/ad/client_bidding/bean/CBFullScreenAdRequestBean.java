package com.ss.union.game.sdk.ad.client_bidding.bean;

/**
 * A full-screen ad load: the network rit (a decimal id) and the orientation to show in.
 */
public class CBFullScreenAdRequestBean {

    public String ritId;
    public boolean isLandscape;
}
