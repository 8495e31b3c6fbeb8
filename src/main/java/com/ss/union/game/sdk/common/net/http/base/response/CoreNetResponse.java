/*
 * Carries one request's result to its callback, typed by data and request.
 */
package com.ss.union.game.sdk.common.net.http.base.response;

public class CoreNetResponse<T, R> {

    // 解析后的响应体，出错时为 null
    public T data;
}
