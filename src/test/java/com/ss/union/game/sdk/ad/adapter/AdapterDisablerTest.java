/*
 * Checks that AdapterDisabler.disableOfflineAdapters leaves DefaultAdapterClasses.ADAPTER_CLASSES
 * with all seven adapter class names while no flag is set. It then checks that the KS and SIGMOB
 * classes are removed once their flags are set in the default SdkServiceConfig's
 * AdComponentConfig. That config object is shared, so tearDown clears both flags.
 */
package com.ss.union.game.sdk.ad.adapter;

import static org.junit.Assert.assertEquals;

import com.bytedance.msdk.adapter.config.DefaultAdapterClasses;
import com.ss.union.game.sdk.common.service_config.AdComponentConfig;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AdapterDisablerTest {

    /**
     * The full set expected when no network is switched off.
     */
    private static final HashSet<String> ALL = new HashSet<>(Arrays.asList(
            AdapterDisabler.PANGLE_ADAPTER_CLASS, AdapterDisabler.UNITY_ADAPTER_CLASS, AdapterDisabler.BAIDU_ADAPTER_CLASS,
            AdapterDisabler.SIGMOB_ADAPTER_CLASS, AdapterDisabler.GDT_ADAPTER_CLASS, AdapterDisabler.KS_ADAPTER_CLASS,
            AdapterDisabler.MINTEGRAL_ADAPTER_CLASS));

    private final AdComponentConfig config = SdkServiceConfig.getDefault().adComponentConfig;

    @After
    public void tearDown() {
        config.ksAdDisabled = false;
        config.sigMobDisabled = false;
    }

    @Test
    public void removesTheAdaptersSwitchedOffOnline() {
        // With both flags false, nothing is removed.
        AdapterDisabler.disableOfflineAdapters();
        assertEquals(ALL, DefaultAdapterClasses.ADAPTER_CLASSES);

        config.ksAdDisabled = true;
        config.sigMobDisabled = true;

        // A second call after the flags are set shrinks the set from seven names to five.
        AdapterDisabler.disableOfflineAdapters();

        HashSet<String> expected = new HashSet<>(ALL);
        expected.remove(AdapterDisabler.KS_ADAPTER_CLASS);
        expected.remove(AdapterDisabler.SIGMOB_ADAPTER_CLASS);
        assertEquals(expected, DefaultAdapterClasses.ADAPTER_CLASSES);
    }
}
