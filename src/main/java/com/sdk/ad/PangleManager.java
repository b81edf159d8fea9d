/*
 * Creates Pangle ad objects and sets up the Pangle SDK. Ads made by createAdChild receive
 * mTTAdNative, which stays null until init has run with a non-null control. Ad types other than
 * reward and interstitial get a DefaultAd.
 */
package com.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BSdkInitListener;

class PangleManager extends AdManagerAbs {
    @Override
    protected Ad createAdChild(AdManager.AdType type, Activity activity, AdEntity entity) {
        if (type == AdManager.AdType.REWARD) {
            return new PangleRewardAd(activity, entity, mTTAdNative);
        }
        if (type == AdManager.AdType.INTERSTITIAL) {
            return new PangleInterstitialAd(activity, entity, mTTAdNative);
        }
        return new DefaultAd();
    }


    private boolean init = false;

    @Override
    public boolean isInit() {
        return init;
    }

    TTAdManager ttAdManager;
    TTAdNative mTTAdNative ;
    public PangleManager(Context context, String appKey) {
        super(context, appKey);
    }

    @Override
    public void init(BSdkInitListener listener) {
        super.init(listener);
        // Without control there is no appKey to read, so init reports an error to the listener and
        // leaves init false.
        if (control == null) {
            init = false;
            if (listener != null) {
                listener.onBSdkInitError();
            }
            return ;
        }

        // The app id comes from control and the app name is the package name; success is reported
        // as soon as TTAdSdk.init returns and the ad loader is created, without waiting for any
        // SDK callback.
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(control.appKey)
                .useTextureView(true)
                .appName(application.getPackageName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .supportMultiProcess(true)
                .asyncInit(true);
        TTAdSdk.init(application, builder.build());
        ttAdManager = TTAdSdk.getAdManager();
        mTTAdNative = ttAdManager.createAdNative(application);

        init = true;
        if (listener != null) {
            listener.onBSdkInitSuccess();
        }
    }

    @Override
    public String versionName() {
        return "1.0";
    }

    @Override
    public String getChannel() {
        return "ironsource";
    }
}
