/*
 * Uses reflection to replace the process-wide binder interface instance, through which activity
 * calls pass, with a dynamic proxy. hookActivity picks the target by API level: the ActivityClient
 * controller singleton from 31, the IActivityTaskManager singleton from 29 to 30, and the
 * IActivityManager singleton below that. A successful hook saves the field, its holder and the
 * original instance, so unHook can write the original back. The static sInit flag lets
 * hookActivity run once until unHook clears it.
 */
package com.torbedor.app.hook;

import android.annotation.SuppressLint;
import android.os.Build;

import com.torbedor.app.hook.proxy.ActivityClientControllerProxy;
import com.torbedor.app.hook.proxy.ActivityManagerProxy;
import com.torbedor.app.hook.proxy.ActivityTaskManagerProxy;
import com.torbedor.utils.LOG;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * hook 广告 activity
 */
public class HookManager {

    public final static String TAG = "HookManager";
    /**
     * Set even when the chosen hook failed, so a failed attempt is not repeated until unHook runs.
     */
    public volatile static boolean sInit = false;

    /**
     * Holder object, instance field and original instance from the last successful hook; all three
     * stay null until one succeeds.
     */
    public Object singletonObj;
    public Object targetObj;
    public Field instanceField;

    public static HookManager getInstance() {
        return HookManagerHolder.INSTANCE;
    }

    /**
     * Class initialization of this holder creates the single instance lazily, and the JVM makes
     * that creation thread-safe.
     */
    public static class HookManagerHolder {
        public static final HookManager INSTANCE = new HookManager();
    }

    private HookManager() {
    }

    @SuppressLint("BlockedPrivateApi")
    private void hookActivityClientController() {
        try {
            Class clsActivityClient = Class.forName("android.app.ActivityClient");
            // Any missing hidden class or field throws and is caught below, leaving the saved
            // fields unchanged.
            Field fieldIActivityClientSingleton = clsActivityClient.getDeclaredField("INTERFACE_SINGLETON");
            fieldIActivityClientSingleton.setAccessible(true);

            Object singleObj = fieldIActivityClientSingleton.get(null);
            Class<?> clsSingleton = singleObj.getClass();
            // The field is looked up on the singleton's runtime class, not on
            // android.util.Singleton.
            Field fieldInstance = clsSingleton.getDeclaredField("mKnownInstance");
            fieldInstance.setAccessible(true);
            Object instanceObj = fieldInstance.get(singleObj);
            //mKnownInstance 为空时从 Singleton.mInstance 读取
            if(instanceObj == null){
                Class<?> clsBaseSingleton = Class.forName("android.util.Singleton");
                Field fieldBaseInstance = clsBaseSingleton.getDeclaredField("mInstance");
                fieldBaseInstance.setAccessible(true);
                instanceObj = fieldBaseInstance.get(singleObj);
            }
            // The proxy implements every interface of the real instance and hands its calls to
            // ActivityClientControllerProxy, which wraps that instance.
            Object instanceProxyObj = Proxy.newProxyInstance(clsActivityClient.getClassLoader(),
                    instanceObj.getClass().getInterfaces(), new ActivityClientControllerProxy(instanceObj));
            fieldInstance.set(singleObj, instanceProxyObj);
            this.instanceField = fieldInstance;
            this.singletonObj = singleObj;
            this.targetObj = instanceObj;
            LOG.D(TAG, "hook Activity Client Controller success");
        } catch (Throwable e) {
            LOG.D(TAG, "hook Activity Client Controller fail >>" + e.getMessage());
        }
    }

    @SuppressLint("DiscouragedPrivateApi")
    private void hookIActivityManager() {
        try {
            Class clsManager;
            Field fieldGetService;
            // From API 26 the singleton is ActivityManager.IActivityManagerSingleton; earlier
            // versions use ActivityManagerNative.gDefault.
            if (Build.VERSION.SDK_INT >= 26) {
                clsManager = Class.forName("android.app.ActivityManager");
                fieldGetService = clsManager.getDeclaredField("IActivityManagerSingleton");
            } else {
                clsManager = Class.forName("android.app.ActivityManagerNative");
                fieldGetService = clsManager.getDeclaredField("gDefault");
            }

            fieldGetService.setAccessible(true);
            Object instanceObj = fieldGetService.get(null);
            Class<?> clsSingleton = Class.forName("android.util.Singleton");
            Field fieldInstance = clsSingleton.getDeclaredField("mInstance");
            fieldInstance.setAccessible(true);
            // Reads mInstance directly; if the singleton has not yet created its instance, this is
            // null, getClass throws, and the catch below logs the failure.
            Object instTarget = fieldInstance.get(instanceObj);
            Object instanceNew = Proxy.newProxyInstance(instTarget.getClass().getClassLoader(),
                    instTarget.getClass().getInterfaces(), new ActivityManagerProxy(instTarget));
            // After this write, calls that go through the singleton reach the proxy instead of the
            // original instance.
            fieldInstance.set(instanceObj, instanceNew);
            this.instanceField = fieldInstance;
            this.singletonObj = instanceObj;
            this.targetObj = instTarget;
            LOG.D(TAG, "hook activity manager success");
        } catch (Throwable e) {
            e.printStackTrace();
            LOG.D(TAG, "hook activity manager fail >> " + e.getMessage());
        }
    }

    @SuppressLint("PrivateApi")
    private void hookIActivityTaskManager() {
        try {
            Class clsActivityTaskManager = Class.forName("android.app.ActivityTaskManager");
            Field fieldIActivityTaskManagerSingleton = clsActivityTaskManager.getDeclaredField("IActivityTaskManagerSingleton");
            fieldIActivityTaskManagerSingleton.setAccessible(true);

            Object instanceObj = fieldIActivityTaskManagerSingleton.get(null);
            Class<?> clsSingleton = Class.forName("android.util.Singleton");
            Field fieldInstance = clsSingleton.getDeclaredField("mInstance");
            fieldInstance.setAccessible(true);
            Object instTarget = fieldInstance.get(instanceObj);
            Object instanceNew = Proxy.newProxyInstance(instTarget.getClass().getClassLoader(),
                    instTarget.getClass().getInterfaces(), new ActivityTaskManagerProxy(instTarget));
            fieldInstance.set(instanceObj, instanceNew);
            this.instanceField = fieldInstance;
            this.singletonObj = instanceObj;
            this.targetObj = instTarget;
            LOG.D(TAG, "hook activity task manager success");
        } catch (Throwable e) {
            LOG.E(TAG, "hook activity task manager fail >> " + e.getMessage());
        }
    }

    public void hookActivity() {
        if (sInit) {
            return;
        }
        LOG.I("GZGZ", "hookActivity");
        // API 31 and above use the ActivityClient controller, 29 and 30 the task manager, and
        // anything lower the activity manager.
        if (Build.VERSION.SDK_INT >= 31) {
            hookActivityClientController();
        } else if (Build.VERSION.SDK_INT >= 29) {
            hookIActivityTaskManager();
        } else {
            hookIActivityManager();
        }
        sInit = true;
    }


    public void unHook() {
        // Cleared first, so hookActivity can run again even if restoring the original fails.
        sInit = false;
        try {
            // If no hook ever succeeded, instanceField is null; the resulting NullPointerException
            // is caught and only logged.
            instanceField.set(singletonObj, targetObj);
            LOG.D(TAG, "un hook success");
        } catch (Throwable e) {
            LOG.D(TAG, "un hook fail >>" + e.getMessage());
        }
    }
}
