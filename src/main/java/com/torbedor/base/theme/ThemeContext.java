/*
 * Wraps a base context so that views built from it resolve attributes against the given theme
 * resource.
 */
package com.torbedor.base.theme;

import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * 主题包裹层，使用者必须将上下文包裹在ThemeContext中使用对应主题名
 */

public class ThemeContext extends ContextThemeWrapper {
    public ThemeContext(Context base, int themeres) {
        super(base, themeres);
    }
}
