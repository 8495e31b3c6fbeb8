/*
 * Builds a form POST through a chain of param and timeout calls, then sends it with api. Each
 * request derives its own client builder from one shared OkHttpClient, so its timeouts affect no
 * other request while the connection pool and dispatcher stay shared. The answer is read and
 * closed on OkHttp's callback thread, and deliver then hands the result to the main thread.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An asynchronous form POST whose whole answer body is one JSON object. The callback runs on the
 * main thread: onNetSuccess for a 2xx answer with a JSON body, onNetError for anything else.
 */
public abstract class ACoreRequestPost {

    /**
     * Shared by all requests; each request's builder reuses its pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    /**
     * newBuilder copies the shared settings, so the timeout methods change only this request.
     */
    private final OkHttpClient.Builder client = CLIENT.newBuilder();

    protected ACoreRequestPost(String url) {
        this.url = url;
    }

    /**
     * A null value leaves the parameter out.
     */
    public ACoreRequestPost param(String key, String value) {
        // A null key is skipped as well.
        if (key != null && value != null) {
            form.add(key, value);
        }
        return this;
    }

    public ACoreRequestPost timeoutConnSecond(int seconds) {
        // In OkHttp, 0 seconds means no timeout.
        client.connectTimeout(seconds, TimeUnit.SECONDS);
        return this;
    }

    public ACoreRequestPost timeoutWriteSecond(int seconds) {
        client.writeTimeout(seconds, TimeUnit.SECONDS);
        return this;
    }

    public ACoreRequestPost timeoutReadSecond(int seconds) {
        client.readTimeout(seconds, TimeUnit.SECONDS);
        return this;
    }

    public ACoreRequestPost api(final ICoreNetCallback<JSONObject, ACoreRequestPost> callback) {
        // One response object per request; data stays null unless the body parses.
        final CoreNetResponse<JSONObject, ACoreRequestPost> response = new CoreNetResponse<>();
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            // A malformed url fails here, before any network call, and is reported through
            // onNetError.
            deliver(callback, response, false);
            return this;
        }
        // A client is built on every api call, so calling api twice sends the form twice.
        client.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, response, false);
            }

            @Override
            public void onResponse(Call call, Response answer) {
                boolean success = false;
                try {
                    // A non-2xx status, or no body, leaves success false and data null.
                    if (answer.isSuccessful() && answer.body() != null) {
                        // A body that is not a single JSON object, such as "[1]" or "", throws
                        // here and ends as onNetError.
                        response.data = new JSONObject(answer.body().string());
                        success = true;
                    }
                } catch (Exception e) {
                    response.data = null;
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // fails.
                    answer.close();
                }
                deliver(callback, response, success);
            }
        });
        return this;
    }

    private void deliver(final ICoreNetCallback<JSONObject, ACoreRequestPost> callback,
                         final CoreNetResponse<JSONObject, ACoreRequestPost> response, final boolean success) {
        // With no callback, the request still runs, but its result is dropped.
        if (callback == null) {
            return;
        }
        // Always posted, so the callback runs on a later turn of the main loop, never inside api.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onNetSuccess(ACoreRequestPost.this, response);
                } else {
                    callback.onNetError(ACoreRequestPost.this, response);
                }
            }
        });
    }
}
