/*
 * Bridges ironSource demand-only rewarded and interstitial ads into the SDK's ad manager
 * abstraction. The first createAdChild call for an Activity initializes ironSource for it, records
 * it in initMap and registers this object as the single listener for both ad kinds. Each ad
 * wrapper it builds is indexed by adEntity.adId. ironSource callbacks carry that id as instanceId,
 * and each handler looks the wrapper up in the matching map and forwards the event, ignoring ids
 * with no wrapper. Resume and pause reach ironSource only for Activities in initMap, and destroy
 * removes the Activity from it.
 */
package com.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BSdkInitListener;
import com.sdk.utils.Constants;

import java.util.HashMap;
import java.util.Map;

class IRonManager extends AdManagerAbs implements ISDemandOnlyRewardedVideoListener, ISDemandOnlyInterstitialListener {
    /**
     * Rewarded wrappers keyed by adId, which ironSource reports back as instanceId. A second ad
     * with the same adId replaces the first, so only the newest wrapper gets events.
     */
    private Map<String,IRonRewardAd> ronRewardAdMap = new HashMap<>();
    private Map<String,IRonInterstitialAd> ronInterstitialAdMap = new HashMap<>();
    /**
     * Activities that ironSource init has already run for. Only the key's presence matters: it is
     * tested with containsKey or get() != null, and the value is always true.
     */
    private Map<Activity,Boolean> initMap = new HashMap<>();

    public IRonManager(Context context, String appId) {
        super(context,appId);
    }
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // An Activity that never created an ad here was never passed to initISDemandOnly, so its
        // resume is not forwarded.
        if(initMap.containsKey(activity)) {
            IronSource.onResume(activity);
        }
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // Only the Activity entry is dropped; wrappers created for it stay in the two ad maps.
        initMap.remove(activity);
    }
    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        if(initMap.containsKey(activity)) {
            IronSource.onPause(activity);
        }
    }
    @Override
    protected Ad createAdChild(AdManager.AdType adType, Activity activity, AdEntity adEntity) {
        // The first ad request for an Activity runs the init; later requests for the same Activity
        // skip straight to building the wrapper.
        if(initMap.get(activity)==null) {
            initMap.put(activity,true);
            IronSource.setMediationType("sdk7.1.7");
            // All four ad units are initialized with the app key from control, although only
            // rewarded and interstitial wrappers are created below.
            IronSource.initISDemandOnly(activity, control.appKey, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
            // This manager becomes the one listener, so every callback is routed through the maps
            // by instanceId.
            IronSource.setISDemandOnlyRewardedVideoListener(this);
            IronSource.setISDemandOnlyInterstitialListener(this);
        }
        if(adType == AdManager.AdType.REWARD) {
            IRonRewardAd iRonRewardAd = new IRonRewardAd(activity,adEntity);
            ronRewardAdMap.put(adEntity.adId,iRonRewardAd);
            return iRonRewardAd;
        }
        if(adType == AdManager.AdType.INTERSTITIAL) {
            IRonInterstitialAd iRonInterstitialAd = new IRonInterstitialAd(activity, adEntity);
            ronInterstitialAdMap.put(adEntity.adId, iRonInterstitialAd);
            return iRonInterstitialAd;
        }
        // Any other ad type gets a DefaultAd with no map entry, so no ironSource callback can
        // reach it.
        return new DefaultAd();
    }

    @Override
    public void init(BSdkInitListener initListener) {
        // Success is reported whenever control is non-null, without contacting ironSource; the
        // real ironSource init is deferred to createAdChild. With a null listener nothing is
        // reported.
        super.init(initListener);
        if(initListener!=null) {
            if (control == null) {
                initListener.onBSdkInitError();
            } else {
                initListener.onBSdkInitSuccess();
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoadSuccess(String instanceId) {
        // Load results go through AIron's shared onAdLoadSuccess/onAdLoadFailed, the same path the
        // interstitial handlers use.
        AIron aIron = ronRewardAdMap.get(instanceId);
        if(aIron!=null) {
            aIron.onAdLoadSuccess();
        }
    }

    @Override
    public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
        AIron aIron = ronRewardAdMap.get(instanceId);
        if(aIron!=null) {
            aIron.onAdLoadFailed(ironSourceError);
        }
    }

    @Override
    public void onRewardedVideoAdOpened(String instanceId) {
        // Events from the show phase need IRonRewardAd's own handlers, so the lookup keeps the
        // concrete type.
        IRonRewardAd ad = ronRewardAdMap.get(instanceId);
        if(ad!=null) {
            ad.onRewardedVideoAdOpened();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(String instanceId) {
        IRonRewardAd ad = ronRewardAdMap.get(instanceId);
        if(ad!=null) {
            ad.onRewardedVideoAdClosed();
        }
    }

    @Override
    public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        IRonRewardAd ad = ronRewardAdMap.get(instanceId);
        if(ad!=null) {
            ad.onRewardedVideoAdShowFailed(ironSourceError);
        }
    }

    @Override
    public void onRewardedVideoAdClicked(String instanceId) {
        IRonRewardAd ad = ronRewardAdMap.get(instanceId);
        if(ad!=null) {
            ad.onRewardedVideoAdClicked();
        }
    }

    @Override
    public void onRewardedVideoAdRewarded(String instanceId) {
        IRonRewardAd ad = ronRewardAdMap.get(instanceId);
        if(ad!=null) {
            ad.onRewardedVideoAdRewarded();
        }
    }

    @Override
    public void onInterstitialAdReady(String instanceId) {
        // For interstitials, ironSource's ready event plays the role of load success.
        AIron aIron = ronInterstitialAdMap.get(instanceId);
        if(aIron!=null) {
            aIron.onAdLoadSuccess();
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
        AIron aIron = ronInterstitialAdMap.get(instanceId);
        if(aIron!=null) {
            aIron.onAdLoadFailed(ironSourceError);
        }
    }

    @Override
    public void onInterstitialAdOpened(String instanceId) {
        IRonInterstitialAd ad = ronInterstitialAdMap.get(instanceId);
        if(ad!=null) {
            ad.onInterstitialAdOpened();
        }
    }

    @Override
    public void onInterstitialAdClosed(String instanceId) {
        IRonInterstitialAd ad = ronInterstitialAdMap.get(instanceId);
        if(ad!=null) {
            ad.onInterstitialAdClosed();
        }
    }

    @Override
    public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        IRonInterstitialAd ad = ronInterstitialAdMap.get(instanceId);
        if(ad!=null) {
            ad.onInterstitialAdShowFailed(ironSourceError);
        }
    }

    @Override
    public void onInterstitialAdClicked(String instanceId) {
        IRonInterstitialAd ad = ronInterstitialAdMap.get(instanceId);
        if(ad!=null) {
            ad.onInterstitialAdClicked();
        }
    }

    @Override
    public String getChannel() {
        return Constants.IRONSOURCE;
    }

    @Override
    public boolean isInit() {
        // Reports initialized unconditionally, even before initISDemandOnly has run for any
        // Activity.
        return true;
    }

    @Override
    public String versionName() {
        return "1.0.2";
    }
}
