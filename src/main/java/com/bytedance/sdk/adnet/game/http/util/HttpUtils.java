/*
 * Holds shared media types for plain text, JSON and raw bytes, and maps a file name to a media
 * type.
 */
package com.bytedance.sdk.adnet.game.http.util;

import java.net.URLConnection;

import okhttp3.MediaType;

public class HttpUtils {
    public static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    /**
     * The media type for a file name's extension; application/octet-stream when it is unknown.
     */
    public static MediaType guessMimeType(String fileName) {
        // getContentTypeFor looks the name's extension up in the JDK file name map. A null name,
        // an unknown extension or a string that MediaType.parse rejects all end at octet-stream:
        // notes.txt gives text/plain, while data.xyz gives application/octet-stream.
        String contentType = fileName == null ? null : URLConnection.getFileNameMap().getContentTypeFor(fileName);
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        return mediaType == null ? MEDIA_TYPE_STREAM : mediaType;
    }
}
