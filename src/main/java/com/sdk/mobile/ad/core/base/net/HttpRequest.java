package com.sdk.mobile.ad.core.base.net;

import java.util.HashMap;
import java.util.Map;

/**
 * A request for HttpManager. A POST sends its params as a JSON object.
 */
public final class HttpRequest {

    /**
     * A malformed url reaches the callback as a 1000 network error.
     */
    String url;
    String method = "GET";
    Map<String, Object> params = new HashMap<>();

    public HttpRequest setParams(Map<String, Object> params) {
        // Keeps the caller's map itself, so changes made before enqueue are sent.
        this.params = params;
        return this;
    }

    public HttpRequest post() {
        method = "POST";
        return this;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }
}
