/*
 * Checks three share object types: the type code each reports, which content checkArgs accepts or
 * rejects at its size limits, and whether the content survives a Bundle round trip through
 * serialize and unserialize. Image content is tried from bytes, a URL, a file path and a Bitmap.
 * For the path case the temp file grows on disk between checks, so the same object is re-checked
 * at each size. The last test only confirms that each factory call returns a new APApiImlV1.
 * Robolectric supplies the Android Bundle, Bitmap and Context classes.
 */
package com.alipay.share.sdk.openapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareObjectsTest {
    /**
     * 10 MiB is 10485760 bytes. The test expects image data or a file one byte over this to fail
     * checkArgs.
     */
    private static final int TEN_MIB = 10 * 1024 * 1024;

    /**
     * Builds a string of the given number of 'x' characters, so the tests can hit the
     * 10240-character limits exactly and one over.
     */
    private static String text(int length) {
        char[] chars = new char[length];
        Arrays.fill(chars, 'x');
        return new String(chars);
    }

    /** Serializes the object into a Bundle and reads it back into the given empty object. */
    private static <T extends APMediaMessage.IMediaObject> T roundTrip(APMediaMessage.IMediaObject object, T empty) {
        Bundle bundle = new Bundle();
        object.serialize(bundle);
        empty.unserialize(bundle);
        return empty;
    }

    @Test
    public void textObjectChecksAndRoundTrips() {
        APTextObject text = new APTextObject("hello share");
        assertEquals(11, text.type());
        assertTrue(text.checkArgs());
        assertEquals("hello share", roundTrip(text, new APTextObject()).text);
        // 10240 characters is the longest text accepted; the next line shows that 10241 is
        // rejected.
        assertTrue(new APTextObject(text(10240)).checkArgs());

        assertFalse(new APTextObject(text(10241)).checkArgs());
        assertFalse(new APTextObject("").checkArgs());
        // The object starts with text set. The test expects an empty Bundle to overwrite that text
        // with null, not keep it, and the null text then fails checkArgs.
        APTextObject fromEmptyBundle = new APTextObject("left");
        fromEmptyBundle.unserialize(new Bundle());
        assertNull(fromEmptyBundle.text);
        assertFalse(fromEmptyBundle.checkArgs());
    }

    @Test
    public void imageObjectChecksEachSourceAndRoundTrips() throws Exception {
        APImageObject bytes = new APImageObject(new byte[]{1, 2, 3});
        assertEquals(14, bytes.type());
        assertTrue(bytes.checkArgs());
        assertArrayEquals(new byte[]{1, 2, 3}, roundTrip(bytes, new APImageObject()).imageData);

        APImageObject url = new APImageObject();
        url.imageUrl = "https://example.invalid/a.png";
        assertTrue(url.checkArgs());
        // An image given only by URL comes back with the same URL and with imageData still null.
        APImageObject urlBack = roundTrip(url, new APImageObject());
        assertEquals(url.imageUrl, urlBack.imageUrl);
        assertNull(urlBack.imageData);

        // The one path object is checked as its file grows: an empty file passes, 10 MiB + 1 bytes
        // fails, 2^32 + 1 bytes fails, and once the file is deleted the path passes again. 2^32 +
        // 1 becomes 1 when cut to an int, so the expected false there also rules out a length read
        // as an int.
        File file = File.createTempFile("image", ".jpg");
        APImageObject path = new APImageObject();
        path.setImagePath(file.getPath());
        assertTrue(path.checkArgs());
        assertEquals(file.getPath(), roundTrip(path, new APImageObject()).imagePath);
        try (RandomAccessFile big = new RandomAccessFile(file, "rw")) {
            big.setLength(TEN_MIB + 1);
        }
        assertFalse(path.checkArgs());
        try (RandomAccessFile huge = new RandomAccessFile(file, "rw")) {
            huge.setLength((1L << 32) + 1);
        }
        assertFalse("a 4 GiB file is too big", path.checkArgs());
        file.delete();
        assertTrue("a missing file counts as empty", path.checkArgs());

        // A 4 by 3 red Bitmap is encoded into imageData, and decoding those bytes gives width 4
        // again. A null Bitmap leaves imageData null.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        APImageObject fromBitmap = new APImageObject(bitmap);
        assertTrue(fromBitmap.checkArgs());
        Bitmap decoded = BitmapFactory.decodeByteArray(fromBitmap.imageData, 0, fromBitmap.imageData.length);
        assertEquals(4, decoded.getWidth());
        assertNull(new APImageObject((Bitmap) null).imageData);

        // Each source has its own limit: no source at all, 10 MiB + 1 bytes of data, and a path or
        // URL of 10241 characters all fail.
        assertFalse(new APImageObject().checkArgs());
        assertFalse(new APImageObject(new byte[TEN_MIB + 1]).checkArgs());
        APImageObject longPath = new APImageObject();
        longPath.setImagePath(text(10241));
        assertFalse(longPath.checkArgs());
        // url is the object from above, so only imageUrl changes here.
        url.imageUrl = text(10241);
        assertFalse(url.checkArgs());
    }

    @Test
    public void taobaoGoodsObjectChecksAndRoundTrips() {
        APTaobaoGoodsObject goods = new APTaobaoGoodsObject("https://item.example.invalid/1");
        assertEquals(1010, goods.type());
        assertTrue(goods.checkArgs());
        assertEquals(goods.webpageUrl, roundTrip(goods, new APTaobaoGoodsObject()).webpageUrl);

        assertFalse(new APTaobaoGoodsObject("").checkArgs());
        assertFalse(new APTaobaoGoodsObject(text(10241)).checkArgs());
    }

    @Test
    public void factoryCreatesANewApiEachCall() {
        Context context = RuntimeEnvironment.getApplication();
        // Both overloads, with and without the boolean argument, return APApiImlV1. A second call
        // with the same app id still gives a different instance.
        IAPApi api = APAPIFactory.createZFBApi(context, "app-1");
        IAPApi debugApi = APAPIFactory.createZFBApi(context, "app-1", true);
        assertTrue(api instanceof APApiImlV1);
        assertTrue(debugApi instanceof APApiImlV1);
        assertNotSame(api, APAPIFactory.createZFBApi(context, "app-1"));
    }
}
