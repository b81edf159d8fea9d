/*
 * Loads and shows an AdMob app-open ad, used as the splash format. loadAdChild requests a portrait
 * ad and stores it before calling loadSuccess; failures go to loadFailed with the mapped error
 * code. show attaches one shared full-screen callback, displays the stored ad and clears it, so
 * each load yields one display. That callback relays errors, display and dismissal to the listener
 * stored by the last show.
 */
package com.sdk.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BAdListener;

public class AdmobSplashAd extends AAdmob {

    private static final String TAG = "AdmobSplashAd";

    private BAdListener listener;
    private AppOpenAd openAd;

    public AdmobSplashAd(Activity activity, AdEntity entity) {
        super(activity, entity);
    }

    @Override
    protected void show(BAdListener listener) {
        // The error path calls the listener without a null check, so show needs a non-null
        // listener.
        if (openAd == null) {
            entity.msg = "not load";
            listener.onError(entity);
            return;
        }
        // The listener is stored only when an ad is available, so a failed show keeps the previous
        // listener in the field.
        this.listener = listener;
        openAd.setFullScreenContentCallback(contentCallback);
        openAd.show(activity);
        // Cleared immediately after showing, so isRead is false from this point until another load
        // succeeds.
        openAd = null;
    }

    @Override
    protected void loadAdChild() {
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(activity,
                key.adId,
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        super.onAdLoaded(appOpenAd);
                        openAd = appOpenAd;
                        loadSuccess();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        loadFailed(AdMobErrorUtil.getErrorString(loadAdError.getCode()));
                    }
                });
    }

    /**
     * One callback instance is reused for every show; it reads the listener field when an event
     * fires, so the most recently stored listener is the one notified.
     */
    private FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // The error text is written to entity even when no listener is set.
            entity.msg = AdMobErrorUtil.getErrorString(adError.getCode()).toString();
            openAd = null;
            if (null == listener) {
                return;
            }
            listener.onError(entity);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            if (null == listener) {
                return;
            }
            listener.onShowSuccess(entity);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Dismissal clears the ad as well, although show has already set openAd to null.
            openAd = null;
            if (null == listener) {
                return;
            }
            listener.onClose(entity);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

    };


    @Override
    public boolean isRead() {
        // True only between a successful load and the next show.
        return openAd != null;
    }

    @Override
    public String type() {
        return "splash";
    }
}
