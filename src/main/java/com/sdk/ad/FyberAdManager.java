/*
 * Fyber Marketplace back end of AdManagerAbs, shaped like the Facebook manager: creates Fyber
 * rewarded or interstitial wrappers, null for other types, and starts the Fyber SDK. init runs the
 * base init, keeps the listener, and initializes with the app key from control. The asynchronous
 * callback sets the init flag read by isInit and reports success or error to the kept listener.
 */
package com.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.sdk.entities.AdEntity;
import com.sdk.fyber.BuildConfig;
import com.sdk.listener.BSdkInitListener;
import com.sdk.utils.Constants;

class FyberAdManager extends AdManagerAbs {

    private BSdkInitListener listener;
    private boolean init = false;

    public FyberAdManager(Context context, String appKey) {
        super(context, appKey);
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

        this.listener = listener;
        // control comes from the base class; when it is null an empty key is passed.
        InneractiveAdManager.initialize(application, control != null ? control.appKey : "", new OnFyberMarketplaceInitializedListener() {
            @Override
            public void onFyberMarketplaceInitialized(FyberInitStatus fyberInitStatus) {
                // Only SUCCESSFULLY counts; every other status sets init false and reports an
                // error.
                if (fyberInitStatus == FyberInitStatus.SUCCESSFULLY) {
                    init = true;
                    FyberAdManager.this.listener.onBSdkInitSuccess();
                } else {
                    init = false;
                    FyberAdManager.this.listener.onBSdkInitError();
                }
            }
        });

    }

    private Ad createReward(final Activity activity, final AdEntity adEntity) {
        return new FyberRewardAd(activity, adEntity);
    }


    private Ad createInterstitial(final Activity activity, final AdEntity adEntity) {
        return new FyberInterstitialAd(activity, adEntity);
    }

    @Override
    public boolean isInit() {
        return init;
    }

    @Override
    public String getChannel() {
        return Constants.FYBER;
    }

    @Override
    public String versionName() {
        // Taken from the Fyber module's build config rather than a literal.
        return BuildConfig.FY_VERSION_NAME;
    }
}
