/*
 * Shows short toasts from any thread by routing them to the main thread, using the application
 * context.
 */
package com.torbedor.utils;

import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(String msg) {
        HandlerUtil.runOnUiThread(() -> Toast.makeText(ContextUtils.getContext(), msg, Toast.LENGTH_SHORT).show());
    }

    public static void centerShow(String msg) {
        HandlerUtil.runOnUiThread(() -> {
            Toast toast = Toast.makeText(ContextUtils.getContext(), msg, Toast.LENGTH_SHORT);
            // Zero offsets place the toast at the exact centre of the screen.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
