/*
 * Holds the Bundle key strings for the media objects' fields. Each key embeds the object type and
 * the field name, so the fields of several objects can share one Bundle without colliding.
 */
package com.alipay.share.sdk;

/**
 * Bundle keys under which the media objects serialize their fields.
 */
public class Constant {
    public static final String EXTRA_TEXT_OBJECT_TEXT = "_alipay_textobject_text";
    public static final String EXTRA_IMAGE_OBJECT_IMAGE_DATA = "_alipay_imageobject_imageData";
    public static final String EXTRA_IMAGE_OBJECT_IMAGE_PATH = "_alipay_imageobject_imagePath";
    public static final String EXTRA_IMAGE_OBJECT_IMAGE_URL = "_alipay_imageobject_imageUrl";
    public static final String EXTRA_WEB_PAGE_OBJECT_URL = "_alipay_webpageobject_url";
}
