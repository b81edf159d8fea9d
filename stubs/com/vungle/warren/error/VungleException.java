// Stand-in for the Vungle SDK (not served here): only the members this app calls.
package com.vungle.warren.error;

/** SDK error carrying a numeric code; the message is the detail text. */
public class VungleException extends Exception {
    private final int exceptionCode;

    public VungleException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
