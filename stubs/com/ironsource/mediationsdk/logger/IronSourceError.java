// Stand-in for the ironSource mediation SDK (not served here): only the members this app calls.
package com.ironsource.mediationsdk.logger;

/** Error handed to the demand-only listeners: a code and a message. */
public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
