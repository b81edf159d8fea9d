/*
 * Interstitial variant of AFyber that only supplies the type "interstitial"; loading and showing
 * come from the base class.
 */
package com.sdk.ad;

import android.app.Activity;

import com.sdk.entities.AdEntity;
import com.sdk.listener.BAdListener;

class FyberInterstitialAd extends AFyber {
    BAdListener listener;

    public FyberInterstitialAd(Activity activity, AdEntity adEntity) {
        super(activity, adEntity);
    }


    @Override
    public String type() {
        return "interstitial";
    }
}
