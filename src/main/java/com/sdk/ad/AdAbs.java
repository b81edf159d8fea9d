/*
 * Base class that fits a network ad's asynchronous load into the Ad contract. loadAd wraps the
 * caller's listener, marks loading and calls the subclass's loadAdChild. The subclass then reports
 * through loadSuccess or loadFailed, which update the state and pass the outcome to the wrapper.
 * loadTime holds the time of the last successful fill, and isLoaded combines it with the
 * subclass's isRead and timeout. showAd and reset both set loadTime back to zero.
 */
package com.sdk.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.sdk.entities.AdEntity;
import com.sdk.entities.AdError;
import com.sdk.entities.BAdControl;
import com.sdk.entities.ResultEntity;
import com.sdk.listener.AdLoadListener;
import com.sdk.listener.BAdListener;

/**
 * Base of the network ads. It keeps the load state and tells the load listener once per load.
 */
public abstract class AdAbs implements Ad {

    protected Activity activity;
    protected AdEntity key;
    protected ResultEntity entity = new ResultEntity();
    protected BAdControl control;
    protected AdLoadListener loadListener;
    protected boolean loading = false;
    private long loadTime = 0L;

    public AdAbs(Activity activity, AdEntity key) {
        this.activity = activity;
        this.key = key;
        // channel() and type() run from this constructor, before the subclass's own field
        // initializers. Their results must not depend on subclass fields.
        entity.channel = channel();
        entity.type = type();
        // key must be non-null, because it is dereferenced here and again in isBid.
        entity.ecpm = key.priceTag;
    }

    protected abstract void loadAdChild();

    protected abstract void show(BAdListener listener);

    @Override
    public final void loadAd(final AdLoadListener listener) {
        // The wrapper lets only the first outcome of this load through, whichever path reports it.
        loadListener = new AdLoadListener() {
            // Each loadAd call creates a fresh wrapper and replaces loadListener, so told limits
            // the reports of one load only.
            private boolean told = false;

            @Override
            public void onAdLoadSuccess() {
                if (!told && listener != null) {
                    told = true;
                    listener.onAdLoadSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(AdError error) {
                if (!told && listener != null) {
                    told = true;
                    listener.onAdLoadFailed(error);
                }
            }
        };
        // loading stays true until loadSuccess, loadFailed or reset clears it.
        loading = true;
        loadAdChild();
    }

    protected void loadSuccess() {
        loading = false;
        loadTime = System.currentTimeMillis();
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    protected void loadFailed(AdError error) {
        loading = false;
        loadTime = 0L;
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error);
        }
    }

    @Override
    public final void showAd(BAdListener listener) {
        // A shown ad is spent: it no longer counts as loaded, whatever the network still holds.
        loadTime = 0L;
        show(listener);
    }

    @Override
    public void reset() {
        loading = false;
        loadTime = 0L;
    }

    @Override
    public boolean isLoaded() {
        // With timeout() at 60000, an ad filled at time t is loaded at t+1000 if isRead. After
        // showAd, loadTime is 0, so the difference is the full epoch time in ms and the result is
        // false for any realistic timeout.
        return isRead() && System.currentTimeMillis() - loadTime < timeout();
    }

    @Override
    public boolean isBid() {
        // Counts as bidding only when the entry carries a payload; TextUtils.isEmpty treats null
        // as empty.
        return !TextUtils.isEmpty(key.payload);
    }

    @Override
    public boolean loop() {
        return false;
    }

    @Override
    public void setControl(BAdControl control) {
        this.control = control;
    }
}
