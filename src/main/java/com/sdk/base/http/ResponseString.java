/*
 * Result of a request; code defaults to 404 until a response sets it.
 */
package com.sdk.base.http;

import java.util.Map;

public class ResponseString {
    public int code = 404;
    public String response;
    public Map<String, String> headers;
}
