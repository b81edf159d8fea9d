/*
 * Connects Unity Ads to the SDK's ad manager abstraction. The constructor commits mediation
 * metadata and registers this object as a Unity Ads listener. createAdChild initializes Unity Ads
 * the first time it sees an Activity, then creates a reward or interstitial wrapper and stores it
 * by adId in one shared map. Unity callbacks carry a placement id, which is looked up in that map
 * and forwarded to the wrapper; unknown ids are ignored or only logged.
 */
package com.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.sdk.entities.AdEntity;
import com.sdk.listener.BSdkInitListener;
import com.sdk.utils.Constants;
import com.sdk.utils.L;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MediationMetaData;

import java.util.HashMap;
import java.util.Map;

class UnityAdManager extends AdManagerAbs implements IUnityAdsExtendedListener {
    private static final String TAG = "UnityAdManager";
    /**
     * Holds both reward and interstitial wrappers keyed by adId, which has to match the Unity
     * placement id for callbacks to find them. A reward and an interstitial with the same id
     * overwrite each other.
     */
    private Map<String, AUnity> unityMap = new HashMap<>();
    private Map<Activity,Boolean> initMap = new HashMap<>();

    public UnityAdManager(Context context, String appId) {
        super(context,appId);

        //注册SDK
        MediationMetaData commonMetaData = new MediationMetaData(context);
        // The metadata is committed and the listener added in the constructor, before any
        // UnityAds.initialize call made in createAdChild.
        commonMetaData.setName("SDK");
        commonMetaData.setVersion("1.0.2");
        commonMetaData.commit();
        UnityAds.addListener(this);
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        initMap.remove(activity);
    }

    @Override
    protected Ad createAdChild(AdManager.AdType adType, Activity activity, AdEntity adEntity) {
        // The Activity is marked before initialize runs, so if initialize throws, it is not
        // retried for that Activity.
        if(!initMap.containsKey(activity)) {
            initMap.put(activity,true);
            try {
                // A null control gives an empty game id instead of a NullPointerException at this
                // point.
                UnityAds.initialize(activity,control == null ? "" : control.appKey,false,true);
                L.i(TAG,"init success");
            }catch (Throwable e) {
                L.i(TAG,"createAdChild",e);
            }
        }
        if(adType == AdManager.AdType.REWARD) {
            UnityRewardAd unityRewardAd = new UnityRewardAd(activity,adEntity);
            unityMap.put(adEntity.adId,unityRewardAd);
            return unityRewardAd;
        }
        if(adType == AdManager.AdType.INTERSTITIAL) {
            UnityInterstitialAd unityInterstitialAd = new UnityInterstitialAd(activity,adEntity);
            unityMap.put(adEntity.adId,unityInterstitialAd);
            return unityInterstitialAd;
        }

        return new DefaultAd();
    }

    @Override
    public void init(BSdkInitListener initListener) {
        if(initListener!=null) {
            if (control == null) {
                initListener.onBSdkInitError();
            } else {
                initListener.onBSdkInitSuccess();
            }
        }
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        L.i(TAG,"onUnityAdsReady " + placementId);
        AUnity unity = unityMap.get(placementId);
        if(unity!=null) {
            unity.onUnityAdsReady();
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        L.i(TAG,"onUnityAdsStart " + placementId);
        AUnity unity = unityMap.get(placementId);
        if(unity!=null) {
            unity.onUnityAdsStart();
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        AUnity unity = unityMap.get(placementId);
        if(unity!=null) {
            unity.onUnityAdsFinish(finishState);
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        // This callback carries no placement id, so the error cannot be routed to a wrapper and is
        // only logged.
        L.i(TAG,String.format("onUnityAdsError %s",message));
    }

    @Override
    public void onUnityAdsClick(String placementId) {
        AUnity unity = unityMap.get(placementId);
        if(unity!=null) {
            unity.onUnityAdsClick();
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        AUnity unity = unityMap.get(placementId);

        L.i(TAG,"onUnityAdsPlacementStateChanged : "+placementId+" oldState : " + oldState.name() + " newState: "+newState.name());
        // Dumps the whole wrapper map so a placement id with no matching wrapper can be diagnosed
        // from the log.
        L.i(TAG,unityMap.toString());

        if(unity!=null) {
            unity.onUnityAdsPlacementStateChanged(oldState,newState);
        }else {
            L.i(TAG,"unity is null");
        }
    }



    @Override
    public String getChannel() {
        return Constants.UNITY;
    }
    @Override
    public boolean isInit() {
        // Always true, even before UnityAds.initialize has been called.
        return true;
    }

    @Override
    public String versionName() {
        return "3.7.2";
    }
}
