// Stand-in for Google Play services (not served here): only the members this app calls.
package com.google.android.gms.common.api;

/** A failed Play services call, with its status code in the message. */
public class ApiException extends Exception {
    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
