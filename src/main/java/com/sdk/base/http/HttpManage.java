/*
 * Performs one blocking HTTP exchange for a Request and packs the outcome into a Response. It sets
 * 10-second connect and read timeouts, copies the request headers, and writes a UTF-8 body for
 * POST. It then reads the status, the body and the header fields. Any IOException, including
 * timeouts and unreachable hosts, yields null instead of a Response. The connection is
 * disconnected on every path once it has been opened.
 */
package com.sdk.base.http;

import com.sdk.base.http.request.Request;
import com.sdk.base.utils.IOUtile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a Request over HttpURLConnection on the calling thread.
 */
public class HttpManage {

    private static final int TIMEOUT = 10000;

    /**
     * Returns the code, body (error body for codes of 400 and above) and headers, or null when the
     * connection fails.
     */
    public static Response response(Request request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(request.method);
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only a POST with a non-null body writes output. GET and bodyless POST send headers
            // only, since setDoOutput is never enabled for them.
            if ("POST".equals(request.method) && request.body != null) {
                connection.setDoOutput(true);
                OutputStream output = connection.getOutputStream();
                try {
                    output.write(request.body.getBytes("UTF-8"));
                } finally {
                    IOUtile.close(output);
                }
            }
            int code = connection.getResponseCode();
            // HttpURLConnection.getInputStream throws for status codes of 400 and above, so those
            // responses are read from the error stream instead, keeping their body.
            InputStream input =
                    code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = IOUtile.stream2string(input, "UTF-8");
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                List<String> values = field.getValue();
                // The status line comes with a null name.
                if (field.getKey() != null && values != null && !values.isEmpty()) {
                    headers.put(field.getKey(), values.get(0));
                }
            }
            return new Response(code, body, headers);
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
