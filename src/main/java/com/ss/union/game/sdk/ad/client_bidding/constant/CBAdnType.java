package com.ss.union.game.sdk.ad.client_bidding.constant;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.api.ICBAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLogUtils;

/**
 * The networks that take part in client bidding. Each network lives in its own module, so it is
 * created by class name; a module that is not packaged is logged and skipped.
 */
public enum CBAdnType {
    KS("ks", "com.ss.union.game.sdk.ad.ks.KSAdNetwork");

    public final String adnName;
    private final String networkClass;
    private ICBAdNetwork adNetwork;

    CBAdnType(String adnName, String networkClass) {
        this.adnName = adnName;
        this.networkClass = networkClass;
    }

    public static CBAdnType of(String adnName) {
        for (CBAdnType type : values()) {
            if (type.adnName.equals(adnName)) {
                return type;
            }
        }
        return null;
    }

    public synchronized void init(Context context, CBAdnConfigBean adnConfigBean) {
        try {
            if (adNetwork == null) {
                adNetwork = (ICBAdNetwork) Class.forName(networkClass).getDeclaredConstructor().newInstance();
            }
            adNetwork.init(context, adnConfigBean);
        } catch (Exception e) {
            CBLogUtils.logWithThrowable("CBAdnType", adnName, "init fail", e);
        }
    }
}
