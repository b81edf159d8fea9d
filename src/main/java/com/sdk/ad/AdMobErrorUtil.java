package com.sdk.ad;

import com.sdk.entities.AdError;

/**
 * Maps a Google Mobile Ads load error code to an AdError, like AApplovin.getErrorString: network
 * error and no fill reuse the shared instances, and the raw code is attached in every case.
 */
class AdMobErrorUtil {

    static AdError getErrorString(int errorCode) {
        AdError e;
        if (errorCode == 0) {
            e = new AdError("Internal error");
        } else if (errorCode == 1) {
            e = new AdError("Invalid request");
        } else if (errorCode == 2) {
            e = AdError.NETWORK_ERROR;
        } else if (errorCode == 3) {
            e = AdError.NO_FILL;
        } else {
            e = new AdError("Unknown error");
        }
        e.setPlatformCode(errorCode);
        return e;
    }
}
