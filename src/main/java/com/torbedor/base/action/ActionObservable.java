/*
 * An in-memory observer registry. It maps weakly held receivers to the IntentFilter each
 * registered with, and passes Intents to those whose filter lists the intent's action.
 * Registration, removal and both send paths lock on the map itself, so a send blocks concurrent
 * registration, and receivers run while that lock is held. Receivers that have been
 * garbage-collected are skipped during sends and removed on unregister.
 */
package com.torbedor.base.action;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ActionObservable {
    /**
     * WeakReference keeps identity equality, so a lookup with a newly made reference never finds
     * an existing entry. The methods therefore walk the key set and compare referents instead.
     */
    public final ConcurrentHashMap<WeakReference<ActionReceiver>, IntentFilter> mObservers = new ConcurrentHashMap<WeakReference<ActionReceiver>, IntentFilter>();

    /**
     * 注册接收者
     *
     * @param receiver 接收者实例
     * @param filter 接收消息意向
     */
    public void registerBroadcastReceiver(ActionReceiver receiver, IntentFilter filter) {
        if (receiver == null || filter == null) throw new IllegalArgumentException("The observer is null.");

        synchronized (mObservers) {
            // The duplicate check compares live referents by identity, so a collected entry does
            // not block a new registration.
            if (containsKey(receiver))
                throw new IllegalStateException("Observer " + receiver + " is already registered.");
            mObservers.put(new WeakReference<ActionReceiver>(receiver), filter);
        }
    }

    /**
     * 取消注册接收者，同时清理已被回收的引用
     *
     * @param receiver 接收者实例
     */
    public void unregisterBroadcastReceiver(ActionReceiver receiver) {
        if (receiver == null) throw new IllegalArgumentException("The observer is null.");

        synchronized (mObservers) {
            Set<WeakReference<ActionReceiver>> keys = mObservers.keySet();

            Iterator<WeakReference<ActionReceiver>> it = keys.iterator();

            WeakReference<ActionReceiver> wr = null;

            while (it.hasNext()) {
                wr = it.next();
                if (wr == null) {
                    it.remove();
                    continue;
                }

                // Removes the entry when its referent is the given receiver or has already been
                // collected. Live entries for other receivers are kept.
                ActionReceiver ar = wr.get();
                if (ar != null && ar != receiver) continue;

                it.remove();
            }
        }
    }

    /**
     * 取消注册所有接收者
     */
    public void unregisterAll() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    /**
     * 发送消息
     *
     * @param intent 要发送的消息体
     */
    public void sendBroadcast(Intent intent) {
        if (intent == null) throw new IllegalArgumentException(" intent 不能为null");

        synchronized (mObservers) {
            Set<WeakReference<ActionReceiver>> keys = mObservers.keySet();

            Iterator<WeakReference<ActionReceiver>> it = keys.iterator();

            WeakReference<ActionReceiver> wr = null;
            IntentFilter filter = null;

            ActionReceiver ar = null;
            while (it.hasNext()) {
                wr = it.next();

                if (wr == null) continue;

                ar = wr.get();

                if (ar == null) continue;

                // The lookup uses the very reference object taken from the key set, which is why
                // get works despite identity equality.
                filter = mObservers.get(wr);

                if (filter == null) continue;

                if (filter.hasAction(intent.getAction())) {
                    // The Context argument is always null here, so receivers must not depend on
                    // it.
                    ar.onReceive(null, intent);
                }
            }
        }
    }

    /**
     * 按优先级从高到低发送消息，接收者中止时返回true
     */
    public boolean sendOrderedBroadcast(Intent intent) {
        if (intent == null) throw new IllegalArgumentException(" intent 不能为null");

        synchronized (mObservers) {
            Set<WeakReference<ActionReceiver>> keys = mObservers.keySet();

            Iterator<WeakReference<ActionReceiver>> it = keys.iterator();

            WeakReference<ActionReceiver> wr = null;
            IntentFilter filter = null;

            ActionReceiver ar = null;
            // Sorted by priority once collected; receivers of equal priority all stay.
            List<ActionReceiver> sort = new ArrayList<>();
            while (it.hasNext()) {
                wr = it.next();

                if (wr == null) continue;

                ar = wr.get();

                if (ar == null) continue;

                filter = mObservers.get(wr);

                if (filter == null) continue;

                if (filter.hasAction(intent.getAction())) {
                    // Copies the filter's priority onto the receiver so that Collections.sort can
                    // order by it. The value stays on the receiver after the send.
                    ar.mPriority = filter.getPriority();
                    sort.add(wr.get());
                }
            }
            // The sort is stable, so receivers of equal priority keep the map's iteration order,
            // and ConcurrentHashMap leaves that order unspecified.
            Collections.sort(sort);

            for (ActionReceiver receiver : sort) {
                // An abort holds for this broadcast only.
                receiver.mIsAbort = false;
                receiver.onReceive(null, intent);
                if (receiver.getAbortBroadcastImp()) {
                    // Returning here skips every remaining lower-priority receiver.
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Called from registerBroadcastReceiver while the mObservers lock is held.
     */
    private boolean containsKey(ActionReceiver receiver) {
        Set<WeakReference<ActionReceiver>> keys = mObservers.keySet();
        for (WeakReference<ActionReceiver> key : keys) {
            if (key == null) continue;

            ActionReceiver ar = key.get();
            if (ar == null) continue;

            if (ar == receiver) return true;
        }

        return false;
    }

    /**
     * Only sendOrderedBroadcast reads mIsAbort, after each receiver returns. sendBroadcast never
     * reads it or resets it.
     */
    public static abstract class ActionReceiver extends BroadcastReceiver implements Comparable<ActionReceiver> {
        public boolean mIsAbort;
        public int mPriority;

        public void abortBroadcastImp() {
            mIsAbort = true;
        }

        public boolean getAbortBroadcastImp() {
            return mIsAbort;
        }

        // 优先级高的排在前面
        @Override
        public int compareTo(ActionReceiver another) {
            // For example, priorities 10, -5 and 0 sort to 10, 0, -5.
            if (mPriority > another.mPriority)
                return -1;
            if (mPriority == another.mPriority)
                return 0;
            return 1;
        }
    }
}
