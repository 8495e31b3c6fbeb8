/*
 * Builds a title-less dialog around a given view, with a transparent window background so only the
 * view's own drawing shows. The builder collects gravity, cancel behaviour, width and the content
 * view, and create applies them in one pass, returning a new dialog on each call. Height always
 * wraps the content, and width wraps too unless setWindowWidth changes it.
 */
package com.torbedor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog around a custom view, placed and sized by its builder.
 */
public class ZYDialog extends Dialog {

    private ZYDialog(Context context) {
        super(context);
    }

    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Zero until set, which is Gravity's "no gravity", leaving placement to the window's
         * default.
         */
        private int mGravity;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private int mWindowWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private View mRootView;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setWindowWidth(int width) {
            mWindowWidth = width;
            return this;
        }

        public Builder setRootView(View rootView) {
            mRootView = rootView;
            return this;
        }

        /**
         * Null without a context.
         */
        public ZYDialog create() {
            if (mContext == null) {
                return null;
            }
            ZYDialog dialog = new ZYDialog(mContext);
            // Must come before setContentView, because Android rejects window features requested
            // after the content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Without a root view the dialog has no content of its own.
            if (mRootView != null) {
                dialog.setContentView(mRootView);
            }
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(mGravity);
                // Width comes from the builder, for example MATCH_PARENT to span the screen;
                // height always wraps the content.
                window.setLayout(mWindowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
