/*
 * Base for AppLovin ads. It keeps the AppLovin SDK handle it was given, reports the AppLovin
 * channel, and turns AppLovin integer error codes into SDK AdError objects that keep the raw code.
 */
package com.sdk.ad;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.sdk.ad.applovin.BuildConfig;
import com.sdk.entities.AdEntity;
import com.sdk.entities.AdError;
import com.sdk.utils.Constants;

abstract class AApplovin extends AdAbs {

    AppLovinSdk lovinSdk;

    public AApplovin(Activity activity, AdEntity entity, AppLovinSdk lovinSdk) {
        super(activity, entity);
        this.lovinSdk = lovinSdk;
    }

    @Override
    public long timeout() {
        // A missing control or a non-positive adValidTime falls back to the build-time TIME_OUT
        // constant of the AppLovin module.
        return control != null && control.adValidTime > 0 ? control.adValidTime : BuildConfig.TIME_OUT;
    }


    /**
     * Codes not listed here, such as 0 or 500, yield "Unknown error", and 204 reuses the shared
     * NO_FILL error. Every branch stores the original code through setPlatformCode, so callers can
     * still read the network's own value.
     */
    AdError getErrorString(int errorCode) {
        AdError e;
        if (errorCode == -600) {
            e = new AdError("User closed video before reward");
        } else if (errorCode == -1009) {
            e = new AdError("No network available");
        } else if (errorCode == -1001) {
            e = new AdError("Ad fetch timeout");
        } else if (errorCode == 204) {
            e = AdError.NO_FILL;
        } else if (errorCode == -300) {
            e = new AdError("No ad pre-loaded");
        } else if (errorCode == -6) {
            e = new AdError("Unable to render ad");
        } else if (errorCode == -500) {
            e = new AdError("Server timeout");
        } else if (errorCode == -1) {
            e = new AdError("Unspecified error");
        } else if (errorCode == -400) {
            e = new AdError("Unknown server error");
        } else {
            e = new AdError("Unknown error");
        }
        e.setPlatformCode(errorCode);
        return e;
    }

    @Override
    public String channel() {
        return Constants.APPLOVIN;
    }
}
