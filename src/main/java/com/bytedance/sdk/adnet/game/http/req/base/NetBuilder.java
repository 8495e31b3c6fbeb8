/*
 * Builds an OkHttp request from per-request and client-wide settings, runs it either blocking or
 * asynchronously, and wraps every outcome in a NetResponse carrying an internal status code: 10000
 * for success and 10001 to 10006 for failures. Subclasses supply configureRequest and method;
 * buildRequest merges the User-Agent, common and per-request headers, URL parameters and a timeout
 * header before handing the builder to configureRequest. The asynchronous path stores the
 * callback, posts a start event, and turns the body into the type named by the callback's first
 * type argument before posting success or error and then end on the handler. The blocking path
 * returns the raw Response from executeSync; string() reads it, and json() and jsonArray() parse
 * that string. Retries in both paths count up in the shared retryCount field.
 */
package com.bytedance.sdk.adnet.game.http.req.base;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.util.ContextHolder;
import com.bytedance.sdk.adnet.game.http.util.HandlerUtils;
import com.bytedance.sdk.adnet.game.http.util.NetworkUtils;
import com.bytedance.sdk.adnet.game.http.util.ResponseUtils;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public abstract class NetBuilder<T extends NetBuilder> {
    /**
     * Attached to the OkHttp request through Request.Builder.tag, but only when non-null.
     */
    public Object tag;
    public String url;
    /**
     * Per-request headers, created lazily by header(); in buildHeaders they replace common headers
     * that share a key.
     */
    public Map<String, String> headers;
    /**
     * Per-request query parameters, created lazily by urlParam(key, value) and appended to the URL
     * in buildRequest.
     */
    public Map<String, String> urlParams;

    public OkHttpClient okHttpClient;

    /**
     * Retries already made; each failed attempt that qualifies for a retry adds one, and retrying
     * stops once it reaches maxRetryCount.
     */
    public int retryCount = 0;
    public int maxRetryCount = 0;
    /**
     * -1 means unset; the setters store only positive values, and if any of the three is set,
     * buildRequest sends all three in one header.
     */
    public int readTimeout = -1;
    public int writeTimeout = -1;
    public int connectTimeout = -1;
    public boolean commonHeaderEnabled = true;
    public boolean commonParamEnabled = true;
    /**
     * When true, an asynchronous conversion that leaves data null is reported as success instead
     * of error 10005.
     */
    public boolean allowNullResponse = false;

    /**
     * Set by enqueue; every notify method returns without posting while this is null.
     */
    public NetCallback callback;
    /**
     * Every callback invocation is posted here rather than run on the OkHttp thread.
     */
    public Handler handler;


    /**
     * Takes the shared client, the handler and the default retry limit from the NetClient
     * singleton, so each builder starts with the client-wide settings.
     */
    public NetBuilder() {
        this.okHttpClient = NetClient.getInstance().getOkHttpClient();
        this.handler = HandlerUtils.getHandler();
        this.maxRetryCount = NetClient.getInstance().retryCount();
    }

    /**
     * Blocking request: a non-2xx reply gives error 10006 with the error body, and a 2xx reply
     * gives success with the raw Response as data and its body left open for the caller to read
     * and close.
     */
    private final NetResponse<Response, T> executeSync() {
        NetResponse<Response, T> netResponse;
        try {
            final Call call = okHttpClient.newCall(buildRequest());
            final Response response = call.execute();
            if (!response.isSuccessful()) {
                netResponse = NetResponse.error(
                        response.code(),
                        response.message(),
                        ResponseUtils.errorBodyString(response.body()),
                        10006,
                        "Network error 200 < Http code < 300",
                        new IOException("Network error 200 < Http code < 300"),
                        ResponseUtils.headers(response),
                        NetBuilder.this);
                return netResponse;
            }
            netResponse = NetResponse.success(
                    response.code(),
                    response.message(),
                    "",
                    10000,
                    "Net request success",
                    response,
                    ResponseUtils.headers(response),
                    this);
            return netResponse;
        } catch (Throwable e) {
            // SocketException is never retried, and a limit of 0 disables retries. With
            // maxRetryCount 2, failures raise retryCount to 1 and then 2, and the third failure
            // falls through, so there are at most three attempts.
            final boolean shouldRetry = !(e instanceof SocketException) && retryCount < maxRetryCount && maxRetryCount > 0;
            if (shouldRetry) {
                retryCount++;
                // The recursive call runs buildRequest again, so the retried request picks up the
                // current headers and parameters.
                return executeSync();
            }
            // Network availability only chooses the error code: 10003 when a connection exists,
            // 10002 when none does.
            final boolean netConnected = NetworkUtils.isNetworkAvailable(true);
            if (netConnected) {
                netResponse = NetResponse.error(-1, "", "", 10003, "Network error when connected, IOException", e, new HashMap<String, String>(), NetBuilder.this);
            } else {
                netResponse = NetResponse.error(-1, "", "", 10002, "No network available", e, new HashMap<String, String>(), NetBuilder.this);
            }
            return netResponse;
        }
    }

    /**
     * Backs all four callback-taking entry points; the type argument of the callback, not the
     * entry point used, decides how the body is converted.
     */
    private final void enqueue(final NetCallback callback) {
        this.callback = callback;
        try {
            // Start is posted before the call is created, so a failure while building the request
            // still produces start, then error, then end.
            notifyStart();
            final Call call = okHttpClient.newCall(buildRequest());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Uses the same retry rule as executeSync, but copies the already-built
                    // request instead of rebuilding it, and re-enqueues this same Callback so the
                    // final result still arrives here.
                    boolean shouldRetry = !(e instanceof SocketException) && retryCount < maxRetryCount && maxRetryCount > 0;
                    if (shouldRetry) {
                        retryCount++;
                        Call copy = okHttpClient.newCall(call.request());
                        copy.enqueue(this);
                        return;
                    }
                    final boolean netConnected = NetworkUtils.isNetworkAvailable(true);
                    NetResponse<Response, T> netResponse;
                    if (netConnected) {
                        netResponse = NetResponse.error(-1, "", "", 10003, "Network error when connected, IOException", e, new HashMap<String, String>(), NetBuilder.this);
                    } else {
                        netResponse = NetResponse.error(-1, "", "", 10002, "No network available", e, new HashMap<String, String>(), NetBuilder.this);
                    }
                    notifyError(netResponse);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    boolean closeBody = true;
                    try {
                        // A cancelled call notifies nothing; the finally block still closes the
                        // body because closeBody is still true.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            int code = response.code();
                            String message = response.message();
                            // With no callback the body is not read at all, only closed in the
                            // finally block.
                            if (NetBuilder.this.callback != null) {
                                // walk up to the direct subclass of NetCallback to read its type argument
                                Class<? extends NetCallback> callbackCls = NetBuilder.this.callback.getClass();
                                // For an anonymous new NetCallback<String, X>(){} the superclass
                                // is NetCallback itself, so the loop stops at once and callbackCls
                                // stays the anonymous class.
                                Class superCls = callbackCls.getSuperclass();
                                while (true) {
                                    if (superCls != NetCallback.class) {
                                        callbackCls = superCls;
                                        superCls = callbackCls.getSuperclass();
                                    } else {
                                        break;
                                    }
                                }
                                // The direct subclass must name a concrete class as its type
                                // argument; otherwise one of these casts throws, and the catch
                                // below reports error 10004.
                                Type type = callbackCls.getGenericSuperclass();
                                final ParameterizedType parameterType = (ParameterizedType) type;
                                final Class actualType = (Class) parameterType.getActualTypeArguments()[0];
                                NetResponse successResponse = null;
                                NetResponse errorResponse = null;
                                String body = "";
                                Object data = null;
                                // The class is compared exactly, so only String, JSONObject,
                                // JSONArray and Response are accepted; a subclass of one of them
                                // reaches the throw.
                                if (actualType == String.class) {
                                    body = ResponseUtils.bodyString(response.body());
                                    data = body;
                                } else if (actualType == JSONObject.class) {
                                    body = ResponseUtils.bodyString(response.body());
                                    data = ResponseUtils.toJsonObject(body);
                                } else if (actualType == JSONArray.class) {
                                    body = ResponseUtils.bodyString(response.body());
                                    data = ResponseUtils.toJsonArray(body);
                                } else if (actualType == Response.class) {
                                    data = response;
                                    // the callback receives the raw response, so its body stays open
                                    closeBody = false;
                                } else {
                                    String clsName = actualType.getSimpleName();
                                    // Thrown inside the try, so an unsupported type reaches the
                                    // callback as error 10004, not as a crash.
                                    throw new ClassCastException("Only support type: String、JSONObject JSONArray，current type is" + clsName);
                                }

                                // A null result is reported as error 10005 with the raw body text,
                                // unless allowResponseNull(true) was set.
                                if (data == null && !allowNullResponse) {
                                    errorResponse = NetResponse.error(
                                            response.code(),
                                            response.message(),
                                            body,
                                            10005,
                                            "Network error when data convert",
                                            new IOException("Network error when data convert"),
                                            ResponseUtils.headers(response),
                                            NetBuilder.this);
                                    notifyError(errorResponse);
                                } else {
                                    successResponse = NetResponse.success(
                                            code,
                                            message,
                                            body,
                                            10000,
                                            "Net request success",
                                            data,
                                            ResponseUtils.headers(response),
                                            NetBuilder.this);
                                    notifySuccess(successResponse);
                                }

                            }
                        } else {
                            // Non-2xx replies are reported as error 10006 with the error body,
                            // whatever type the callback asked for.
                            NetResponse<Response, T> netResponse = NetResponse.error(
                                    response.code(),
                                    response.message(),
                                    ResponseUtils.errorBodyString(response.body()),
                                    10006,
                                    "Network error 200 < Http code < 300",
                                    new IOException("Network error 200 < Http code < 300"),
                                    ResponseUtils.headers(response),
                                    NetBuilder.this);
                            notifyError(netResponse);
                        }
                    } catch (Throwable e) {
                        NetResponse<Response, T> netErrorResp = NetResponse.error(-1, "", "", 10004, "Network error when parse body", e, new HashMap<String, String>(), NetBuilder.this);
                        notifyError(netErrorResp);
                    } finally {
                        // Skipped only when the raw Response was handed to the callback; any error
                        // while closing is ignored.
                        if (closeBody) {
                            try {
                                response.body().close();
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Covers failures before the call is queued, including any exception thrown by
            // buildRequest or configureRequest.
            NetResponse<Response, T> netResponse = NetResponse.error(-1, "", "", 10001, "Net request error before call okHttpClient.newCall(request).enqueue(callback)", e, new HashMap<String, String>(), NetBuilder.this);
            notifyError(netResponse);
        }
    }

    /**
     * Steps run in a fixed order: tag, User-Agent, merged headers, URL with parameters, timeout
     * header, URL, and configureRequest last. Request.Builder.header replaces an earlier value for
     * the same name, so a merged header called User-Agent overrides the default, and
     * configureRequest can override anything set before it.
     */
    private Request buildRequest() {
        final Request.Builder requestBuilder = new Request.Builder();


        final Object tag = this.tag;
        if (tag != null) {
            requestBuilder.tag(tag);
        }

        final String ua = NetworkUtils.getUserAgent(ContextHolder.getContext());
        if (!TextUtils.isEmpty(ua)) {
            requestBuilder.header("User-Agent", ua);
        }

        final Map<String, String> headers = buildHeaders();
        if (!headers.isEmpty()) {
            final Set<String> keys = headers.keySet();
            // Keys are URL-encoded; a value only when it holds characters outside printable ASCII,
            // which a header can't carry. If encoding throws, the unencoded pair is still set.
            for (String key : keys) {
                String value = headers.get(key);
                try {
                    key = URLEncoder.encode(key, "UTF-8");
                    // For example "abc" is sent as is, while a value with non-ASCII letters is
                    // sent percent-encoded, with spaces as "+".
                    if (!value.matches("[\\x20-\\x7e]*")) {
                        value = URLEncoder.encode(value, "UTF-8");
                    }
                } catch (Throwable e) {
                }
                requestBuilder.header(key, value);
            }
        }

        String requestUrl = url();
        final Map<String, String> urlParam = urlParam();
        // urlParam() returns a new map on each call, so it is fetched once here.
        if (urlParam != null && !urlParam.isEmpty()) {
            requestUrl = appendParams(requestUrl, urlParam);
        }

        if (readTimeout != -1 || writeTimeout != -1 || connectTimeout != -1) {
            // For example, readTimeout 10 alone gives "10_-1_-1"; the unset fields still appear as
            // -1.
            final String timeOutHeader = readTimeout + "_" + writeTimeout + "_" + connectTimeout;
            requestBuilder.header(NetClient.HEADER_TIMEOUT, timeOutHeader);
        }

        requestBuilder.url(requestUrl);
        // Runs after all common setup so that subclasses can set the method and body, or override
        // earlier headers.
        configureRequest(requestBuilder);
        return requestBuilder.build();
    }

    public abstract void configureRequest(Request.Builder requestBuilder);

    public String appendParams(String url, Map<String, String> urlParams) {
        if (TextUtils.isEmpty(url) || urlParams == null || urlParams.isEmpty()) {
            return url;
        }

        StringBuilder requestUrlBuilder = new StringBuilder(url);
        if (url.contains("?")) {
            requestUrlBuilder.append("&");
        } else {
            requestUrlBuilder.append("?");
        }

        final Set<String> keys = urlParams.keySet();
        for (String key : keys) {
            String value = urlParams.get(key);
            try {
                value = URLEncoder.encode(urlParams.get(key), "UTF-8");
            } catch (Throwable e) {
            }
            requestUrlBuilder.append(key).append("=").append(value).append("&");
        }
        // Drops the "&" written after the last pair; the map is known to be non-empty here, so at
        // least one pair precedes it.
        requestUrlBuilder.deleteCharAt(requestUrlBuilder.length() - 1);

        return requestUrlBuilder.toString();
    }

    public abstract String method();

    /**
     * Returns a new map each time, so callers can change it without touching either source map.
     * Example: common {A: 1} and per-request {A: 2, B: 3} give {A: 2, B: 3}.
     */
    public Map<String, String> buildHeaders() {
        final Map<String, String> headers = new HashMap<>();

        if (commonHeaderEnabled) {
            final Map<String, String> commonHeaders = NetClient.getInstance().commonHeaders();
            if (commonHeaders != null && !commonHeaders.isEmpty()) {
                for (String key : commonHeaders.keySet()) {
                    headers.put(key, commonHeaders.get(key));
                }
            }
        }

        //level 更高的覆盖前面
        if (this.headers != null && !this.headers.isEmpty()) {
            final Set<String> keys = this.headers.keySet();
            for (String key : keys) {
                headers.put(key, this.headers.get(key));
            }
        }
        return headers;
    }

    /**
     * Like the other notify methods, this checks callback both before posting and inside the
     * runnable, because it may be null by the time the handler runs the task.
     */
    private void notifyStart() {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNetStart(NetBuilder.this);
                }
            }
        });
    }

    /**
     * Passes the three values through unchanged on the handler.
     */
    public void notifyProgress(final float current, final float total, final float progress) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNetProgress(NetBuilder.this, current, total, progress);
                }
            }
        });
    }

    /**
     * Error and end run in one runnable, so onNetEnd always directly follows onNetError.
     */
    public void notifyError(final NetResponse netResponse) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNetError(NetBuilder.this, netResponse);
                    callback.onNetEnd(NetBuilder.this);
                }
            }
        });
    }

    /**
     * Success and end are posted together, so onNetEnd always directly follows onNetSuccess.
     */
    public void notifySuccess(final NetResponse netResponse) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNetSuccess(NetBuilder.this, netResponse);
                    callback.onNetEnd(NetBuilder.this);
                }
            }
        });

    }

    /**
     * The callback receives the raw Response with its body still open.
     */
    public final void response(NetCallback<Response, T> callback) {
        enqueue(callback);
    }

    /**
     * The caller must close the returned Response body; string(), json() and jsonArray() do this
     * themselves.
     */
    public final NetResponse<Response, T> response() {
        return executeSync();
    }

    public final void string(NetCallback<String, T> callback) {
        enqueue(callback);
    }

    /**
     * Reads the body only for status 10000 with non-null data, and closes it in the finally block
     * whether or not reading succeeds. A read failure becomes error 10005 with an empty body, and
     * any earlier error is passed through field by field.
     */
    public final NetResponse<String, T> string() {
        final NetResponse<Response, T> netResponse = executeSync();

        if (netResponse.data != null && netResponse.code == 10000) {
            try {
                final String resp = netResponse.data.body().string();
                return NetResponse.success(
                        netResponse.httpCode,
                        netResponse.httpMessage,
                        resp,
                        10000,
                        "Net request success",
                        resp,
                        netResponse.headers,
                        NetBuilder.this);
            } catch (Throwable e) {
                return NetResponse.error(
                        netResponse.httpCode,
                        netResponse.httpMessage,
                        "",
                        10005,
                        "Network error when data convert",
                        new IOException("Network error when data convert"),
                        netResponse.headers,
                        NetBuilder.this);
            } finally {
                try {
                    // The body was opened by executeSync and is released here on both the success
                    // and the failure path.
                    netResponse.data.body().close();
                } catch (Throwable e) {
                }
            }
        } else {
            return NetResponse.error(
                    netResponse.httpCode,
                    netResponse.httpMessage,
                    netResponse.httpBody,
                    netResponse.code,
                    netResponse.message,
                    netResponse.error,
                    netResponse.headers,
                    netResponse.request);
        }
    }

    public final void json(NetCallback<JSONObject, T> callback) {
        enqueue(callback);
    }

    /**
     * Because this goes through string(), the body is already read and closed here; the text is
     * kept as httpBody, and a parse failure becomes error 10005.
     */
    public final NetResponse<JSONObject, T> json() {
        final NetResponse<String, T> netResponse = string();

        if (netResponse.data != null && netResponse.code == 10000) {
            try {
                final JSONObject data = new JSONObject(netResponse.data);
                return NetResponse.success(
                        netResponse.httpCode,
                        netResponse.httpMessage,
                        netResponse.httpBody,
                        10000,
                        "Net request success",
                        data,
                        netResponse.headers,
                        NetBuilder.this);
            } catch (Throwable e) {
                return NetResponse.error(
                        netResponse.httpCode,
                        netResponse.httpMessage,
                        "",
                        10005,
                        "Network error when data convert",
                        new IOException("Network error when data convert"),
                        netResponse.headers,
                        NetBuilder.this);
            }
        } else {
            return NetResponse.error(
                    netResponse.httpCode,
                    netResponse.httpMessage,
                    netResponse.httpBody,
                    netResponse.code,
                    netResponse.message,
                    netResponse.error,
                    netResponse.headers,
                    netResponse.request);
        }
    }

    public final void jsonArray(NetCallback<JSONArray, T> callback) {
        enqueue(callback);
    }

    /**
     * Works like json(), with JSONArray parsing; a JSON object body fails to parse and becomes
     * error 10005.
     */
    public final NetResponse<JSONArray, T> jsonArray() {
        final NetResponse<String, T> netResponse = string();

        if (netResponse.data != null && netResponse.code == 10000) {
            try {
                final JSONArray data = new JSONArray(netResponse.data);
                return NetResponse.success(
                        netResponse.httpCode,
                        netResponse.httpMessage,
                        netResponse.httpBody,
                        10000,
                        "Net request success",
                        data,
                        netResponse.headers,
                        NetBuilder.this);
            } catch (Throwable e) {
                return NetResponse.error(
                        netResponse.httpCode,
                        netResponse.httpMessage,
                        "",
                        10005,
                        "Network error when data convert",
                        new IOException("Network error when data convert"),
                        netResponse.headers,
                        NetBuilder.this);
            }
        } else {
            return NetResponse.error(
                    netResponse.httpCode,
                    netResponse.httpMessage,
                    netResponse.httpBody,
                    netResponse.code,
                    netResponse.message,
                    netResponse.error,
                    netResponse.headers,
                    netResponse.request);
        }
    }

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public String url() {
        return url;
    }

    /**
     * Builders of the NetBodyBuilder type leave common parameters out of the URL in urlParam().
     */
    public boolean isBodyBuilder() {
        return this instanceof NetBodyBuilder;
    }

    public Object tag() {
        return tag;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T header(String key, String value) {
        if (headers == null) {
            this.headers = new LinkedHashMap<>();
        }
        headers.put(key, value);
        return (T) this;
    }

    /**
     * Unlike buildHeaders, this adds common headers after the per-request ones, so on a shared key
     * the common value is the one returned.
     */
    public Map<String, String> headers() {
        final Map<String, String> headers = new HashMap<>();

        if (this.headers != null && !this.headers.isEmpty()) {
            for (Map.Entry<String, String> item : this.headers.entrySet()) {
                if (item != null) {
                    headers.put(item.getKey(), item.getValue());
                }
            }
        }

        if (commonHeaderEnabled) {
            final Map<String, String> commonHeaders = NetClient.getInstance().commonHeaders();
            if (commonHeaders != null && !commonHeaders.isEmpty()) {
                for (Map.Entry<String, String> item : commonHeaders.entrySet()) {
                    if (item != null) {
                        headers.put(item.getKey(), item.getValue());
                    }
                }
            }
        }
        return headers;
    }

    public T enableCommonHeader(boolean enabled) {
        this.commonHeaderEnabled = enabled;
        return (T) this;
    }

    public boolean enableCommonHeader() {
        return this.commonHeaderEnabled;
    }

    public T enableCommonParam(boolean enabled) {
        this.commonParamEnabled = enabled;
        return (T) this;
    }

    public boolean enableCommonParam() {
        return this.commonParamEnabled;
    }

    public T allowResponseNull(boolean allow) {
        this.allowNullResponse = allow;
        return (T) this;
    }

    /**
     * Repeating a key replaces its value; the LinkedHashMap keeps keys in the order they were
     * first added.
     */
    public T urlParam(String key, String value) {
        if (urlParams == null) {
            this.urlParams = new LinkedHashMap<>();
        }
        urlParams.put(key, value);
        return (T) this;
    }

    /**
     * Common parameters overwrite per-request ones that share a key. The result is a HashMap, so
     * appendParams writes pairs in hash order, not insertion order.
     */
    public Map<String, String> urlParam() {
        final Map<String, String> params = new HashMap<>();

        if (this.urlParams != null && !this.urlParams.isEmpty()) {
            for (Map.Entry<String, String> item : this.urlParams.entrySet()) {
                if (item != null) {
                    params.put(item.getKey(), item.getValue());
                }
            }
        }

        if (!commonParamEnabled || isBodyBuilder()) {
            return params;
        }

        final Map<String, String> commonParams = NetClient.getInstance().commonParams();
        if (commonParams != null && !commonParams.isEmpty()) {
            for (Map.Entry<String, String> item : commonParams.entrySet()) {
                if (item != null) {
                    params.put(item.getKey(), item.getValue());
                }
            }
        }
        return params;
    }

    /**
     * Zero and negative values are ignored, so the field keeps its previous value, -1 by default.
     */
    public T timeoutConnSecond(int timeoutConnSecond) {
        if (timeoutConnSecond > 0) {
            this.connectTimeout = timeoutConnSecond;
        }
        return (T) this;
    }

    public T timeoutReadSecond(int timeoutReadSecond) {
        if (timeoutReadSecond > 0) {
            this.readTimeout = timeoutReadSecond;
        }
        return (T) this;
    }

    public T timeoutWriteSecond(int timeoutWriteSecond) {
        if (timeoutWriteSecond > 0) {
            this.writeTimeout = timeoutWriteSecond;
        }
        return (T) this;
    }
}
