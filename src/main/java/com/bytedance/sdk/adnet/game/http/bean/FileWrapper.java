package com.bytedance.sdk.adnet.game.http.bean;

import com.bytedance.sdk.adnet.game.http.util.HttpUtils;

import java.io.File;

import okhttp3.MediaType;

/**
 * A file part of a multipart body, with the name and media type it is sent under.
 */
public class FileWrapper {
    public File file;
    public String fileName;
    public MediaType contentType;

    /**
     * The media type is guessed from the file name.
     */
    public FileWrapper(File file) {
        this(file, HttpUtils.guessMimeType(file.getName()));
    }

    public FileWrapper(File file, MediaType contentType) {
        this.file = file;
        this.fileName = file.getName();
        this.contentType = contentType;
    }
}
