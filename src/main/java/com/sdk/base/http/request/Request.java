package com.sdk.base.http.request;

import java.util.Map;

/**
 * One HTTP request: url, method ("GET" or "POST"), optional headers and optional body (sent for
 * POST only).
 */
public class Request {

    public final String url;
    public final String method;
    public final Map<String, String> headers;
    public final String body;

    public Request(String url, String method, Map<String, String> headers, String body) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }
}
