/*
 * Runs each of three media objects through a Bundle round trip and prints the result. run reads
 * its inputs from system properties with defaults and fills the bitmap with one color. show
 * serializes the filled object into a fresh Bundle and unserializes that Bundle into an empty
 * object of the same class. It then prints the type, both checkArgs results, the sorted key set
 * and what describe reads back. Last, run creates an API object through the factory and prints
 * only its class name.
 */
package com.alipay.share.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APTaobaoGoodsObject;
import com.alipay.share.sdk.openapi.APTextObject;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Builds a text (-Dtext=...), an image from a bitmap (-Dwidth=... -Dheight=...) and a goods object
 * (-Durl=...), checks them, serializes each into a Bundle and reads it back, and prints the results.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareObjectsExample {

    @Test
    public void run() {
        String text = System.getProperty("text", "Look at this clip!");
        int width = Integer.getInteger("width", 64);
        int height = Integer.getInteger("height", 48);
        String url = System.getProperty("url", "https://item.example.invalid/42");

        // createBitmap throws IllegalArgumentException when either size is zero or negative, so
        // -Dwidth=0 fails here before any object is built.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        show("text", new APTextObject(text), new APTextObject());
        show("image", new APImageObject(bitmap), new APImageObject());
        show("goods", new APTaobaoGoodsObject(url), new APTaobaoGoodsObject());
        System.out.println("api: " + APAPIFactory.createZFBApi(RuntimeEnvironment.getApplication(), "example-app", true).getClass().getSimpleName());
    }

    private static void show(String name, APMediaMessage.IMediaObject object, APMediaMessage.IMediaObject back) {
        Bundle bundle = new Bundle();
        object.serialize(bundle);
        back.unserialize(bundle);
        // The TreeSet sorts the keys, so the printed order doesn't depend on the Bundle's internal
        // map order.
        System.out.println(name + ": type " + object.type() + ", checkArgs " + object.checkArgs()
                + ", bundle keys " + new TreeSet<>(bundle.keySet()) + ", read back checkArgs " + back.checkArgs() + " " + describe(back));
    }

    /**
     * Anything that is neither text nor image falls through to the goods cast, so a fourth
     * IMediaObject type would throw ClassCastException here.
     */
    private static String describe(APMediaMessage.IMediaObject object) {
        if (object instanceof APTextObject) {
            return "text \"" + ((APTextObject) object).text + "\" (" + ((APTextObject) object).text.length() + " chars)";
        } else if (object instanceof APImageObject) {
            byte[] data = ((APImageObject) object).imageData;
            return "image " + (data == null ? "no data" : data.length + " JPEG bytes");
        }
        return "url " + ((APTaobaoGoodsObject) object).webpageUrl;
    }
}
