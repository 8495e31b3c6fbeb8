/*
 * Stand-in for the mediation host's reader of a view binder that the host hands over as a bridge:
 * the ids are the bridge's values under the keys below (a missing id, or no bridge, reads as 0).
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.Map;

public class MApiIMediationViewBinderReversal {
    public static final int LAYOUT_ID = 1;
    public static final int CALL_TO_ACTION_ID = 2;
    public static final int DESCRIPTION_TEXT_ID = 3;
    public static final int GROUP_IMAGE_1_ID = 4;
    public static final int GROUP_IMAGE_2_ID = 5;
    public static final int GROUP_IMAGE_3_ID = 6;
    public static final int ICON_IMAGE_ID = 7;
    public static final int MAIN_IMAGE_ID = 8;
    public static final int MEDIA_VIEW_ID = 9;
    public static final int LOGO_LAYOUT_ID = 10;
    public static final int SHAKE_VIEW_CONTAINER_ID = 11;
    public static final int TITLE_ID = 12;
    public static final int SOURCE_ID = 13;
    /** Map of extra name to id */
    public static final int EXTRAS = 14;

    private final ValueSet values;

    public MApiIMediationViewBinderReversal(Bridge viewBinderBridge) {
        values = viewBinderBridge == null ? null : viewBinderBridge.values();
    }

    private int id(int key) {
        Integer id = values == null ? null : values.objectValue(key, Integer.class);
        return id == null ? 0 : id;
    }

    public int getLayoutId() {
        return id(LAYOUT_ID);
    }

    public int getCallToActionId() {
        return id(CALL_TO_ACTION_ID);
    }

    public int getDecriptionTextId() {
        return id(DESCRIPTION_TEXT_ID);
    }

    public int getGroupImage1Id() {
        return id(GROUP_IMAGE_1_ID);
    }

    public int getGroupImage2Id() {
        return id(GROUP_IMAGE_2_ID);
    }

    public int getGroupImage3Id() {
        return id(GROUP_IMAGE_3_ID);
    }

    public int getIconImageId() {
        return id(ICON_IMAGE_ID);
    }

    public int getMainImageId() {
        return id(MAIN_IMAGE_ID);
    }

    public int getMediaViewId() {
        return id(MEDIA_VIEW_ID);
    }

    public int getLogoLayoutId() {
        return id(LOGO_LAYOUT_ID);
    }

    public int getShakeViewContainerId() {
        return id(SHAKE_VIEW_CONTAINER_ID);
    }

    public int getTitleId() {
        return id(TITLE_ID);
    }

    public int getSourceId() {
        return id(SOURCE_ID);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Integer> getExtras() {
        return values == null ? null : values.objectValue(EXTRAS, Map.class);
    }
}
