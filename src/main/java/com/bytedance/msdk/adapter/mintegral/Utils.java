/*
 * Static helpers shared by the adapter: a privacy-log hook that does nothing, a converter from a
 * bridge-backed view binder to a MediationViewBinder, dp-to-pixel conversion, and lenient
 * string-to-int parsing, which the rewarded loader uses for reward amounts.
 */
package com.bytedance.msdk.adapter.mintegral;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.mediation.ad.MApiIMediationViewBinderReversal;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationInitConfig;

public class Utils {

    /**
     * The body is empty, so calling this has no effect.
     */
    public static void printPrivacyLog(MediationInitConfig initConfig) {
    }

    /**
     * Reads each id through the MApiIMediationViewBinderReversal wrapper and copies it into a
     * builder that starts from the layout id.
     */
    public static MediationViewBinder buildViewBinder(Bridge viewBinderData) {
        MApiIMediationViewBinderReversal viewBinderValueSet = new MApiIMediationViewBinderReversal(viewBinderData);
        return new MediationViewBinder.Builder(viewBinderValueSet.getLayoutId())
                .callToActionId(viewBinderValueSet.getCallToActionId())
                .addExtras(viewBinderValueSet.getExtras())
                .descriptionTextId(viewBinderValueSet.getDecriptionTextId())
                .groupImage1Id(viewBinderValueSet.getGroupImage1Id())
                .groupImage2Id(viewBinderValueSet.getGroupImage2Id())
                .groupImage3Id(viewBinderValueSet.getGroupImage3Id())
                .iconImageId(viewBinderValueSet.getIconImageId())
                .mainImageId(viewBinderValueSet.getMainImageId())
                .mediaViewIdId(viewBinderValueSet.getMediaViewId())
                .logoLayoutId(viewBinderValueSet.getLogoLayoutId())
                .shakeViewContainerId(viewBinderValueSet.getShakeViewContainerId())
                .titleId(viewBinderValueSet.getTitleId())
                .sourceId(viewBinderValueSet.getSourceId())
                .build();
    }

    /**
     * Returns 0 for a null context. Example: with density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, and
     * the added 0.5 makes a later int truncation round to the nearest pixel.
     */
    public static float dip2Px(Context context, float dipValue) {
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return dipValue * scale + 0.5f;
    }

    /**
     * Null or empty input gives 0. Input that Integer.valueOf rejects, such as "abc" or
     * "99999999999", throws, the exception is caught, and the result is also 0. "12" gives 12.
     */
    public static int StringToInt(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return 0;
            }
            return Integer.valueOf(str);
        } catch (Throwable t) {
            return 0;
        }
    }
}
