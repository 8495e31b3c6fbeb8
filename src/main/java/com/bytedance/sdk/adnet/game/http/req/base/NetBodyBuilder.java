/*
 * Collects request data from chained calls and, in configureRequest, turns it into an OkHttp body
 * before handing it to the subclass's applyBody. The param and upload methods only record values
 * in fields; nothing is built until configureRequest runs. A ready RequestBody wins over the raw
 * string, bytes or file, and those win over form or multipart parameters. When a raw body is used,
 * the parameters move into the URL query instead. File bodies can be wrapped so that each write to
 * the network reports progress through notifyProgress.
 */
package com.bytedance.sdk.adnet.game.http.req.base;

import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.util.HttpUtils;
import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The generic self type T lets every setter return the concrete subclass, so chained calls keep
 * subclass methods available.
 */
public abstract class NetBodyBuilder<T extends NetBodyBuilder> extends NetBuilder<T> {
    /**
     * Holds form values as strings, keyed by name. A repeated key overwrites the earlier value.
     */
    public Map<String, String> stringParams = new HashMap<>();
    public Map<String, FileWrapper> singleFiles = new HashMap<>();
    /**
     * Holds a list of files per key, sent as repeated multipart parts under the same name.
     */
    public Map<String, List<FileWrapper>> multiFiles = new HashMap<>();
    /**
     * When true, a multipart body is built even if no file was added.
     */
    public boolean forceMultipart = false;
    public boolean gzipEnabled = false;

    // 原始上传数据
    public MediaType mediaType;
    /**
     * Only one raw payload is sent. configureRequest checks stringBody, then bytesBody, then
     * fileBody, and all three share the single mediaType field.
     */
    public String stringBody;
    public byte[] bytesBody;
    public File fileBody;
    public RequestBody requestBody;

