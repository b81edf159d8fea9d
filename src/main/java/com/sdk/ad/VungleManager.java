/*
 * Sets up the Vungle SDK behind the SDK's ad manager abstraction. init starts Vungle with
 * control.appKey, the application and storage settings, and reports the outcome to the listener
 * through Vungle's callback. createAdChild only builds reward or interstitial wrappers; it keeps
 * no registry and routes no ad events here.
 */
package com.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.sdk.entities.AdEntity;
import com.sdk.listener.BSdkInitListener;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleSettings;
import com.vungle.warren.error.VungleException;

class VungleManager extends AdManagerAbs {

    public VungleManager(Context context, String appId) {
        super(context,appId);
    }


    @Override
    protected Ad createAdChild(AdManager.AdType adType, Activity activity, AdEntity adEntity) {

        // Wrappers are created without any init check; Vungle initialization happens only in init.
        if(adType == AdManager.AdType.REWARD) {
            return new VungleRewardAd(activity,adEntity);
        }
        if(adType == AdManager.AdType.INTERSTITIAL) {
            return new VungleInterstitialAd(activity,adEntity);
        }
        return new DefaultAd();
    }

    @Override
    public void init(BSdkInitListener initListener) {
        super.init(initListener);
        // A null control fails early, before any Vungle call.
        if (control == null) {
            if(initListener!=null) {
                initListener.onBSdkInitError();
            }
            return;
        }
        // The storage thresholds are byte counts: 20971520 is 20 × 1048576 (20 MiB) and 22020096
        // is 21 × 1048576 (21 MiB).
        VungleSettings vungleSettings = new VungleSettings.Builder()
                .setMinimumSpaceForAd(20971520L)
                .setMinimumSpaceForInit(22020096L)
                .setAndroidIdOptOut(true)
                .build();

        try {
            // The result arrives through InitCallback, so the listener may be notified after init
            // has already returned.
            Vungle.init(control.appKey, application, new InitCallback() {
                @Override
                public void onSuccess() {
                    if(initListener!=null) {
                        initListener.onBSdkInitSuccess();
                    }
                }

                @Override
                public void onError(VungleException e) {
                    if(initListener!=null) {
                        initListener.onBSdkInitError();
                    }
                }

                @Override
                public void onAutoCacheAdAvailable(String s) {

                }
            },vungleSettings);
        }catch (Throwable e) {
            e.printStackTrace();
            // If Vungle.init itself throws, the stack trace is printed and the listener is still
            // told success.
            if(initListener!=null) {
                initListener.onBSdkInitSuccess();
            }
        }

    }

    @Override
    public String getChannel() {
        return "ironsource";
    }
    @Override
    public boolean isInit() {
        return true;
    }

    @Override
    public String versionName() {
        return "6.9.1";
    }
}
