/*
 * Manages the AppLovin SDK: init creates and initializes an SDK instance using the app key from
 * control, and reports the outcome to the listener. createAdChild builds reward and interstitial
 * ads that share that instance; every other type gets a DefaultAd. Ads created before a successful
 * init receive a null SDK reference.
 */
package com.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.sdk.ad.applovin.BuildConfig;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BSdkInitListener;

class ApplovinManager extends AdManagerAbs {

    /**
     * Null until init succeeds; ads created before then keep that null reference.
     */
    AppLovinSdk lovinSdk;


    public ApplovinManager(Context app, String appKey) {
        super(app, appKey);


    }

    @Override
    protected Ad createAdChild(AdManager.AdType type, Activity activity, AdEntity entity) {
        if (type == AdManager.AdType.REWARD) {
            return new ApplovinRewardAd(activity, entity, lovinSdk);
        }
        if (type == AdManager.AdType.INTERSTITIAL) {
            return new ApplovinInterstitialAd(activity, entity, lovinSdk);
        }
        // Unsupported types get a DefaultAd instead of null.
        return new DefaultAd();
    }


    @Override
    public String getChannel() {
        return "ironsource";
    }

    /**
     * The listener hears an error without a control, else success once the SDK instance is
     * created and initialized, or an error when that throws.
     */
    @Override
    public void init(BSdkInitListener initListener) {
        super.init(initListener);
        if (initListener != null) {
            if(control == null) {
                initListener.onBSdkInitError();
            }
        }
        // With no control nothing is created and lovinSdk stays null; the error was already
        // reported above.
        if(control != null) {
            try {
                // Any throwable from creating or initializing the SDK is caught below and reported
                // as an init error instead of escaping.
                lovinSdk = AppLovinSdk.getInstance(control.appKey, new AppLovinSdkSettings(application), application);
                lovinSdk.initializeSdk();
                if (initListener != null) {
                    initListener.onBSdkInitSuccess();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                if (initListener != null) {
                    initListener.onBSdkInitError();
                }
            }
        }
    }

    @Override
    public boolean isInit() {
        // Reports true whether or not init ran or succeeded.
        return true;
    }

    @Override
    public String versionName() {
        return BuildConfig.AD_APPLOVIN_VER;
    }
}
