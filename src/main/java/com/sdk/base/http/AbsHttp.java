package com.sdk.base.http;

import java.util.Map;

public abstract class AbsHttp implements Http {

    /**
     * Joins params as key=value pairs with '&', adding '?' when url has none and '&' after a query
     * it already carries. Example: "a" with {k=v} gives "a?k=v", "a?x=1" gives "a?x=1&k=v". Values
     * are not encoded. Null or empty params return url unchanged.
     */
    protected final String url(String url, Map<String, String> params) {
        if (params != null && params.size() > 0) {
            StringBuffer buffer = new StringBuffer(url);
            if (!url.contains("?")) {
                buffer.append("?");
            } else if (!url.endsWith("?") && !url.endsWith("&")) {
                buffer.append("&");
            }
            for (String key : params.keySet()) {
                buffer.append(key).append("=").append(params.get(key)).append("&");
            }
            // Drops the trailing '&'.
            url = buffer.substring(0, buffer.length() - 1);
        }
        return url;
    }

}
