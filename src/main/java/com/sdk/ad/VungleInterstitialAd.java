package com.sdk.ad;

import android.app.Activity;

import com.sdk.entities.AdEntity;

/**
 * Vungle interstitial wrapper that inherits all behaviour from AVungle and only overrides its type
 * label as "interstitial".
 */
class VungleInterstitialAd extends AVungle {

    public VungleInterstitialAd(Activity activity, AdEntity adEntity) {
        super(activity, adEntity);
    }

    @Override
    public String type() {
        return "interstitial";
    }
}
