/*
 * Rewarded variant of AFyber that only supplies the type "reward"; loading, showing and callbacks
 * come from the base class.
 */
package com.sdk.ad;

import android.app.Activity;

import com.sdk.entities.AdEntity;
import com.sdk.listener.BRewardedAdListener;

class FyberRewardAd extends AFyber {
    private BRewardedAdListener listener;

    public FyberRewardAd(Activity activity, AdEntity adEntity) {
        super(activity, adEntity);
    }


    @Override
    public String type() {
        return "reward";
    }
}
