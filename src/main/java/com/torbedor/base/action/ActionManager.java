/*
 * The process-wide entry point for an in-app broadcast bus. It defines the action-name constants
 * and passes register, unregister and send calls to one shared ActionObservable. Receivers
 * register with an IntentFilter that lists the actions they want. sendBroadcast delivers to every
 * match, while sendOrderedBroadcast delivers by filter priority and stops at the first receiver
 * that aborts. Delivery runs synchronously on the caller's thread, and no system broadcast is
 * involved.
 */
package com.torbedor.base.action;

import android.content.Intent;
import android.content.IntentFilter;

public class ActionManager {
    /**
     * Actions are matched as exact strings through IntentFilter.hasAction, so senders and
     * receivers must use the same constant value.
     */
    public static final String ACTION_INIT_AD = "ACTION_INIT_AD";
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    public static final String ACTION_CLICK_PAUSE = "ACTION_CLICK_PAUSE";

    public static final String ACTION_SHOW_JS_PUSH_DIALOG = "ACTION_SHOW_JS_PUSH_DIALOG";

    public static final String ACTION_REWARD_VIDEO_COMPLETE = "ACTION_REWARD_VIDEO_COMPLETE";



    /*

    wifi上传相关的回调
     */
    public static final String ACTION_WIFI_CLIENT_EXIT = "ACTION_WIFI_CLIENT_EXIT";
    public static final String ACTION_WIFI_SERVER_EXIT = "ACTION_WIFI_SERVER_EXIT";
    public static final String ACTION_WIFI_SENDING = "ACTION_WIFI_SENDING";
    public static final String ACTION_WIFI_RECEIVE_FILELIST = "ACTION_WIFI_RECEIVE_FILELIST";
    public static final String ACTION_WIFI_RECEIVE_FILE = "ACTION_WIFI_RECEIVE_FILE";
    public static final String ACTION_WIFI_SENDING_DATACHANGED = "ACTION_WIFI_SENDING_DATACHANGED";
    public static final String ACTION_WIFI_SENDING_DUMPEPUB = "ACTION_WIFI_SENDING_DUMPEPUB";
    public static final String ACTION_WIFI_SENDING_PROGRESS = "ACTION_WIFI_SENDING_PROGRESS";
    public static final String ACTION_WIFI_SENDING_LAST_FAIL = "ACTION_WIFI_SENDING_LAST_FAIL";
    public static final String ACTION_WIFI_SENDING_STATUS = "ACTION_WIFI_SENDING_STATUS";

    public static final String ACTION_DEL_IDEA = "action_delete_idea";


    public static final String ACTION_BATCH_DOWNLOAD_ASSET = "action_batch_download_query_asset";
    public static final String ACTION_BATCH_DOWNLOAD_ADD_BOOKSHELFT = "action_batch_download_add_bookshelf";
    public static final String ACTION_BATCH_DOWNLOAD_CHECK = "action_batch_download_check";
    /**
     * 查询漫画更新action
     */
    public static final String ACTION_CARTOON_CHECK = "action_cartoon_check";

    public static final String ACTION_PLUGIN_DOWNLOAD = "action_plugin_download";

    public static final String ACTION_PLUGIN_INSTALL = "action_plugin_install";

    public static final String ACTION_PLUGIN_INFO = "action_plugin_info";

    public static final String ACTION_REFRESH_GOLD_SENTENCE_CARD = "ACTION_REFRESH_GOLD_SENTENCE_CARD";

    /**
     * Every static method here goes through this one instance. Assigning a new one would leave
     * receivers registered on the old instance unreachable from this class.
     */
    public static ActionObservable sObservable = new ActionObservable();

    /**
     * 注册接收者
     *
     * @param receiver 接收者实例
     * @param filter 接收消息意向
     */
    public static void registerBroadcastReceiver(ActionObservable.ActionReceiver receiver, IntentFilter filter) {
        sObservable.registerBroadcastReceiver(receiver, filter);
    }

    /**
     * 取消注册接收者
     *
     * @param receiver 接收者实例
     */
    public static void unregisterBroadcastReceiver(ActionObservable.ActionReceiver receiver) {
        sObservable.unregisterBroadcastReceiver(receiver);
    }

    /**
     * 取消注册所有接收者
     */
    public static void unregisterAll() {
        sObservable.unregisterAll();
    }

    /**
     * 发送消息
     *
     * @param intent 要发送的消息体
     */
    public static void sendBroadcast(Intent intent) {
        sObservable.sendBroadcast(intent);
    }

    /**
     * Returns true when a receiver called abortBroadcastImp during this delivery. Returns false
     * when every matching receiver ran, or when none matched.
     */
    public static boolean sendOrderedBroadcast(Intent intent) {
        return sObservable.sendOrderedBroadcast(intent);
    }
}
