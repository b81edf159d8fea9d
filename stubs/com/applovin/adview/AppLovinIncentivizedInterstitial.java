// Stand-in for the AppLovin SDK (not served here): only the members this app calls.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Rewarded video for a zone (or for an ad loaded by token, shown through an instance without a zone). */
public class AppLovinIncentivizedInterstitial {
    /** Reported through validationRequestFailed when show is given no ad. */
    private static final int NO_AD_PRELOADED = -300;
    /** The ads already displayed: an ad is displayed once. */
    static final Set<AppLovinAd> DISPLAYED = Collections.newSetFromMap(new WeakHashMap<AppLovinAd, Boolean>());

    private final String zoneId;
    private final AppLovinSdk sdk;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(null, AppLovinSdk.getInstance(context));
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, listener);
    }

    /**
     * Posts displayed, playback began, reward verified, playback ended (fully watched), hidden. No ad, or
     * one displayed before, gets validationRequestFailed instead.
     */
    public void show(final AppLovinAd ad, Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null || !DISPLAYED.add(ad)) {
                    if (rewardListener != null) {
                        rewardListener.validationRequestFailed(null, NO_AD_PRELOADED);
                    }
                    return;
                }
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
                if (playbackListener != null) {
                    playbackListener.videoPlaybackBegan(ad);
                }
                if (rewardListener != null) {
                    rewardListener.userRewardVerified(ad, Collections.<String, String>emptyMap());
                }
                if (playbackListener != null) {
                    playbackListener.videoPlaybackEnded(ad, 100, true);
                }
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            }
        });
    }
}
