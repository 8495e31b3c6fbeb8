/*
 * Reports connectivity changes to a single listener as one of three statuses. The owner registers
 * and unregisters the receiver on the stored context, and an atomic flag turns a repeated
 * register, or an unregister before any register, into a no-op. Each connectivity broadcast is
 * mapped through getNetworkStatus, which callers can also use directly.
 */
package com.torbedor.app.base.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络变化状态接收
 */
public class NetworkChangeReceiver extends BroadcastReceiver {


    public interface NetworkChangeListener {
        void onNetworkChange(NetworkStatus status);
    }


    /**
     * Any active network whose type name is not exactly "WIFI" is reported as CONNECTED_4G.
     */
    public enum NetworkStatus {
        CONNECTED_WIFI,
        CONNECTED_4G,
        NOT_CONNECTED
    }

    //是否已经注册了对应的广播
    public AtomicBoolean mRegistered = null;
    public Context mContext;

    public NetworkChangeListener mListener;


    public NetworkChangeReceiver(NetworkChangeListener listener, Context context) {
        mContext = context;
        mListener = listener;
        mRegistered = new AtomicBoolean(false);
    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // With no listener, broadcasts are received and dropped.
            if (null != mListener) {
                mListener.onNetworkChange(getNetworkStatus(context));
            }
        }
    }

    public void registerNetworkChangeBroadcast() {
        // The flag is set only after registerReceiver succeeds, so a failed registration can be
        // tried again later.
        if (!mRegistered.get() && null != mContext) {
            try {
                IntentFilter networkIntentFilter = new IntentFilter();
                networkIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                mContext.registerReceiver(NetworkChangeReceiver.this, networkIntentFilter);
                mRegistered.set(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * The flag is cleared only after a successful unregister, so a failed one leaves it marked as
     * registered.
     */
    public void unRegisterNetworkChangeBroadcast() {
        if (mRegistered.get() && null != mContext) {
            try {
                mContext.unregisterReceiver(NetworkChangeReceiver.this);
                mRegistered.set(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static NetworkStatus getNetworkStatus(Context context) {
        // The WIFI default is returned only when no ConnectivityManager is available; null or
        // unavailable network info gives NOT_CONNECTED.
        NetworkStatus status = NetworkStatus.CONNECTED_WIFI;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                String typeName = info.getTypeName();
                // The comparison is case-sensitive and null-safe, so a type name of "wifi" or null
                // maps to CONNECTED_4G.
                if (TextUtils.equals(typeName, "WIFI")) {
                    status = NetworkStatus.CONNECTED_WIFI;
                } else {
                    status = NetworkStatus.CONNECTED_4G;
                }
            } else {
                status = NetworkStatus.NOT_CONNECTED;
            }
        }
        return status;
    }


}
