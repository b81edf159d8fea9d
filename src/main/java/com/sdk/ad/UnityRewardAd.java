package com.sdk.ad;

import android.app.Activity;

import com.sdk.entities.AdEntity;

/**
 * Unity rewarded wrapper that adds nothing to AUnity except the type label "reward".
 */
class UnityRewardAd extends AUnity {

    public UnityRewardAd(Activity activity, AdEntity adEntity) {
        super( activity, adEntity);
    }

    @Override
    public String type(){ return "reward"; }

}
