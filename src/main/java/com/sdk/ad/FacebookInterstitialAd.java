/*
 * Audience Network interstitial wrapper for AFacebook. reset builds a fresh InterstitialAd and
 * load config for the placement, adding the bid payload when present and this object as listener,
 * and loadAdChild loads with that config. Errors are split by the base class's loading flag:
 * during a load they end the load, afterwards they go to the listener set by show.
 */
package com.sdk.ad;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BAdListener;

class FacebookInterstitialAd extends AFacebook implements InterstitialAdListener {


    InterstitialAd interstitialAd;
    InterstitialAd.InterstitialAdLoadConfigBuilder configBuilder;
    BAdListener listener;

    public FacebookInterstitialAd(Activity activity, AdEntity adEntity) {
        super(activity, adEntity);
        // Builds the first ad and config; calling reset again replaces both.
        reset();
    }

    public void reset() {
        interstitialAd = new InterstitialAd(activity, key.adId);
        configBuilder = interstitialAd.buildLoadAdConfig();
        if (key.payload != null && !key.payload.isEmpty()) {
            // A non-empty payload makes this a bidding load; otherwise a plain placement load.
            configBuilder.withBid(key.payload);
        }
        configBuilder.withAdListener(FacebookInterstitialAd.this);
    }

    @Override
    protected void loadAdChild() {
        interstitialAd.loadAd(configBuilder.build());
    }

    @Override
    protected void show(BAdListener listener) {
        this.listener = listener;
        interstitialAd.show();
    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
        // Unlike the other callbacks there is no null check, so dismissal relies on show having
        // set listener.
        listener.onClose(entity);
    }

    @Override
    public boolean isRead() {
        // Asked of the Facebook ad each time rather than tracked locally.
        return interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {
        // While the base class is loading, the error ends the load with a mapped error; otherwise
        // it is a show-time error carrying Facebook's message.
        if (loading) {
            loadFailed(fb2sdk(adError));
        } else {
            entity.msg = adError.getErrorMessage();
            if (listener != null) {
                listener.onError(entity);
            }
        }

    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // Rechecks the loaded state before reporting success; if it is not loaded, the load fails
        // with "no ready".
        if (interstitialAd.isAdLoaded()) {
            loadSuccess();
        } else {
            loadFailed(new com.sdk.entities.AdError("no ready"));
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        if (listener != null) {
            listener.onAdClicked(entity);
        }
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
        if (listener != null) {
            listener.onShowSuccess(entity);
        }
    }

    @Override
    public String type() {
        return "interstitial";
    }
}
