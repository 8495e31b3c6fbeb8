/*
 * Parses one rit entry from JSON with the lenient opt getters, so missing fields become empty
 * strings or an empty list instead of errors.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of the config's rit_infos: an Ohayoo rit and the network rits that bid for it.
 */
public class CBAdRitBean {

    public String ohayoo_rit_id;
    /**
     * Starts empty, so callers never meet a null list.
     */
    public List<Rit> adn_rits = new ArrayList<>();

    public static class Rit {
        public String adn_name;
        public String adn_rit_id;
    }

    public static CBAdRitBean parse(JSONObject json) {
        // A null item gives a null bean, not an empty one.
        if (json == null) {
            return null;
        }
        CBAdRitBean bean = new CBAdRitBean();
        // A missing key reads as "".
        bean.ohayoo_rit_id = json.optString("ohayoo_rit_id");
        JSONArray rits = json.optJSONArray("adn_rits");
        // A missing or non-array adn_rits leaves the list empty.
        for (int index = 0; rits != null && index < rits.length(); index++) {
            JSONObject item = rits.optJSONObject(index);
            // Entries that are not objects are skipped, so list positions may differ from the
            // array's.
            if (item != null) {
                Rit rit = new Rit();
                rit.adn_name = item.optString("adn_name");
                rit.adn_rit_id = item.optString("adn_rit_id");
                bean.adn_rits.add(rit);
            }
        }
        return bean;
    }
}
