// Stand-in for the Facebook SDK (not served here): only the members this app calls.
package com.facebook;

import org.json.JSONObject;

/** A Graph answer: its JSON body, and an error when the request failed. */
public class GraphResponse {
    final JSONObject body;
    private final FacebookRequestError error;

    GraphResponse(JSONObject body, FacebookRequestError error) {
        this.body = body;
        this.error = error;
    }

    public String getRawResponse() {
        return body.toString();
    }

    public FacebookRequestError getError() {
        return error;
    }
}
