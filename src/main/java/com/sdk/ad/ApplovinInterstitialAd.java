/*
 * Loads and shows AppLovin interstitials through one dialog created in the constructor. The
 * dialog's click and display listeners forward to the listener field set by show. loadAdChild asks
 * the ad service for an ad by token when the entity carries a payload, and by zone id otherwise.
 * This class receives the result itself, storing the ad in adReceived or reporting an error
 * through failedToReceiveAd. show renders the stored ad once and then clears it.
 */
package com.sdk.ad;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BAdListener;

class ApplovinInterstitialAd extends AApplovin implements AppLovinAdLoadListener {

    AppLovinAd ad;
    AppLovinInterstitialAdDialog interstitialAd;
    BAdListener listener;
    /**
     * Fixed at construction from the entity's payload: a non-empty payload selects token loading
     * for every load of this instance.
     */
    private boolean bid = false;

    public ApplovinInterstitialAd(Activity activity, AdEntity entity, AppLovinSdk lovinSdk) {
        super(activity, entity, lovinSdk);
        bid = entity.payload != null && !entity.payload.isEmpty();
        // 初始化
        interstitialAd = AppLovinInterstitialAd.create(lovinSdk, activity);
        // Both listeners read the listener field when an event fires, so they notify whichever
        // listener the last show stored.
        interstitialAd.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                if (listener != null) {
                    listener.onAdClicked(ApplovinInterstitialAd.this.entity);
                }
            }
        });
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                if (listener != null) {
                    listener.onShowSuccess(ApplovinInterstitialAd.this.entity);
                }
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                if (listener != null) {
                    listener.onClose(ApplovinInterstitialAd.this.entity);
                }
            }
        });
    }

    @Override
    public boolean isRead() {
        return ad != null;
    }

    @Override
    protected void loadAdChild() {
        // Cleared before each request, so isRead is false during loading and stays false if the
        // load fails.
        ad = null;
        if (bid) {
            // The token path looks up the SDK instance from the activity rather than using the
            // shared lovinSdk; the zone path uses lovinSdk, which must be non-null.
            AppLovinSdk.getInstance(activity).getAdService().loadNextAdForAdToken(key.payload, this);
        } else {
            lovinSdk.getAdService().loadNextAdForZoneId(key.adId, this);
        }

    }

    @Override
    protected void show(BAdListener listener) {
        // Stored before the loaded check, so even a failed show replaces the listener used by the
        // dialog callbacks.
        this.listener = listener;
        if (ad == null) {
            entity.msg = "not load";
            if (listener != null) {
                listener.onError(entity);
            }
            return;
        }
        interstitialAd.showAndRender(ad);
        // The ad is spent, so isRead is false until the next load completes.
        ad = null;
    }


    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // The ad service calls back into this object because loadAdChild passes this as the load
        // listener.
        ad = appLovinAd;
        loadSuccess();
    }

    @Override
    public void failedToReceiveAd(int i) {
        // The numeric error code is turned into the load error through the inherited
        // getErrorString.
        loadFailed(getErrorString(i));
    }

    @Override
    public String type() {
        return "interstitial";
    }


}
