/*
 * Mutable holder for one request, filled through setters and read by HttpFetcher.execute.
 * AppConfigManager.sync sets only the url, so its request goes as a GET with no params or body.
 */
package com.torbedor.app.net.api;

import java.util.Map;

/**
 * One request: url, query parameters, method and, for POST, the form body. Null values are left out.
 */
public class RequestOption {
    private String url = "";
    private Map<String, String> params;
    private Method method = Method.GET;
    private Map<String, String> postBody;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later changes to that map show in the
     * request.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public Map<String, String> getPostBody() {
        return postBody;
    }

    public void setPostBody(Map<String, String> postBody) {
        this.postBody = postBody;
    }
}
