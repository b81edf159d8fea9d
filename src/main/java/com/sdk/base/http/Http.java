package com.sdk.base.http;

import android.content.Context;

import java.util.Map;

/**
 * The SDK's HTTP client; made with new Http.Build().context(context).build().
 */
public interface Http {

    /**
     * GETs url with params appended and blocks until done. With no connection the code is the
     * ResponseString default 404; codes of 400 and above come without body. Not for the main
     * thread.
     */
    ResponseString get(String url, Map<String, String> params);

    /**
     * Requests need no context: context(...) is accepted for the form callers use and not kept.
     */
    class Build {

        public Build context(Context context) {
            return this;
        }

        public BHttp build() {
            return new BHttp();
        }
    }
}
