/*
 * Helpers for mediation ad data: eCPM info becomes a small JSON text, a Bundle is flattened to a
 * map, and the server's ad info is logged.
 */
package com.ss.union.game.sdk.ad.ad_mediation.util;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AdUtil {

    /**
     * The eCPM info as JSON text; "" for none.
     */
    public static String convertEcpmInfoToString(MediationAdEcpmInfo ecpmInfo) {
        // Callers always get a string, never null.
        if (ecpmInfo == null) {
            return "";
        }
        try {
            // The text has exactly three keys: sdk_name, slot_id and ecpm.
            return new JSONObject()
                    .put("sdk_name", ecpmInfo.getSdkName())
                    .put("slot_id", ecpmInfo.getSlotId())
                    .put("ecpm", ecpmInfo.getEcpm())
                    .toString();
        } catch (JSONException e) {
            // A failed put is logged and gives "", the same result as a null info.
            AdLog.log("convertEcpmInfoToString exception = " + e);
            return "";
        }
    }

    public static Map<String, Object> bundleToHashMap(Bundle bundle) {
        // A null bundle gives an empty map rather than null. Each value keeps the type the bundle
        // stored it with.
        Map<String, Object> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

    /**
     * The ad info the server answered for a shown ad.
     */
    public static void parseAdInfo(JSONObject adInfo) {
        // Only logs; nothing is stored or returned.
        AdLog.log("show ecpm ad_info = " + adInfo);
    }
}
