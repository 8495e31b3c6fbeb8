/*
 * Stand-in for the Mintegral SDK's native ad campaign. It carries the unit id that the request
 * named as its app name; the stand-in has no creative, so the other fields are empty.
 */
package com.mbridge.msdk.out;

public class Campaign {
    private final String appName;

    public Campaign(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getAdCall() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    public double getRating() {
        return 0;
    }

    public int getAdchoiceSizeHeight() {
        return 0;
    }

    public int getAdchoiceSizeWidth() {
        return 0;
    }
}
