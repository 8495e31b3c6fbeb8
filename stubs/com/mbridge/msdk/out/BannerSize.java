/*
 * Stand-in for the Mintegral SDK's banner size: a size type and, for a custom size, its width and
 * height.
 */
package com.mbridge.msdk.out;

public class BannerSize {
    public final int sizeType;
    public final int width;
    public final int height;

    public BannerSize(int sizeType, int width, int height) {
        this.sizeType = sizeType;
        this.width = width;
        this.height = height;
    }
}
