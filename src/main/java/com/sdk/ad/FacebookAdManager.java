/*
 * Audience Network back end of AdManagerAbs: creates Facebook rewarded and interstitial wrappers
 * and starts the Audience Network SDK. init runs the base init, keeps the listener, then starts
 * asynchronous initialization. onInitialized records the outcome in the init flag that isInit
 * reports and notifies that same listener. Ad types other than reward and interstitial get null
 * from createAdChild.
 */
package com.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BSdkInitListener;
import com.sdk.utils.Constants;
import com.sdk.utils.L;

class FacebookAdManager extends AdManagerAbs implements AudienceNetworkAds.InitListener {
    private BSdkInitListener listener;
    private boolean init = false;

    public FacebookAdManager(Context context, String appKey) {
        super(context, appKey);
        // Set once per manager so integration problems are reported through the SDK's callbacks.
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
    }

    @Override
    protected Ad createAdChild(AdManager.AdType adType, Activity activity, AdEntity adEntity) {
        if (adType == AdManager.AdType.REWARD) {
            return createReward(activity, adEntity);
        } else if (adType == AdManager.AdType.INTERSTITIAL) {
            return createInterstitial(activity, adEntity);
        }
        return null;
    }

    @Override
    public void init(BSdkInitListener listener) {
        super.init(listener);
        // Stored before initialize so onInitialized can reach it; onInitialized assumes init has
        // run.
        this.listener = listener;
        AudienceNetworkAds
                .buildInitSettings(this.application)
                .withInitListener(this)
                .initialize();

    }

    private Ad createReward(final Activity activity, final AdEntity adEntity) {
        return new FacebookRewardAd(activity, adEntity);
    }

    private Ad createInterstitial(Activity activity, AdEntity adEntity) {
        return new FacebookInterstitialAd(activity, adEntity);
    }

    @Override
    public synchronized void onInitialized(AudienceNetworkAds.InitResult result) {
        if (result.isSuccess()) {
            init = true;
            listener.onBSdkInitSuccess();
        } else {
            init = false;
            listener.onBSdkInitError();
            // The failure message is logged only after the listener has been told.
            L.i(TAG, String.format("%s", result.getMessage()));
        }
    }

    @Override
    public boolean isInit() {
        return init;
    }

    @Override
    public String getChannel() {
        return Constants.FACEBOOK;
    }


    @Override
    public String versionName() {
        return "6.5.1";
    }
}
