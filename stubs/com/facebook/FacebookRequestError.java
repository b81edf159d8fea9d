// Stand-in for the Facebook SDK (not served here): only the members this app calls.
package com.facebook;

/** Why a Graph request failed. */
public final class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
