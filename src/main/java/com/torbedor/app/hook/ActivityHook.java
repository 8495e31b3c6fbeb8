/*
 * Decides whether an activity start or finish should run without a transition animation. Callers
 * pass an intercepted method name and its arguments to processMethodInterceptIfNeed, which acts
 * only while sEnableAdPageHook is on, only for startActivity or finishActivity, and only when the
 * top activity's canonical class name contains one of the configured path strings. An intercepted
 * startActivity from a matching top activity returns and leaves the switch on; every other
 * intercepted call, finishActivity included, turns it off, so enableAdPageHook must be called
 * again to re-arm it.
 */
package com.torbedor.app.hook;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.torbedor.utils.ActivityStack;
import com.torbedor.utils.LOG;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 拦截插屏广告页面
 */
public class ActivityHook {

    //需要hook的路径集合
    public static final HashSet<String> adActivityHookPathSet = new HashSet<>();


    //需要hook的方法集合
    public static final HashSet<String> activityHookMethod = new HashSet<>();

    /**
     * Off by default; enableAdPageHook sets it, and processMethodInterceptIfNeed clears it.
     */
    public static boolean sEnableAdPageHook = false;


    static {
        /**
         * 穿山甲广告页面路径
         */
        adActivityHookPathSet.add("com.bytedance.sdk.openadsdk.stub.activity");
        /**
         * 快手广告页面路径
         */
        adActivityHookPathSet.add("com.kwad.sdk.api.proxy.app");
        /**
         * 百度广告页面路径
         */
        adActivityHookPathSet.add("com.baidu.mobads.sdk.api");
        /**
         * 广点通广告页面路径
         */
        adActivityHookPathSet.add("com.qq.e.ads");

        /**
         * 趣盟广告页面路径
         */
        adActivityHookPathSet.add("com.qumeng.advlib.ui.front");

        /**
         * 天启广告页面路径
         */
        adActivityHookPathSet.add("com.maplehaze.adsdk");

        /**
         * 京东广告页面路径
         */
        adActivityHookPathSet.add("com.jd.ad.sdk");

        /**
         * 淘宝广告页面路径
         */
        adActivityHookPathSet.add("com.alimm.tanx.core.ad");

        /**
         * 短剧激励视频页面路径
         */
        adActivityHookPathSet.add("com.torbedor.ireader.zyadsdk.ads.RewardVideoAdActivity");

        /**
         * 短视频MainActivity页面路径
         */
        adActivityHookPathSet.add("com.torbedor.app.shortvideo.main.MainActivity");

        /**
         * 短剧选集页面路径
         */
        adActivityHookPathSet.add("com.torbedor.shortplay.player.ui.activity.EpisodesSetPlayActivity");

        /**
         * 成长视频-本地播放
         */
        adActivityHookPathSet.add("com.torbedor.eva.mine.ui.activity.play.VideoPlayActivity");
        /**
         * 需要hook的方法名
         */
        activityHookMethod.add("finishActivity");

        activityHookMethod.add("startActivity");
    }


    /**
     * Entries are matched as substrings, so a package prefix covers every class beneath it; adding
     * a path twice has no effect because the set drops duplicates.
     */
    public static void addHookPath(String path) {
        adActivityHookPathSet.add(path);
    }


    public static void enableAdPageHook(boolean enable) {
        sEnableAdPageHook = enable;
    }

    /**
     * 是否是在需要hook的方法集合中
     *
     * @param methodName
     * @return true：是 false：否
     */
    public static boolean isHookMethod(String methodName) {
        // With the switch off, every method name gives false.
        return sEnableAdPageHook && activityHookMethod.contains(methodName);
    }

    /**
     * 是否是需要拦截的页面
     *
     * @param path
     * @return true：是 false：否
     */
    public static boolean isHookPath(String path) {
        // Uses a substring test: the entry com.torbedor.app.shortvideo.main.MainActivity matches
        // that class and any longer name that contains it. path must be non-null while the switch
        // is on, since contains is called on it.
        if (sEnableAdPageHook) {
            Iterator<String> keyWords = adActivityHookPathSet.iterator();
            while (keyWords.hasNext()) {
                String keyword = keyWords.next();
                if (path.contains(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 拦截广告页面动画效果
     *
     * @param args     对应的参数
     * @param methodName 需要hook的方法名
     */
    public static void processMethodInterceptIfNeed(String methodName,Object[] args) {
        if (ActivityHook.isHookMethod(methodName)) {
            //在需要拦截的集合中
            Activity activity = ActivityStack.getInstance().getTopActivity();
            LOG.I("中插激励视频","methodName="+methodName+",name="+(activity != null ? activity.getClass().getCanonicalName() : null));
            if (activity != null) {
                if (isHookPath(activity.getClass().getCanonicalName())) {
                    if ("finishActivity".equals(methodName)) {
                        // Zero for both resources removes the enter and exit animations of the
                        // pending transition.
                        activity.overridePendingTransition(0, 0);
                    } else if ("startActivity".equals(methodName)) {

                        //处理广告页面动画效果
                        if (args[2] instanceof Intent) {
                            Intent intent = (Intent) args[2];
                            ComponentName componentName =  intent.getComponent();
                            if(componentName != null && isHookPath(componentName.getClassName())){
                                LOG.I("中插激励视频","name="+componentName.getClassName());
                                activity.overridePendingTransition(0, 0);
                            }
                        }
                        // Returning here keeps the switch on, so later starts from the same
                        // matching page are still handled.
                        return;
                    }
                }
            }
            LOG.I("中插激励视频","sEnableAdPageHook = false");
            // Reached for finishActivity and for a null or non-matching top activity; in each case
            // the switch goes off after this one pass.
            sEnableAdPageHook = false;
        }
    }
}
