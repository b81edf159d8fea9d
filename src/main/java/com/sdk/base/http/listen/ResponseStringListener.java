package com.sdk.base.http.listen;

import com.sdk.base.http.ResponseString;

/**
 * Callbacks of one request, on the UI thread: start, then success (code below 400) or failure.
 */
public interface ResponseStringListener {

    void start();

    void success(ResponseString response);

    void failure();
}
