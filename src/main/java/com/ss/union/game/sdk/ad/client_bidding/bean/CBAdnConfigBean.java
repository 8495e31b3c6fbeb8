package com.ss.union.game.sdk.ad.client_bidding.bean;

import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;

import org.json.JSONObject;

/**
 * One item of the config's adn_infos: which network, and the app id it is started with.
 */
public class CBAdnConfigBean {

    public CBAdnType adn_type;
    public String app_id;
    // 是否开启个性化广告，初始化 adn 前设置
    public boolean isOpenPersonalAds;

    /**
     * Returns null for a null item or a network this SDK does not know.
     */
    public static CBAdnConfigBean parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CBAdnType type = CBAdnType.of(json.optString("adn_name"));
        if (type == null) {
            return null;
        }
        CBAdnConfigBean bean = new CBAdnConfigBean();
        bean.adn_type = type;
        bean.app_id = json.optString("app_id");
        return bean;
    }
}
