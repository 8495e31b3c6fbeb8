/*
 * Checks how CBConfigManager parses the client-bidding JSON into static state: the bidding
 * timeout, the network list and the network rits for each rit. It also checks how initADN then
 * starts the KS network from that state. All of this state outlives a single test, so setUp resets
 * it. It clears both collections, sets the timeout back to 2000 ms, hands the utilities the
 * Robolectric application and clears the personal-ads state. initADN reads what initConfig stored,
 * so each init test parses a config first.
 */
package com.ss.union.game.sdk.ad.client_bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.api.KsAdSDK;
import com.ss.union.game.sdk.ad.ad_mediation.config.MediationSettings;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;
import com.ss.union.game.sdk.ad.client_bidding.manager.CBConfigManager;
import com.ss.union.game.sdk.ad.ks.KSInitHelper;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CBConfigManagerTest {

    /**
     * The config sets a 1500 ms timeout and two networks, where nowhere is not a known network
     * name. It maps rit 900 to the KS rit 7001250.
     */
    private static String config(String appId) {
        return "{\"sys\":{\"timeout\":1500},"
                + "\"adn_infos\":[{\"adn_name\":\"ks\",\"app_id\":\"" + appId + "\"},{\"adn_name\":\"nowhere\",\"app_id\":\"1\"}],"
                + "\"rit_infos\":[{\"ohayoo_rit_id\":\"900\",\"adn_rits\":[{\"adn_name\":\"ks\",\"adn_rit_id\":\"7001250\"}]}]}";
    }

    @Before
    public void setUp() {
        CBConfigManager.sAdnNetworkConfigs.clear();
        CBConfigManager.sAdnRitInfos.clear();
        CBConfigManager.adnBiddingOutTime = 2000L;
        GlobalApplicationUtils.setContext(RuntimeEnvironment.getApplication());
        MediationSettings.setPersonalAdsState(null);
    }

    @Test
    public void parsesTimeoutNetworksAndRitsAndSkipsAnUnknownNetwork() {
        CBConfigManager.initConfig(config("ks-app"));

        assertEquals(1500L, CBConfigManager.biddingOutTime());
        // The unknown network name is dropped, so only the KS entry remains.
        assertEquals(1, CBConfigManager.sAdnNetworkConfigs.size());
        assertEquals(CBAdnType.KS, CBConfigManager.sAdnNetworkConfigs.get(0).adn_type);
        assertEquals("ks-app", CBConfigManager.sAdnNetworkConfigs.get(0).app_id);
        List<CBAdRitBean.Rit> rits = CBConfigManager.getAdnRitInfos("900");
        assertEquals(1, rits.size());
        assertEquals("7001250", rits.get(0).adn_rit_id);
        // An unknown rit id and a null id both return an empty list rather than null.
        assertTrue(CBConfigManager.getAdnRitInfos("901").isEmpty());
        assertTrue(CBConfigManager.getAdnRitInfos(null).isEmpty());
    }

    @Test
    public void badOrEmptyJsonChangesNothing() {
        // Neither truncated JSON nor an empty string changes the 2000 ms timeout or the
        // collections.
        CBConfigManager.initConfig("{\"sys\":{\"timeout\":1500");
        CBConfigManager.initConfig("");

        assertEquals(2000L, CBConfigManager.biddingOutTime());
        assertTrue(CBConfigManager.sAdnNetworkConfigs.isEmpty());
        assertTrue(CBConfigManager.sAdnRitInfos.isEmpty());
    }

    @Test
    public void initsKsWithThePersonalAdsState() {
        // The state "0" has to reach the KS SDK as personalRecommend false.
        MediationSettings.setPersonalAdsState("0");
        CBConfigManager.initConfig(config("ks-app"));

        CBConfigManager.initADN();

        assertTrue(KSInitHelper.isInitSuccess());
        assertFalse(KsAdSDK.personalRecommend);
    }

    @Test
    public void ksWithoutAnAppIdFailsToInit() {
        // An empty app_id must leave KS uninitialised.
        CBConfigManager.initConfig(config(""));

        CBConfigManager.initADN();

        assertFalse(KSInitHelper.isInitSuccess());
    }
}
