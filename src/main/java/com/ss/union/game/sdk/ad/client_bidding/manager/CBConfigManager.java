/*
 * Holds client-bidding configuration parsed from a JSON string and feeds it to ad networks.
 * initConfig fills the bidding timeout and two static lists: the adn network configs and the
 * mapping from ohayoo rit ids to adn rit lists. initADN then walks the network configs and
 * initialises each network, while getAdnRitInfos and biddingOutTime serve lookups. initConfig must
 * run first, or initADN finds an empty list and initialises nothing.
 */
package com.ss.union.game.sdk.ad.client_bidding.manager;

import android.text.TextUtils;

import com.ss.union.game.sdk.ad.ad_mediation.config.MediationSettings;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLogUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析adn 平台配置
 */
public final class CBConfigManager {

    // adn config
    public static final CopyOnWriteArrayList<CBAdnConfigBean> sAdnNetworkConfigs = new CopyOnWriteArrayList<>();

    // ohayoo rit 对应 adn rit 的信息列表
    public static final CopyOnWriteArrayList<CBAdRitBean> sAdnRitInfos = new CopyOnWriteArrayList<>();

    // 广告竞价的超时时间
    public static long adnBiddingOutTime = 2000L;

    public static void log(String value) {
        CBLogUtils.log("CBConfigManager", "", value);
    }

    /**
     * 获取广告竞价超时时间
     */
    public static synchronized long biddingOutTime() {
        return adnBiddingOutTime;
    }

    /**
     * 获取 ohayoo rit 对应的 adn rit 信息列表
     */
    public static synchronized List<CBAdRitBean.Rit> getAdnRitInfos(String ohayooRitId) {
        // Returns the adn_rits of the first bean whose ohayoo_rit_id equals the argument. It is
        // the stored list, not a copy. A null id or no match yields a new empty list.
        if (sAdnRitInfos != null) {
            for (CBAdRitBean bean : sAdnRitInfos) {
                if (bean != null && ohayooRitId != null && ohayooRitId.equals(bean.ohayoo_rit_id)) {
                    return bean.adn_rits;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Iterates a snapshot of the configs, so entries added by initConfig during the loop are not
     * seen by it. Entries without adn_type are skipped.
     */
    public static void initADN() {
        for (CBAdnConfigBean adnConfigBean : sAdnNetworkConfigs) {
            if (adnConfigBean != null && adnConfigBean.adn_type != null) {
                log("start init adn " + adnConfigBean.adn_type.adnName);
                // 设置广告平台的个性化广告状态
                adnConfigBean.isOpenPersonalAds = !"0".equals(MediationSettings.getPersonalAdsState());
                adnConfigBean.adn_type.init(GlobalApplicationUtils.getContext(), adnConfigBean);
            }
        }
    }

    /**
     * 解析广告平台配置信息
     */
    public static synchronized void initConfig(String json) {
        // Null or empty input leaves the timeout and both lists unchanged.
        if (TextUtils.isEmpty(json)) {
            log("parse json fail, json is empty");
            return;
        }
        // Stays null when parsing fails, which sends control to the final else branch after the
        // failure is logged.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Throwable e) {
            CBLogUtils.logWithThrowable("CBConfigManager", "parse json fail, json =", json, e);
        }
        if (jsonObject != null) {
            // 解析竞价超时时间
            JSONObject sysObj = jsonObject.optJSONObject("sys");
            if (sysObj != null && sysObj.has("timeout")) {
                // A present but non-numeric timeout falls back to the current value. For example,
                // {"sys":{"timeout":3000}} sets 3000, while {"sys":{}} keeps 2000.
                adnBiddingOutTime = sysObj.optLong("timeout", adnBiddingOutTime);
            } else {
                log("parse out time config fail , use default time = " + adnBiddingOutTime);
            }

            // 解析 adn 配置信息列表
            JSONArray adnInfosArray = jsonObject.optJSONArray("adn_infos");
            // Items are appended to sAdnNetworkConfigs without clearing it first, so each call
            // adds to the entries already held. Items that CBAdnConfigBean.parse rejects are
            // logged and skipped.
            if (adnInfosArray != null && adnInfosArray.length() > 0) {
                for (int index = 0; index < adnInfosArray.length(); index++) {
                    JSONObject itemJson = adnInfosArray.optJSONObject(index);
                    CBAdnConfigBean itemBean = CBAdnConfigBean.parse(itemJson);
                    if (itemBean != null) {
                        sAdnNetworkConfigs.add(itemBean);
                    } else {
                        log("parse adnInfos fail , " + itemJson);
                    }
                }
            } else {
                log("parse adnInfos fail , adnInfos list is empty");
            }

            // 解析 ohayoo rit id 与 adn rit id 的对应关系
            JSONArray ritInfosArray = jsonObject.optJSONArray("rit_infos");
            // The rit mapping gets the same append-and-skip handling. Because getAdnRitInfos
            // returns the first matching entry, an id repeated across calls resolves to the
            // earliest one.
            if (ritInfosArray != null && ritInfosArray.length() > 0) {
                for (int index = 0; index < ritInfosArray.length(); index++) {
                    JSONObject itemJson = ritInfosArray.optJSONObject(index);
                    CBAdRitBean itemBean = CBAdRitBean.parse(itemJson);
                    if (itemBean != null) {
                        sAdnRitInfos.add(itemBean);
                    } else {
                        log("parse adnInfos fail , " + itemJson);
                    }
                }
            } else {
                log("parse adnInfos fail , adnInfos list is empty");
            }

        } else {
            log("parse adn config fail response is null");
        }
    }

}
