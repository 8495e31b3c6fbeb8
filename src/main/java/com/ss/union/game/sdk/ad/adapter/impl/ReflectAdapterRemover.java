/*
 * Removes adapter class names from the mediation library's default adapter configuration by
 * reflection. It loads DefaultAdapterClasses by name, makes each field declared as Set accessible,
 * reads it, removes all given names from it and logs the resulting set.
 */
package com.ss.union.game.sdk.ad.adapter.impl;

import com.ss.union.game.sdk.ad.ad_mediation.util.AdMediationLogUtils;
import com.ss.union.game.sdk.ad.adapter.callback.AdapterRemover;

import java.lang.reflect.Field;
import java.util.Set;

public class ReflectAdapterRemover implements AdapterRemover {

    @Override
    public void removeAdapters(Set<String> adapterClasses) {
        try {
            // 利用反射获取默认适配器配置中的集合列表
            Class<?> configClass = Class.forName("com.bytedance.msdk.adapter.config.DefaultAdapterClasses");
            Field[] declaredFields = configClass.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                // Matches only fields declared exactly as Set, not as a subtype such as HashSet.
                if (declaredField.getType() == Set.class) {
                    declaredField.setAccessible(true);
                    Set<Object> currentAdapterClasses = (Set<Object>) declaredField.get(configClass);
                    if (currentAdapterClasses != null) {
                        // 移除配置中指定的适配器类名
                        currentAdapterClasses.removeAll(adapterClasses);
                    }
                    AdMediationLogUtils.log("currentAdnConfig = " + currentAdapterClasses);
                }
            }
        } catch (Exception e) {
            AdMediationLogUtils.log("removeAdn exception = " + e);
        }
    }
}
