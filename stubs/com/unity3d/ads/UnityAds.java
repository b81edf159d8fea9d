// Stand-in for the Unity Ads SDK (not served here): only the members this app calls.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Placement states kept per id. load makes a placement READY (state change, then ready); show of a
 * READY placement consumes it and reports start then finish COMPLETED; show of any other placement
 * reports a show error then finish ERROR. All callbacks are posted on the main looper to every
 * added listener.
 */
public final class UnityAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<IUnityAdsListener> LISTENERS = new LinkedHashSet<>();
    private static final Map<String, PlacementState> STATES = new HashMap<>();

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum PlacementState {
        READY, NOT_AVAILABLE, WAITING
    }

    public enum UnityAdsError {
        SHOW_ERROR
    }

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode, boolean enablePerPlacementLoad) {
        Log.d("UnityAds", "initialized " + gameId);
    }

    public static synchronized void addListener(IUnityAdsListener listener) {
        LISTENERS.add(listener);
    }

    private static synchronized ArrayList<IUnityAdsListener> listeners() {
        return new ArrayList<>(LISTENERS);
    }

    private static synchronized PlacementState state(String placementId) {
        PlacementState s = STATES.get(placementId);
        return s == null ? PlacementState.NOT_AVAILABLE : s;
    }

    public static boolean isReady(String placementId) {
        return state(placementId) == PlacementState.READY;
    }

    public static void load(final String placementId) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                PlacementState old = state(placementId);
                synchronized (UnityAds.class) {
                    STATES.put(placementId, PlacementState.READY);
                }
                for (IUnityAdsListener l : listeners()) {
                    if (l instanceof IUnityAdsExtendedListener) {
                        ((IUnityAdsExtendedListener) l).onUnityAdsPlacementStateChanged(placementId, old, PlacementState.READY);
                    }
                    l.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static void show(Activity activity, final String placementId) {
        final boolean ready;
        synchronized (UnityAds.class) {
            ready = isReady(placementId);
            if (ready) {
                STATES.put(placementId, PlacementState.NOT_AVAILABLE);
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener l : listeners()) {
                    if (ready) {
                        l.onUnityAdsStart(placementId);
                        l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                    } else {
                        l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                        l.onUnityAdsFinish(placementId, FinishState.ERROR);
                    }
                }
            }
        });
    }
}
