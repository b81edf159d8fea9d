/*
 * Base for ironSource ads. It reports the ironSource channel, uses a positive adValidTime or
 * 3600000 as its timeout, and offers load callbacks that route ironSource results into loadSuccess
 * or loadFailed.
 */
package com.sdk.ad;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.sdk.entities.AdEntity;
import com.sdk.entities.AdError;
import com.sdk.utils.Constants;

abstract class AIron extends AdAbs {

    public AIron(Activity context, AdEntity entity) {
        super(context, entity);
    }

    @Override
    public long timeout() {
        return control != null && control.adValidTime > 0 ? control.adValidTime : 3600000L;
    }

    public void onAdLoadSuccess() {
        loadSuccess();
    }

    public void onAdLoadFailed(IronSourceError ironSourceError) {
        loadFailed(error2sdk(ironSourceError));
    }

    /**
     * Copies the ironSource message and numeric code into a new AdError, so each failure gets its
     * own instance.
     */
    AdError error2sdk(IronSourceError error){
        AdError adError = new AdError(error.getErrorMessage());
        adError.setPlatformCode(error.getErrorCode());
        return adError;
    }

    @Override
    public String channel() {
        return Constants.IRONSOURCE;
    }
}
