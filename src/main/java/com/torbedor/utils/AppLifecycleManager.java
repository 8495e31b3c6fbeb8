/*
 * Once registered as application lifecycle callbacks, it counts started activities to detect
 * foreground and background switches, and keeps the last resumed activity in a public static
 * field. Callbacks are held in a copy-on-write list, so a callback may unregister itself while it
 * is being notified. When one activity opens another, the new one starts before the old one stops,
 * so the count stays above zero and no background event fires.
 */
package com.torbedor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the started activities and tells the callbacks when the app comes to the foreground
 * (0 to 1) or goes to the background (1 to 0). Also keeps the resumed activity.
 */
public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public interface Callback {
        void onForeground();

        void onBackground();
    }

    public static Activity mCurrentActivity;

    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    private final CopyOnWriteArrayList<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private int mStartedCount;

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(Callback callback) {
        // Duplicates are ignored, so each callback hears each event once.
        if (!mCallbacks.contains(callback)) mCallbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++mStartedCount == 1) {
            for (Callback callback : mCallbacks) callback.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without a matching
        // start, such as for an activity started before registration.
        if (mStartedCount > 0 && --mStartedCount == 0) {
            for (Callback callback : mCallbacks) callback.onBackground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCurrentActivity == activity) mCurrentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
