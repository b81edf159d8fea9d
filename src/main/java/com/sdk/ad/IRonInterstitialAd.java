/*
 * ironSource demand-only interstitial wrapper for AIron, keyed by key.adId. Loading, readiness and
 * showing go through static IronSource calls. show records the listener that the public
 * onInterstitialAd methods forward to with the shared entity, each guarded against null.
 */
package com.sdk.ad;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BAdListener;

class IRonInterstitialAd extends AIron {
    BAdListener listener;

    public IRonInterstitialAd(Activity activity, AdEntity adEntity) {
        super(activity, adEntity);
    }

    @Override
    protected void loadAdChild() {
        // A non-empty payload loads with that ad markup; otherwise the load is by instance id
        // alone.
        if (key.payload != null && !key.payload.isEmpty()) {
            IronSource.loadISDemandOnlyInterstitialWithAdm(key.adId, key.payload);
        } else {
            IronSource.loadISDemandOnlyInterstitial(key.adId);
        }
    }

    @Override
    public boolean isRead() {
        // Readiness is asked of IronSource per instance id, not tracked in this object.
        return IronSource.isISDemandOnlyInterstitialReady(key.adId);
    }

    @Override
    protected void show(BAdListener listener) {
        this.listener = listener;
        // The listener is stored first so callbacks raised during show can reach it.
        IronSource.showISDemandOnlyInterstitial(key.adId);
    }

    public void onInterstitialAdOpened() {
        if (listener != null) {
            listener.onShowSuccess(entity);
        }
    }

    public void onInterstitialAdClosed() {
        if (listener != null) {
            listener.onClose(entity);
        }
    }

    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        // The message is written into entity even when no listener is set.
        entity.msg = ironSourceError.getErrorMessage();
        if (listener != null) {
            listener.onError(entity);
        }
    }

    public void onInterstitialAdClicked() {
        if (listener != null) {
            listener.onAdClicked(entity);
        }
    }

    @Override
    public String type() {
        return "interstitial";
    }
}
