/*
 * Base for Facebook Audience Network ads. It reports the Facebook channel, uses a positive control
 * adValidTime as its timeout or 3600000 otherwise, and maps Facebook AdError objects onto the
 * SDK's own errors.
 */
package com.sdk.ad;

import android.app.Activity;

import com.sdk.entities.AdEntity;
import com.sdk.entities.AdError;
import com.sdk.utils.Constants;

public abstract class AFacebook extends AdAbs {

    protected static final String TAG = "Facebook";

    public AFacebook(Activity activity, AdEntity entity) {
        super(activity, entity);
    }

    @Override
    public final long timeout() {
        return control != null && control.adValidTime > 0 ? control.adValidTime : 3600000L;
    }

    /**
     * The network, no-fill and load-too-frequently codes map to the SDK's shared constants, and
     * any other code becomes a new AdError carrying Facebook's message. The Facebook code is
     * attached in every case.
     */
    AdError fb2sdk(com.facebook.ads.AdError error) {
        AdError sdk;
        if (error.getErrorCode() == com.facebook.ads.AdError.NETWORK_ERROR_CODE) {
            sdk = AdError.NETWORK_ERROR;
        } else if (error.getErrorCode() == com.facebook.ads.AdError.NO_FILL_ERROR_CODE) {
            sdk = AdError.NO_FILL;
        } else if (error.getErrorCode() == com.facebook.ads.AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
            sdk = AdError.LOAD_TOO_FREQUENTLY;
        } else {
            sdk = new AdError(error.getErrorMessage());
        }
        sdk.setPlatformCode(error.getErrorCode());
        return sdk;
    }

    @Override
    public String channel() {
        return Constants.FACEBOOK;
    }
}
