package com.alipay.share.sdk.openapi;

import android.os.Bundle;

/**
 * A share message; its content is one media object.
 */
public class APMediaMessage {

    /**
     * The content of a message: a text, an image or a goods page.
     */
    public interface IMediaObject {
        /** The object's type code. */
        int type();

        /** Whether the fields are within the limits for sending. */
        boolean checkArgs();

        void serialize(Bundle bundle);

        void unserialize(Bundle bundle);
    }
}
