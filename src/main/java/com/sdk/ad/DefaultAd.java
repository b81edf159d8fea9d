/*
 * Null-object ad that never loads or shows. loadAd reports a failed load tagged "DefaultAd", and
 * showAd reports an error carrying a result whose channel and type are "default". Every status
 * query returns false or 0, and reset and setControl do nothing.
 */
package com.sdk.ad;

import com.sdk.entities.AdError;
import com.sdk.entities.BAdControl;
import com.sdk.entities.ResultEntity;
import com.sdk.listener.AdLoadListener;
import com.sdk.listener.BAdListener;

public class DefaultAd implements Ad {
    private BAdListener listener;
    /**
     * Filled in the constructor from channel() and type(), so both fields read "default"; the same
     * object goes to every showAd call.
     */
    public ResultEntity resultEntity = new ResultEntity();

    public DefaultAd() {
        resultEntity.channel = channel();
        resultEntity.type = type();
        resultEntity.msg = "default msg";
    }

    @Override
    public void loadAd(AdLoadListener listener) {
        // Fails synchronously on the caller's thread; a null listener throws.
        listener.onAdLoadFailed(new AdError("DefaultAd"));
    }

    @Override
    public void showAd(BAdListener listener) {
        // Same for show: the listener must not be null.
        listener.onError(resultEntity);
    }

    @Override
    public String type() {
        return "default";
    }

    @Override
    public String channel() {
        return "default";
    }

    @Override
    public boolean isBid() {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isRead() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean loop() {
        return false;
    }

    @Override
    public long timeout() {
        return 0;
    }

    @Override
    public void setControl(BAdControl control) {

    }
}
