/*
 * Turns off ad network adapters that the server configuration marks as disabled.
 * disableOfflineAdapters reads the flags of the default SdkServiceConfig's AdComponentConfig. For
 * each flag that is set, it adds the adapter configuration class name and logs a code and message.
 * It then hands the collected names to ReflectAdapterRemover, which strips them from the mediation
 * library's default adapter sets.
 */
package com.ss.union.game.sdk.ad.adapter;

import com.ss.union.game.sdk.ad.ad_mediation.util.AdMediationLogUtils;
import com.ss.union.game.sdk.ad.adapter.impl.ReflectAdapterRemover;
import com.ss.union.game.sdk.common.service_config.AdComponentConfig;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;

import java.util.HashSet;
import java.util.Set;

public class AdapterDisabler {
    /**
     * Fully qualified adapter class names. Removal matches set entries by equals, so each name
     * must equal the stored entry exactly.
     */
    public static final String PANGLE_ADAPTER_CLASS = "com.bytedance.msdk.adapter.pangle.PangleAdapterConfiguration";
    public static final String UNITY_ADAPTER_CLASS = "com.bytedance.msdk.adapter.unity.UnityAdapterConfiguration";
    public static final String BAIDU_ADAPTER_CLASS = "com.bytedance.msdk.adapter.baidu.BaiduAdapterConfiguration";
    public static final String SIGMOB_ADAPTER_CLASS = "com.bytedance.msdk.adapter.sigmob.SigmobAdapterConfiguration";
    public static final String GDT_ADAPTER_CLASS = "com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration";
    public static final String KS_ADAPTER_CLASS = "com.bytedance.msdk.adapter.ks.KsAdapterConfiguration";
    public static final String MINTEGRAL_ADAPTER_CLASS = "com.bytedance.msdk.adapter.mintegral.MintegralAdapterConfiguration";

    public static void disableOfflineAdapters() {
        // A set, so each name is passed at most once, and order does not matter for the removal.
        Set<String> adaptersClass = new HashSet<String>();
        // adapters config disabled
        AdComponentConfig adComponentConfig = SdkServiceConfig.getDefault().adComponentConfig;
        if (adComponentConfig.pangolinDisabled) {
            adaptersClass.add(PANGLE_ADAPTER_CLASS);
            logCodeMessage(200008, "线上关闭Pangle");
        }
        if (adComponentConfig.gdtMobDisabled) {
            adaptersClass.add(GDT_ADAPTER_CLASS);
            logCodeMessage(200010, "线上关闭广点通");
        }
        if (adComponentConfig.baiDuMobDisabled) {
            adaptersClass.add(BAIDU_ADAPTER_CLASS);
            logCodeMessage(200009, "线上关闭百度广告");
        }
        if (adComponentConfig.ksAdDisabled) {
            adaptersClass.add(KS_ADAPTER_CLASS);
            logCodeMessage(200013, "线上关闭KSAd");
        }
        if (adComponentConfig.unityDisabled) {
            adaptersClass.add(UNITY_ADAPTER_CLASS);
            logCodeMessage(200012, "线上关闭UnityAd");
        }
        if (adComponentConfig.sigMobDisabled) {
            adaptersClass.add(SIGMOB_ADAPTER_CLASS);
            logCodeMessage(200011, "线上关闭Sigmob");
        }
        // With no flag set, nothing is removed and the reflective lookup is skipped entirely.
        if (adaptersClass.size() == 0) {
            AdMediationLogUtils.log("AdnManager.handle classNameForAdnAdapter size = 0");
            return;
        }

        // 在上面计算 adaptersClass 后移除适配器
        new ReflectAdapterRemover().removeAdapters(adaptersClass);
    }

    /**
     * Formats the text as "code = <code>---msg = <msg>" and passes it to AdMediationLogUtils.
     */
    public static void logCodeMessage(int code, String msg) {
        AdMediationLogUtils.log("code = " + code + "---msg = " + msg);
    }

}
