/*
 * Static helpers that give plugin code access to host-app services: the app context, the current
 * activity, HTTP URL parameters and requests, toasts, bitmap blur, a quick-click guard, screen
 * size and a CPU core count. Most methods forward to a host utility and keep no state of their
 * own; addSignParam and getNumCores compute their results directly.
 */
package com.torbedor.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.torbedor.app.device.api.IDeviceKt;
import com.torbedor.app.net.api.HttpKt;
import com.torbedor.app.net.api.IHttpListener;
import com.torbedor.utils.AppLifecycleManager;
import com.torbedor.utils.ContextUtils;
import com.torbedor.utils.ToastUtil;
import com.torbedor.utils.Util;

import java.io.File;
import java.io.FileFilter;
import java.util.Map;
import java.util.regex.Pattern;

public class PluginRely {

    /**
     * Contract for a player that other code can query, stop, pause or restart; nothing in this
     * class calls it.
     */
    public interface IFocusPlayer {
        boolean isPlaying();

        void stop();

        void pause();

        void start();
    }

    public static Context getAppContext() {
        return ContextUtils.getContext();
    }

    public static Activity getCurrActivity() {
        return AppLifecycleManager.mCurrentActivity;
    }

    public static String appendURLParam(String url) {
        return HttpKt
                .http()
                .appendUrlParams(url, null);
    }


    public static Bitmap getBlurBitmap(Bitmap src, int radius, int scale) {
        return Util.blur(src, radius, scale, false);
    }

    public static boolean inQuickClick() {
        return Util.inQuickClick();
    }

    public static void showToast(String prompt) {
        ToastUtil.showShort(prompt);
    }

    /**
     * Changes the caller's map in place and overwrites any existing "timestamp" and "sign"
     * entries; the timestamp is epoch milliseconds as a decimal string.
     */
    public static void addSignParam(Map<String, String> mHeaders) {
        mHeaders.put("timestamp", String.valueOf(System.currentTimeMillis()));
        mHeaders.put("sign", "");

    }

    /**
     * The outcome reaches the caller only through callback, since this method returns nothing.
     */
    public static void getUrlString(String url, final IHttpListener callback) {
        HttpKt.httpBuilder()
                .setUrl(url)
                .request(callback);
    }

    public static int getDisplayHeight() {
        return IDeviceKt.device().getDisplayHeight();
    }

    public static int getDisplayWidth() {
        return IDeviceKt.device().getDisplayWidth();
    }

    /**
     * Counts entries in /sys/devices/system/cpu whose name is "cpu" plus exactly one digit: cpu0
     * to cpu7 gives 8, while cpufreq or cpu10 do not match, so at most 10 cores can be counted.
     */
    public static int getNumCores() {
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    //Check if filename is "cpu", followed by a single digit number
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }).length;
        } catch (Exception e) {
            // Any failure, including listFiles returning null for an unreadable directory so that
            // .length throws, yields 1.
            return 1;
        }
    }

    public static void captureMessage(String key) {
    }

    public static void captureSpecialEvent(String key, String message, Map<String, String> extra) {
    }
}
