/*
 * Holds small helpers: a click debouncer, a dip-to-pixel conversion and a bitmap blur. The blur
 * shrinks the bitmap first, then runs one horizontal and one vertical box-average pass. Each pixel
 * therefore reads 2(2r+1) values instead of (2r+1) squared.
 */
package com.torbedor.utils;

import android.graphics.Bitmap;
import android.os.SystemClock;

public class Util {

    private static final long QUICK_CLICK_MS = 500;
    private static long sLastClickTime;

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static boolean inQuickClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click yet, so the first call is never debounced. For example, calls at
        // 1000 and 1300 ms return false and then true, and the second call leaves the stored time
        // at 1000.
        if (sLastClickTime != 0 && now - sLastClickTime < QUICK_CLICK_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static int dipToPixel2(int dip) {
        float density = ContextUtils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; for example, 3 dip at density 2.75 is 8.25, plus
        // 0.5, truncated to 8.
        return (int) (dip * density + 0.5f);
    }

    /**
     * Box blur of the bitmap shrunk by scale (at least 1); the result keeps the shrunk size.
     * canReuseInBitmap lets the shrunk copy be the source itself when scale is 1 and it is mutable.
     */
    public static Bitmap blur(Bitmap src, int radius, int scale, boolean canReuseInBitmap) {
        if (src == null) return null;
        int s = Math.max(1, scale);
        int w = Math.max(1, src.getWidth() / s);
        int h = Math.max(1, src.getHeight() / s);
        Bitmap bitmap = Bitmap.createScaledBitmap(src, w, h, true);
        if (!(canReuseInBitmap && bitmap.isMutable())) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (radius < 1) return bitmap;
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        boxPass(pix, w, h, radius, true);
        boxPass(pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxPass(int[] pix, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] out = new int[len];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels inside it, so
                // edges are not darkened; for example, with r 2, pixel 0 averages pixels 0 to 2.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = pix[horizontal ? line * w + k : k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[i] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
            // Copied back only after the whole line is averaged, so every average reads unblurred
            // neighbours.
            for (int i = 0; i < len; i++) {
                pix[horizontal ? line * w + i : i * w + line] = out[i];
            }
        }
    }
}
