// Stand-in for the ironSource mediation SDK (not served here): only the members this app calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Demand-only entry point. Every load fills; an instance is ready from its fill until it is shown.
 * Events go, on the main looper, to the listener set at the time they are delivered.
 */
public final class IronSource {
    private static final String TAG = "IronSource";
    private static final int SHOW_FAIL_NO_AD = 1;

    public enum AD_UNIT { OFFERWALL, INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static ISDemandOnlyRewardedVideoListener rewardedListener;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static final Set<String> readyRewarded = new HashSet<>();
    private static final Set<String> readyInterstitial = new HashSet<>();

    private IronSource() {
    }

    public static void setMediationType(String type) {
        Log.d(TAG, "mediation type " + type);
    }

    /**
     * This stub only logs and initializes nothing, whereas the ironSource SDK initializes
     * demand-only mediation for the given units in this call.
     */
    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... units) {
        Log.d(TAG, "initISDemandOnly " + appKey + " units " + units.length);
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    /**
     * Every load in this stub fills after one main-looper post and never calls
     * onRewardedVideoAdLoadFailed, while the ironSource SDK can report a failed load.
     */
    public static void loadISDemandOnlyRewardedVideo(final String instanceId) {
        post(() -> {
            readyRewarded.add(instanceId);
            if (rewardedListener != null) {
                rewardedListener.onRewardedVideoAdLoadSuccess(instanceId);
            }
        });
    }

    /**
     * The bid payload is read here only for its length, while the ironSource SDK loads the ad that
     * the payload describes.
     */
    public static void loadISDemandOnlyRewardedVideoWithAdm(String instanceId, String adm) {
        Log.d(TAG, "rewarded bid load, adm length " + adm.length());
        loadISDemandOnlyRewardedVideo(instanceId);
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyRewarded.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        final boolean ready = readyRewarded.remove(instanceId);
        post(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedListener;
            if (l == null) {
                return;
            }
            if (!ready) {
                l.onRewardedVideoAdShowFailed(instanceId, noAd(instanceId));
                return;
            }
            l.onRewardedVideoAdOpened(instanceId);
            l.onRewardedVideoAdRewarded(instanceId);
            l.onRewardedVideoAdClosed(instanceId);
        });
    }

    /**
     * Interstitial loads in this stub likewise always fill, so onInterstitialAdLoadFailed never
     * arrives.
     */
    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        post(() -> {
            readyInterstitial.add(instanceId);
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdReady(instanceId);
            }
        });
    }

    public static void loadISDemandOnlyInterstitialWithAdm(String instanceId, String adm) {
        Log.d(TAG, "interstitial bid load, adm length " + adm.length());
        loadISDemandOnlyInterstitial(instanceId);
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitial.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        final boolean ready = readyInterstitial.remove(instanceId);
        post(() -> {
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (l == null) {
                return;
            }
            if (!ready) {
                l.onInterstitialAdShowFailed(instanceId, noAd(instanceId));
                return;
            }
            l.onInterstitialAdOpened(instanceId);
            l.onInterstitialAdClosed(instanceId);
        });
    }

    private static IronSourceError noAd(String instanceId) {
        return new IronSourceError(SHOW_FAIL_NO_AD, "Show failed: no ad loaded for instance " + instanceId);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
