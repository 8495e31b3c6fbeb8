/*
 * Maps string theme names to AppCompat style resource ids and builds theme-wrapped contexts from
 * them. The lookup table is filled once in a static block when the class loads. The singleton from
 * getInstance supplies getThemeIdByName, which getThemeContextByName uses to pick the style for a
 * new ThemeContext.
 */
package com.torbedor.base.theme;

import android.content.Context;

import androidx.appcompat.R;

import java.util.HashMap;

public class ThemeProvider {
    public static final String Theme_AppCompat = "Theme_Appcompat";
    public static final String Theme_AppCompat_Light = "Theme_AppCompat_Light";
    public static final String Theme_AppCompat_DayNight = "Theme_AppCompat_DayNight";
    public static final String Theme_AppCompat_DayNight_DarkActionBar = "Theme_AppCompat_DayNight_DarkActionBar";
    public static final String Theme_AppCompat_Light_NoActionBar = "Theme.AppCompat.Light.NoActionBar";
    public static final String Theme_AppCompat_NoActionBar = "Theme_AppCompat_NoActionBar";

    /**
     * Keys are the string constants above; each maps to the matching AppCompat style id.
     */
    public static final HashMap<String, Integer> themeMaps = new HashMap<>();
    static {
        themeMaps.put(Theme_AppCompat, R.style.Theme_AppCompat);
        themeMaps.put(Theme_AppCompat_Light, R.style.Theme_AppCompat_Light);
        themeMaps.put(Theme_AppCompat_DayNight, R.style.Theme_AppCompat_DayNight);
        themeMaps.put(Theme_AppCompat_DayNight_DarkActionBar, R.style.Theme_AppCompat_DayNight_DarkActionBar);
        themeMaps.put(Theme_AppCompat_Light_NoActionBar, R.style.Theme_AppCompat_Light_NoActionBar);
        themeMaps.put(Theme_AppCompat_NoActionBar, R.style.Theme_AppCompat_NoActionBar);
    }

    /**
     * The instance is created when getInstance first touches this holder class.
     */
    public static class ThemeProviderHolder {
        public static final ThemeProvider INSTANCE = new ThemeProvider();
    }

    private ThemeProvider() {
    }

    public static ThemeProvider getInstance() {
        return ThemeProviderHolder.INSTANCE;
    }

    /**
     * Callers must use the returned context, not the original one, for the theme to take effect.
     */
    public Context getThemeContextByName(Context context, String themeName) {
        int themeId = getThemeIdByName(themeName);
        return new ThemeContext(context, themeId);
    }

    /**
     * Unknown or null names fall back to Theme_AppCompat; for example "Foo" is not a key, so the
     * Theme_AppCompat style id is returned.
     */
    public int getThemeIdByName(String themeName) {
        if (themeMaps.containsKey(themeName)) {
            return themeMaps.get(themeName);
        }
        return themeMaps.get(Theme_AppCompat);
    }
}
