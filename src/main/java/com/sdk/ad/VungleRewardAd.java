package com.sdk.ad;

import android.app.Activity;

import com.sdk.entities.AdEntity;

/**
 * Vungle rewarded wrapper that inherits all behaviour from AVungle and only overrides its type
 * label as "reward".
 */
class VungleRewardAd extends AVungle {

    public VungleRewardAd(Activity activity, AdEntity adEntity) {
        super(activity,adEntity);
    }

    @Override
    public String type() {
        return "reward";
    }
}
