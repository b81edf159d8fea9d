// Stand-in for the Facebook SDK (not served here): only the members this app calls.
package com.facebook;

/** A failed Facebook operation. */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
