/*
 * Resolves the AdMob application id, starts the Mobile Ads SDK and builds AdMob ad objects for
 * each requested ad type. The constructor reads the id from the app's manifest meta-data and falls
 * back to the passed app key. init then starts MobileAds and sets the init flag before telling the
 * listener. Without a resolved id this happens at once; otherwise it waits for the SDK's
 * completion callback. createAdChild maps the four supported ad types to their AdMob ad classes,
 * and isInit reports the flag.
 */
package com.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BSdkInitListener;
import com.sdk.utils.Constants;
import com.sdk.utils.L;

class AdmobAdManager extends AdManagerAbs {

    /**
     * Stays false until init has reported success; with a non-empty id that happens only after the
     * SDK completion callback.
     */
    private boolean init = false;
    /**
     * The manifest value takes precedence; the constructor's app key is used only when the
     * manifest gives nothing.
     */
    private String adMobAppKey = null;

    public AdmobAdManager(Context app, String appKey) {
        super(app, appKey);

        //从manifest中获取APPLICATION_ID
        try {
            PackageManager packageManager = app.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data block leaves bundle null, so the next line throws; the
            // catch only logs and leaves adMobAppKey null for the fallback below.
            Bundle bundle = applicationInfo.metaData;
            adMobAppKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
        } catch (Exception e) {
            L.e("AdMob can't find APPLICATION_ID in manifest.xml ");
        }

        // The id can still be empty here only when the manifest value and appKey are both empty.
        if (TextUtils.isEmpty(adMobAppKey)) {
            adMobAppKey = appKey;
        }
    }

    @Override
    public void init(BSdkInitListener initListener) {
        // initListener is called without a null check on both branches, so callers must pass a
        // non-null listener.
        super.init(initListener);

        // With no id, initialize is called without a completion listener and success is reported
        // right away, without waiting for the SDK.
        if (TextUtils.isEmpty(adMobAppKey)) {
            MobileAds.initialize(application);
            init = true;
            initListener.onBSdkInitSuccess();
        } else {
            MobileAds.initialize(application, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // The flag and the success callback are handed to BAdManager.runUiThread, so
                    // isInit stays false until that runnable executes.
                    BAdManager.runUiThread(new Runnable() {
                        @Override
                        public void run() {
                            init = true;
                            initListener.onBSdkInitSuccess();

                        }
                    });
                }
            });
        }


    }

    @Override
    protected Ad createAdChild(AdManager.AdType type, Activity activity, AdEntity entity) {
        if (type == AdManager.AdType.REWARD) {
            return createReward(activity, entity);
        }
        if (type == AdManager.AdType.INTERSTITIAL) {
            return createInterstitial(activity, entity);
        }
        if (type == AdManager.AdType.BANNER) {
            return createBanner(activity, entity);
        }
        if (type == AdManager.AdType.SPLASH) {
            return createSplash(activity, entity);
        }
        // Any other ad type yields null rather than a placeholder ad.
        return null;
    }

    private Ad createReward(Activity activity, AdEntity entity) {
        return new AdmobRewardAd(activity, entity);
    }

    private Ad createInterstitial(Activity activity, AdEntity entity) {
        return new AdmobInterstitialAd(activity, entity);
    }

    private Ad createBanner(Activity activity, AdEntity entity) {
        return new AdmobBannerAd(activity, entity);
    }

    private Ad createSplash(Activity activity, AdEntity entity) {
        return new AdmobSplashAd(activity, entity);
    }

    @Override
    public boolean isInit() {
        return init;
    }

    @Override
    public String getChannel() {
        return Constants.AD_MOB;
    }

    @Override
    public String versionName() {
        // A fixed version string, not read from the SDK at runtime.
        return "20.2.0";
    }
}
