package com.sdk.entities;

/**
 * Ad load error: a message plus the ad network's own error code. NETWORK_ERROR, NO_FILL and
 * LOAD_TOO_FREQUENTLY are shared instances, so their platform code is the last one set.
 */
public class AdError {

    public static final AdError NETWORK_ERROR = new AdError("Network error");
    public static final AdError NO_FILL = new AdError("No fill");
    public static final AdError LOAD_TOO_FREQUENTLY = new AdError("Load too frequently");

    private final String message;
    private int platformCode;

    public AdError(String message) {
        this.message = message;
    }

    public void setPlatformCode(int platformCode) {
        this.platformCode = platformCode;
    }

    @Override
    public String toString() {
        return message;
    }
}
