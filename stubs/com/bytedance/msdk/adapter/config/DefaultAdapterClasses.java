/*
 * Stand-in for the mediation host's default adapter configuration set: the configuration class of
 * each ad network that the host loads. The game ad SDK's ReflectAdapterRemover finds this class by
 * name and removes the networks switched off online.
 */
package com.bytedance.msdk.adapter.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DefaultAdapterClasses {

    public static final Set<String> ADAPTER_CLASSES = new HashSet<>(Arrays.asList(
            "com.bytedance.msdk.adapter.pangle.PangleAdapterConfiguration",
            "com.bytedance.msdk.adapter.unity.UnityAdapterConfiguration",
            "com.bytedance.msdk.adapter.baidu.BaiduAdapterConfiguration",
            "com.bytedance.msdk.adapter.sigmob.SigmobAdapterConfiguration",
            "com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration",
            "com.bytedance.msdk.adapter.ks.KsAdapterConfiguration",
            "com.bytedance.msdk.adapter.mintegral.MintegralAdapterConfiguration"));
}
