/*
 * Stand-in for the Kuaishou ad SDK's lost-bid report (com.kwad.sdk.api.model.AdExposureFailedReason).
 */
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {

    public int winEcpm;
}
