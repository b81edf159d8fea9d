package com.sdk.base.http;

import java.util.Map;

/**
 * A completed HTTP exchange: status code, body text (may be null) and headers (first value of
 * each).
 */
public class Response {

    private final int code;
    private final String string;
    private final Map<String, String> headers;

    Response(int code, String string, Map<String, String> headers) {
        this.code = code;
        this.string = string;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public String getString() {
        return string;
    }

    public Map<String, String> headers() {
        return headers;
    }
}
