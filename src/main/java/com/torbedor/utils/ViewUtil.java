/*
 * Makes a view visible or GONE, so that it takes no layout space; null views are ignored.
 */
package com.torbedor.utils;

import android.view.View;

public class ViewUtil {

    public static void showView(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void goneView(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }
}
