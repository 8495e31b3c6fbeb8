package com.bytedance.sdk.adnet.game.http.cb;

import java.util.Map;

/**
 * The outcome of one request: the HTTP fields, the result code and message (10000 on success, see
 * NetBuilder for the error codes), the converted data or the error, and the builder that made it.
 */
public class NetResponse<D, B> {
    public int httpCode;
    public String httpMessage;
    public String httpBody;
    public int code;
    public String message;
    public D data;
    public Throwable error;
    public Map<String, String> headers;
    /** The builder that made the request. */
    public B request;

    public static <D, B> NetResponse<D, B> success(int httpCode, String httpMessage, String httpBody, int code, String message, D data, Map<String, String> headers, Object request) {
        return create(httpCode, httpMessage, httpBody, code, message, data, null, headers, request);
    }

    public static <D, B> NetResponse<D, B> error(int httpCode, String httpMessage, String httpBody, int code, String message, Throwable error, Map<String, String> headers, Object request) {
        return create(httpCode, httpMessage, httpBody, code, message, null, error, headers, request);
    }

    /**
     * The builder arrives as Object, because NetBuilder passes itself as NetBuilder&lt;T&gt; where
     * the result is typed with T.
     */
    @SuppressWarnings("unchecked")
    private static <D, B> NetResponse<D, B> create(int httpCode, String httpMessage, String httpBody, int code, String message, D data, Throwable error, Map<String, String> headers, Object request) {
        NetResponse<D, B> response = new NetResponse<>();
        response.httpCode = httpCode;
        response.httpMessage = httpMessage;
        response.httpBody = httpBody;
        response.code = code;
        response.message = message;
        response.data = data;
        response.error = error;
        response.headers = headers;
        response.request = (B) request;
        return response;
    }
}
