/*
 * Downloads an HTTP response body into a file, either blocking or through callbacks, using a GET
 * request built by the base builder. The blocking download(File) takes the Response from
 * response(), streams its body to the file with Okio and wraps the file in a NetResponse. The
 * callback form gives response() its own NetCallback, whose success handler copies the body on a
 * new thread and posts progress, success or error, and end to the main looper. Both forms delete
 * an existing target file first, and both report a failure while copying as code 10004.
 */
package com.bytedance.sdk.adnet.game.http.req;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class OkDownloadBuilder extends NetBuilder<OkDownloadBuilder> {

    public OkDownloadBuilder() {
        super();
        // Common parameters are switched off in the constructor, so each new download builder
        // starts without them.
        this.enableCommonParam(false);
    }

    @Override
    public void configureRequest(Request.Builder builder) {
        // Sets GET on the OkHttp request builder, while method() below returns "DOWNLOAD", so the
        // two strings differ.
        builder.get();
    }

    @Override
    public String method() {
        return "DOWNLOAD";
    }

    /**
     * Gets its result from response(), which returns directly, and on code 10000 copies the whole
     * body into targetFile. The returned NetResponse carries the file as data plus the original
     * HTTP fields, or is an error response otherwise.
     */
    public NetResponse<File, OkDownloadBuilder> download(File targetFile) {
        // An old file is removed first so stale content is not taken for this download's result;
        // the result of delete() is ignored.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        NetResponse<Response, OkDownloadBuilder> response = response();
        // Only code 10000 leads to writing the body; every other code goes to the else branch,
        // which passes the original code, message and error through.
        if (response.code == 10000) {
            ResponseBody body = response.data.body();
            Source source = null;
            BufferedSink sink = null;
            try {
                source = body.source();
                sink = Okio.buffer(Okio.sink(targetFile));
                // writeAll pulls from the body source until it is exhausted, so the whole body is
                // written before success is built.
                sink.writeAll(source);
                return NetResponse.success(response.httpCode, response.httpMessage, response.httpBody, response.code, response.message, targetFile, response.headers, response.request);
            } catch (Throwable t) {
                // Any Throwable while reading or writing becomes code 10004 with the throwable
                // attached; the target file may then hold part of the body.
                return NetResponse.error(response.httpCode, response.httpMessage, response.httpBody, 10004, "Network error when parse body", t, response.headers, response.request);
            } finally {
                // The sink is closed first so its buffered bytes are flushed to the file; each
                // close has its own try, so a failure closing one still lets the other close.
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (source != null) {
                    try {
                        source.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return NetResponse.error(response.httpCode, response.httpMessage, response.httpBody, response.code, response.message, response.error, response.headers, response.request);
        }
    }

    /**
     * Hands response() a wrapper callback and reports success to callback only after the body is
     * copied. callback may be null, in which case the copy still runs but nothing is reported.
     */
    public void download(final File file, final NetCallback<File, OkDownloadBuilder> callback) {
        // Bound to the main looper so that each result of the copy thread reaches callback on the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        response(new NetCallback<Response, OkDownloadBuilder>() {
            @Override
            public void onNetStart(OkDownloadBuilder builder) {
                super.onNetStart(builder);
                // Start is forwarded directly, on whichever thread response() calls this wrapper
                // from.
                if (callback != null) {
                    callback.onNetStart(builder);
                }
            }

            @Override
            public void onNetProgress(OkDownloadBuilder builder, float current, float total, float progress) {
                // Network-level progress is not forwarded; callback gets progress from the copy
                // loop in onNetSuccess instead.
                super.onNetProgress(builder, current, total, progress);
            }

            @Override
            public void onNetSuccess(final OkDownloadBuilder builder, final NetResponse<Response, OkDownloadBuilder> response) {
                super.onNetSuccess(builder, response);
                // The body is copied on a new thread so the thread that delivered onNetSuccess is
                // not held for the whole copy.
                new Thread() {
                    @Override
                    public void run() {
                        if (file.exists()) {
                            file.delete();
                        }
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            // total is the content length read before streaming; it serves only as
                            // the divisor for percent.
                            long total = response.data.body().contentLength();
                            is = response.data.body().byteStream();
                            fos = new FileOutputStream(file);
                            // Reads up to 1 MiB (1,048,576 bytes) at a time, and each read,
                            // whatever its size, posts one progress update.
                            byte[] buffer = new byte[1024 * 1024];
                            int readedCount = 0;
                            long current = 0;
                            while ((readedCount = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, readedCount);
                                current += readedCount;
                                // A fraction, not a percentage: with total 4,194,304 and current
                                // 1,048,576 this gives 0.25.
                                final float percent = 1.0f * current / total;
                                reportProgress(builder, current, total, percent);
                            }
                            // Flushed before success is posted, so all bytes have been handed to
                            // the file before callback sees it.
                            fos.flush();
                            // Success carries the file as data and this builder in the request
                            // slot, and onNetEnd follows in the same posted task.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onNetSuccess(builder, NetResponse.success(response.httpCode, response.httpMessage, response.httpBody, response.code, response.message, file, response.headers, builder));
                                        callback.onNetEnd(builder);
                                    }
                                }
                            });
                        } catch (final Throwable e) {
                            // Failures while reading or writing become code 10004 with the
                            // throwable, followed by onNetEnd in the same posted task.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onNetError(builder, NetResponse.error(response.httpCode, response.httpMessage, response.httpBody, 10004, "Network error when parse body", e, response.headers, builder));
                                        callback.onNetEnd(builder);
                                    }
                                }
                            });
                        } finally {
                            // The streams are closed after the result is posted, so callback may
                            // already be running when they close.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Each update is posted to the main-looper handler, so updates arrive in read
                    // order but may lag behind the copy.
                    private void reportProgress(final OkDownloadBuilder builder, final long current, final long total, final float percent) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onNetProgress(builder, current, total, percent);
                                }
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onNetError(OkDownloadBuilder builder, NetResponse<Response, OkDownloadBuilder> response) {
                super.onNetError(builder, response);
                if (callback != null) {
                    // The request's own error is rewrapped with this builder in the request slot,
                    // keeping its code, message and throwable, and then end is reported.
                    callback.onNetError(builder, NetResponse.error(response.httpCode, response.httpMessage, response.httpBody, response.code, response.message, response.error, response.headers, builder));
                    callback.onNetEnd(builder);
                }
            }

            @Override
            public void onNetEnd(OkDownloadBuilder builder) {
                // The request's own end is not forwarded; callback gets onNetEnd only after a copy
                // finishes or the request fails.
                super.onNetEnd(builder);
            }
        });
    }
}
