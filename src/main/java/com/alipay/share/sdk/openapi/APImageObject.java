/*
 * Holds the image for a media message as raw bytes, a file path or a URL, checks them against size
 * limits, and copies them to and from a Bundle. The Bitmap constructor fills imageData by
 * compressing the bitmap to JPEG at quality 85. checkArgs needs at least one of the three sources
 * to be non-empty, and it caps the data and an existing file at 10 MiB and the path and URL at
 * 10240 characters. serialize and unserialize use the same three keys, so a round trip restores
 * every field.
 */
package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.share.sdk.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 多媒体消息中包含的图片消息对象。
 *
 *
 * <br>图片数据和图片文件最大 10M，路径和地址最多 10K 个字符。
 */

public class APImageObject implements APMediaMessage.IMediaObject {
    public static final String TAG = "Alipay.SDK.ZFBImageObject";

    /**
     * 图片真实数据内容，最大 10M；与文件路径、图片地址至少填一个。
     */
    public byte[] imageData;

    /**
     * 图片 文件路径，不能超过 10K 个字符，文件最大 10M。
     */
    public String imagePath;

    /**
     * 图片 地址，不能超过 10K 个字符。
     */
    public String imageUrl;

    /**
     * 构造方法。
     */
    public APImageObject() {}


    /**
     * 构造方法。
     * @param imageData 图片数据。
     */
    public APImageObject(byte[] imageData) {
        this.imageData = imageData;
    }

    /**
     * 构造方法，将图片按 JPEG 格式压缩为图片数据。
     */
    public APImageObject(Bitmap bmp) {
        // If the bitmap is null or compression throws, the exception is only printed and imageData
        // stays null, so checkArgs then fails unless a path or URL is set.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            imageData = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int type() {
        return 14;
    }

    @Override
    public boolean checkArgs() {
        // Fails only when all three sources are null or empty; for example, an empty data array
        // with a non-empty URL passes this check.
        if (imageData == null || imageData.length == 0) {
            if(imagePath == null || imagePath.length() == 0) {
                if(imageUrl == null || imageUrl.length() == 0) {
                    return false;
                }
            }
        }
        // 10 * 1024 * 1024 is 10,485,760 bytes, so an array one byte longer than that is rejected.
        if (imageData != null && imageData.length > 10 * 1024 * 1024) {
            return false;
        }
        if (imagePath != null && imagePath.length() > 10240) {
            return false;
        }

        // A path to a file that does not exist adds nothing to len and passes; only an existing
        // file is measured against the 10 MiB limit.
        long len = 0;
        if (imagePath != null) {
            if (imagePath != null && imagePath.length() != 0) {
                File f = new File(imagePath);
                if (f != null && f.exists()) {
                    len += f.length();
                }
            }
            if (len > 10 * 1024 * 1024) {
                return false;
            }
        }
        if (imageUrl != null && imageUrl.length() > 10240) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putByteArray(Constant.EXTRA_IMAGE_OBJECT_IMAGE_DATA, imageData);
        bundle.putString(Constant.EXTRA_IMAGE_OBJECT_IMAGE_PATH, imagePath);
        bundle.putString(Constant.EXTRA_IMAGE_OBJECT_IMAGE_URL, imageUrl);
    }

    @Override
    public void unserialize(Bundle bundle) {
        imageData   = bundle.getByteArray(Constant.EXTRA_IMAGE_OBJECT_IMAGE_DATA);
        imagePath   = bundle.getString(Constant.EXTRA_IMAGE_OBJECT_IMAGE_PATH);
        imageUrl    = bundle.getString(Constant.EXTRA_IMAGE_OBJECT_IMAGE_URL);
    }

    public void setImagePath(String path){
        imagePath = path;
    }
}