    /**
     * Empty or null keys are dropped silently. Numbers are stored as their string form, so 3
     * becomes "3" and 1.5f becomes "1.5".
     */
    public T param(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            stringParams.put(key, value + "");
        }
        return (T) this;
    }

    public T param(String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            stringParams.put(key, value + "");
        }
        return (T) this;
    }

    public T param(String key, float value) {
        if (!TextUtils.isEmpty(key)) {
            stringParams.put(key, value + "");
        }
        return (T) this;
    }

    public T param(String key, double value) {
        if (!TextUtils.isEmpty(key)) {
            stringParams.put(key, value + "");
        }
        return (T) this;
    }

    public T param(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            stringParams.put(key, value + "");
        }
        return (T) this;
    }

    /**
     * A null value is stored as given, because only the key is checked.
     */
    public T param(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            stringParams.put(key, value);
        }
        return (T) this;
    }

    public Map<String, String> param() {
        return this.stringParams;
    }

    /**
     * The file is wrapped in a FileWrapper, which supplies the part's content type and file name
     * later in buildRequestBody.
     */
    public T param(String key, File file) {
        if (!TextUtils.isEmpty(key) && file != null) {
            singleFiles.put(key, new FileWrapper(file));
        }
        return (T) this;
    }

    public T param(String key, File file, MediaType contentType) {
        if (!TextUtils.isEmpty(key) && file != null) {
            singleFiles.put(key, new FileWrapper(file, contentType));
        }
        return (T) this;
    }

    /**
     * Null entries are skipped. If none remain, the key is not stored. Otherwise the new list
     * replaces any earlier list for the same key.
     */
    public T param(String key, List<File> files) {
        if (!TextUtils.isEmpty(key) && files != null && files.size() > 0) {
            List<FileWrapper> fileList = new ArrayList<>();
            for (File file : files) {
                if (file != null) {
                    fileList.add(new FileWrapper(file));
                }
            }
            if (fileList.size() > 0) {
                multiFiles.put(key, fileList);
            }
        }
        return (T) this;
    }

    public Map<String, FileWrapper> fileParam() {
        return this.singleFiles;
    }

    public Map<String, List<FileWrapper>> fileParams() {
        return this.multiFiles;
    }

    public T forceMultipart(boolean forceMultipart) {
        this.forceMultipart = forceMultipart;
        return (T) this;
    }

    public boolean isForceMultipart() {
        return this.forceMultipart;
    }

    public T enableGzip(boolean gzip) {
        this.gzipEnabled = gzip;
        return (T) this;
    }

    public boolean isEnableGzip() {
        return gzipEnabled;
    }

    public T upString(String string) {
        return upString(string, HttpUtils.MEDIA_TYPE_PLAIN);
    }

    /**
     * This replaces mediaType but keeps any bytesBody or fileBody set before. Because a non-empty
     * string is checked first, it takes priority over them.
     */
    public T upString(String string, MediaType mediaType) {
        this.stringBody = string;
        this.mediaType = mediaType;
        return (T) this;
    }

    public String upString() {
        return this.stringBody;
    }

    public T upJson(String json) {
        return upString(json, HttpUtils.MEDIA_TYPE_JSON);
    }

    /**
     * A null array leaves the builder unchanged rather than clearing an earlier body.
     */
    public T upJson(JSONArray jsonArray) {
        if (jsonArray != null) {
            return upJson(jsonArray.toString());
        }
        return (T) this;
    }

    public T upJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            return upJson(jsonObject.toString());
        }
        return (T) this;
    }

    public String upJson() {
        return this.stringBody;
    }

    public T upBytes(byte[] bytes) {
        return upBytes(bytes, HttpUtils.MEDIA_TYPE_STREAM);
    }

    public T upBytes(byte[] bytes, MediaType mediaType) {
        this.bytesBody = bytes;
        this.mediaType = mediaType;
        return (T) this;
    }

    public byte[] upBytes() {
        return this.bytesBody;
    }

    public T upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (T) this;
    }

    public RequestBody upRequestBody() {
        return this.requestBody;
    }

    /**
     * The media type is guessed from the file name. A null file leaves every field as it was.
     */
    public T upFile(File file) {
        if (file != null) {
            return upFile(file, HttpUtils.guessMimeType(file.getName()));
        }
        return (T) this;
    }

    public T upFile(File file, MediaType mediaType) {
        this.fileBody = file;
        this.mediaType = mediaType;
        return (T) this;
    }

    public File upFile() {
        return this.fileBody;
    }

    /**
     * A raw body is used only when mediaType is set and the chosen field is present. An empty
     * stringBody counts as absent, so bytesBody or fileBody is tried next.
     */
    @Override
    public void configureRequest(Request.Builder requestBuilder) {
        if (gzipEnabled) {
            // The gzip header is added before any body decision, so it applies to both raw and
            // form requests.
            requestBuilder.header(NetClient.HEADER_GZIP, "1");
        }
        RequestBody body = null;
        if (requestBody != null) {
            body = requestBody;
        } else if (mediaType != null) {
            if (!TextUtils.isEmpty(stringBody)) {
                body = RequestBody.create(mediaType, stringBody);
            } else if (bytesBody != null) {
                body = RequestBody.create(mediaType, bytesBody);
            } else if (fileBody != null) {
                body = RequestBody.create(mediaType, fileBody);
                // Only raw file uploads get progress reporting here; string and byte payloads are
                // sent unwrapped.
                body = wrapWithProgress(body);
            }
        }

        if (body == null) {
            body = buildRequestBody(this.stringParams, this.singleFiles, this.multiFiles, this.forceMultipart);
            // Progress wrapping depends on singleFiles alone, so a body built only from multiFiles
            // is not wrapped.
            if (!this.singleFiles.isEmpty()) {
                body = wrapWithProgress(body);
            }
        } else {//这里先只做原始数据的GET参数合并，非原始的不处理
            // With a raw body, no form can carry the parameters, so they are rebuilt into the URL
            // and replace the URL already on the request builder.
            String url = url();

            Map<String, String> urlParams = new HashMap<>();

            //key,value的合并
            if (enableCommonParam()) {
                Map<String, String> commonParam = NetClient.getInstance().commonParams();
                if (commonParam != null && !commonParam.isEmpty()) {
                    Set<String> keys = commonParam.keySet();
                    for (String key : keys) {
                        urlParams.put(key, commonParam.get(key));
                    }
                }
            }

            // Later puts overwrite earlier ones, giving form params precedence over query params,
            // and query params over common params. For example, common v=1 and param v=2 put v=2
            // in the URL.
            Map<String, String> queryParams = urlParam();
            Map<String, String> formParams = param();
            if (queryParams != null && !queryParams.isEmpty()) {
                Set<String> keys = queryParams.keySet();
                for (String key : keys) {
                    urlParams.put(key, queryParams.get(key));
                }
            }
            if (formParams != null && !formParams.isEmpty()) {
                Set<String> keys = formParams.keySet();
                for (String key : keys) {
                    urlParams.put(key, formParams.get(key));
                }
            }
            url = appendParams(url, urlParams);
            requestBuilder.url(url);
        }
        applyBody(requestBuilder, body);
    }

    /**
     * Subclasses decide how the finished body is attached, for example by choosing the HTTP
     * method.
     */
    public abstract void applyBody(Request.Builder requestBuilder, RequestBody body);

    private RequestBody buildRequestBody(Map<String, String> stringParams, Map<String, FileWrapper> singleFiles, Map<String, List<FileWrapper>> multiFiles, boolean forceMultipart) {
        // A urlencoded form is used only when no file of either kind exists and multipart is not
        // forced. With no parameters at all, an empty form body is still returned.
        if (singleFiles.isEmpty() && multiFiles.isEmpty() && !forceMultipart) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            Map<String, String> params = new HashMap<>();
            //key,value的合并
            if (enableCommonParam()) {
                Map<String, String> commonParam = NetClient.getInstance().commonParams();
                if (commonParam != null && !commonParam.isEmpty()) {
                    Set<String> keys = commonParam.keySet();
                    for (String key : keys) {
                        params.put(key, commonParam.get(key));
                    }
                }
            }
            // Request params are merged after common params, so a key present in both is sent with
            // the request's value.
            for (String key : stringParams.keySet()) {
                params.put(key, stringParams.get(key));
            }
            if (!params.isEmpty()) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    formBuilder.add(key, params.get(key));
                }
            }

            return formBuilder.build();
        } else {
            // Multipart uses the same merge order as the form branch. Each string becomes a plain
            // form-data part, placed before any file parts.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            Map<String, String> params = new HashMap<>();
            //key,value的合并
            if (enableCommonParam()) {
                Map<String, String> commonParam = NetClient.getInstance().commonParams();
                if (commonParam != null && !commonParam.isEmpty()) {
                    Set<String> keys = commonParam.keySet();
                    for (String key : keys) {
                        params.put(key, commonParam.get(key));
                    }
                }
            }
            if (!stringParams.isEmpty()) {
                Set<String> keys = stringParams.keySet();
                for (String key : keys) {
                    params.put(key, stringParams.get(key));
                }
            }
            if (!params.isEmpty()) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    multipartBuilder.addFormDataPart(key, params.get(key));
                }
            }

            // 添加文件
            for (Map.Entry<String, FileWrapper> entry : singleFiles.entrySet()) {
                FileWrapper value = entry.getValue();
                // Each file part takes its content type and file name from its FileWrapper, not
                // from the enclosing request.
                RequestBody fileBody = RequestBody.create(value.contentType, value.file);
                multipartBuilder.addFormDataPart(entry.getKey(), value.fileName, fileBody);
            }

            // 添加文件列表
            for (Map.Entry<String, List<FileWrapper>> entry : multiFiles.entrySet()) {
                String key = entry.getKey();
                List<FileWrapper> files = entry.getValue();
                // An empty key or empty list skips that entry. Null wrappers inside the list are
                // also skipped.
                if (!TextUtils.isEmpty(key) && files != null && files.size() > 0) {
                    for (FileWrapper fileWrapper : files) {
                        if (fileWrapper != null) {
                            RequestBody fileBody = RequestBody.create(fileWrapper.contentType, fileWrapper.file);
                            multipartBuilder.addFormDataPart(key, fileWrapper.fileName, fileBody);
                        }
                    }
                }
            }

            return multipartBuilder.build();
        }
    }

    // 带进度的包装器
    private RequestBody wrapWithProgress(RequestBody original) {
        // The callback exists only to forward counts to notifyProgress. CountingSink passes null
        // as the builder argument.
        return new ProgressRequestBody(original, new NetCallback() {
            @Override
            public void onNetProgress(NetBuilder builder, float curLength, float totalLength, float progress) {
                super.onNetProgress(builder, curLength, totalLength, progress);
                notifyProgress(curLength, totalLength, progress);
            }
        });
    }

    // 进度包装
    public static final class ProgressRequestBody extends RequestBody {
        public RequestBody body;
        public NetCallback callback;

        public ProgressRequestBody(RequestBody body, NetCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public long contentLength() throws IOException {
            try {
                return body.contentLength();
            } catch (Throwable t) {
                return super.contentLength();
            }
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // 包装sink
            CountingSink countingSink = new CountingSink(sink, this.callback, contentLength());
            BufferedSink bufferedSink = Okio.buffer(countingSink);
            // 写入数据
            body.writeTo(bufferedSink);
            // 必须flush
            bufferedSink.flush();
        }

        /**
         * Sits between the body and the real sink and counts every chunk that flows through it.
         */
        public static final class CountingSink extends ForwardingSink {
            public NetCallback listener;
            public long totalLength;
            public long bytesWritten;

            public CountingSink(Sink delegate, NetCallback listener, long totalLength) {
                super(delegate);
                this.listener = listener;
                this.totalLength = totalLength;
                this.bytesWritten = 0;
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The count is updated before delegating, so a chunk is counted even if the
                // downstream write then throws.
                bytesWritten += byteCount;
                // 调用进度监听
                if (listener != null) {
                    if (bytesWritten > 0 && totalLength > 0) {
                        // Progress is a fraction, not a percentage. For example, 512 of 2048 bytes
                        // gives 0.25, and the final chunk gives 1.0 when the length was known.
                        // This runs on the thread that writes the body.
                        listener.onNetProgress(null, bytesWritten, totalLength, bytesWritten * (1.0f) / totalLength);
                    }
                }
                // 向下传递
                super.write(source, byteCount);
            }
        }
    }

}
