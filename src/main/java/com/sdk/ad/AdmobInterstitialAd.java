/*
 * Loads and shows an AdMob interstitial, optionally adding consent-related network extras to the
 * request. loadAdChild stores the loaded ad and calls loadSuccess, or reports the mapped error
 * code through loadFailed. show installs a full-screen callback that relays show, failure and
 * dismissal to the listener passed in, then displays the ad and drops the reference. Each loaded
 * ad can therefore be shown once, and isRead is false again until the next load.
 */
package com.sdk.ad;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BAdListener;

class AdmobInterstitialAd extends AAdmob {

    /**
     * Non-null only between a successful load and the next show or show failure.
     */
    InterstitialAd interstitialAd;
    BAdListener listener;

    private boolean userConsent = false;
    /**
     * Three-state value: null adds no rdp extra, true sends 1 and false sends 0.
     */
    private Boolean uSPrivacyLimit = false;

    public AdmobInterstitialAd(Activity activity, AdEntity entity,boolean userConsent,Boolean uSPrivacyLimit) {
        super(activity, entity);
        this.userConsent = userConsent;
        this.uSPrivacyLimit = uSPrivacyLimit;
    }

    public AdmobInterstitialAd(Activity activity, AdEntity entity) {
        // Defaults add no extras at all: userConsent is false and uSPrivacyLimit is null, so the
        // condition in loadAdChild is false.
        this(activity, entity, false, null);
    }

    @Override
    protected void show(BAdListener listener) {
        this.listener = listener;
        if (interstitialAd == null) {
            entity.msg = "not load";
            // No null check on this path, so a listener must be supplied when nothing is loaded.
            this.listener.onError(entity);
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // A failed show drops the ad, so the caller has to load again before retrying.
                interstitialAd = null;
                if (AdmobInterstitialAd.this.listener == null) {
                    return;
                }
                entity.msg = AdMobErrorUtil.getErrorString(adError.getCode()).toString();
                AdmobInterstitialAd.this.listener.onError(entity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                if (AdmobInterstitialAd.this.listener == null) {
                    return;
                }
                AdmobInterstitialAd.this.listener.onShowSuccess(entity);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                interstitialAd = null;
                if (AdmobInterstitialAd.this.listener == null) {
                    return;
                }
                AdmobInterstitialAd.this.listener.onClose(entity);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        interstitialAd.show(activity);
        // Cleared straight after the show call, so isRead is false even while the ad is on screen;
        // the callbacks above still reach the listener through the field.
        interstitialAd = null;
    }

    @Override
    protected void loadAdChild() {
        AdRequest.Builder builder = new AdRequest.Builder();

        // Extras are built only when at least one value applies. For example, userConsent true and
        // uSPrivacyLimit false give a bundle with npa "1" and rdp 0.
        if (userConsent || uSPrivacyLimit != null) {
            Bundle extras = new Bundle();
            if (userConsent) {
                extras.putString("npa", "1");
            }
            if (uSPrivacyLimit != null) {
                extras.putInt("rdp", uSPrivacyLimit ? 1 : 0);
            }
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        InterstitialAd.load(activity, key.adId, builder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(AdmobInterstitialAd.this.interstitialAd);
                // The loaded ad from the callback parameter is what show later displays.
                AdmobInterstitialAd.this.interstitialAd = interstitialAd;
                loadSuccess();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // On failure the field keeps whatever it held before, so an ad loaded earlier and
                // not yet shown stays usable.
                loadFailed(AdMobErrorUtil.getErrorString(loadAdError.getCode()));
            }
        });
    }


    @Override
    public boolean isRead() {
        return interstitialAd != null;
    }

    @Override
    public String type() {
        return "interstitial";
    }
}
