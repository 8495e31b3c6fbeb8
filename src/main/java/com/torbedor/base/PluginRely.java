/*
 * A static facade that passes context, toast, current-activity, display-size, HTTP, account and
 * blur calls on to the app's own helpers, so callers reach them through one class. Most methods
 * are one-line delegations and keep no state of their own. getNumCores does its own work by
 * listing CPU entries under sysfs.
 */
package com.torbedor.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.torbedor.app.account.api.IAccountKt;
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

    public static Context getAppContext() {
        return ContextUtils.getContext();
    }


    public static void showToast(String str) {
        ToastUtil.showShort(str);
    }

    public static Activity getCurrActivity() {
        return AppLifecycleManager.mCurrentActivity;
    }


    /**
     * Writes into the caller's map and replaces any existing timestamp and sign entries. The
     * timestamp is the current time in milliseconds, as a decimal string.
     */
    public static void addSignParam(Map<String, String> params) {
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", "");
    }

    public static String appendURLParam(String url) {
        return HttpKt.http().appendUrlParams(url, null);
    }

    public static boolean inQuickClick() {
        return Util.inQuickClick();
    }

    public static int getDisplayHeight() {
        return IDeviceKt.device().getDisplayHeight();
    }

    public static int getDisplayWidth() {
        return IDeviceKt.device().getDisplayWidth();
    }

    /**
     * The result comes back through the listener, not as a return value.
     */
    public static void getUrlString(String url, IHttpListener httpListener) {
        HttpKt.httpBuilder()
                .setUrl(url)
                .request(httpListener);

    }

    /**
     * Unboxes the account extra stored under create_time. A missing value, or one that is not a
     * Long, throws at the cast or at unboxing.
     */
    public static long getUserActiveTime() {
        return (Long) IAccountKt.account().getExtra("create_time");
    }

    public static Bitmap getBlurBitmap(Bitmap bmp, int radius, int sampling) {
        return Util.blur(bmp, radius, sampling, false);
    }

    public static void captureMessage(String msg) {
    }

    public static void captureSpecialEvent(String event, String position, Map<String, String> params) {
    }

    public interface IFocusPlayer {
        void start();

        void stop();

        void pause();

        boolean isPlaying();
    }

    /**
     * Counts the entries whose names are cpu followed by exactly one digit. For example, cpu0
     * through cpu7 gives 8. It returns 1 when the listing is null or throws.
     */
    public static int getNumCores() {
        int numCores = 1;
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by a single digit number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            if (files != null) {
                return files.length;
            }
            return numCores;
        } catch (Exception e) {
            // Default to return 1 core
            return numCores;
        }
    }

}
