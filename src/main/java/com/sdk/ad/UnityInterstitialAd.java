package com.sdk.ad;

import android.app.Activity;

import com.sdk.entities.AdEntity;

/**
 * Unity interstitial wrapper; all behaviour comes from AUnity, and only the type label
 * "interstitial" differs.
 */
class UnityInterstitialAd extends AUnity {

    public UnityInterstitialAd(Activity activity, AdEntity adEntity) {
        super( activity, adEntity);
    }

    @Override
    public String type(){ return "interstitial"; }

}
