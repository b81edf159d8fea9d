// Stand-in for the Vungle SDK (not served here): only the members this app calls.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry point. Init succeeds when given an app id (and fails without one) and every load fills; a
 * placement can play from its fill until it is played. Callbacks are posted on the main looper.
 */
public final class Vungle {
    private static final String TAG = "Vungle";
    private static final int CODE_NOT_READY = 1;
    private static final int CODE_MISSING_APP_ID = 2;
    private static final Set<String> loaded = new HashSet<>();

    private Vungle() {
    }

    public static void init(String appId, Context context, final InitCallback callback, VungleSettings settings) {
        Log.d(TAG, "init " + appId + ", min space for init " + settings.minimumSpaceForInit
                + ", for ad " + settings.minimumSpaceForAd + ", android id opt-out " + settings.androidIdOptOut);
        if (appId == null || appId.isEmpty()) {
            post(() -> callback.onError(new VungleException(CODE_MISSING_APP_ID, "App id is missing")));
            return;
        }
        post(() -> callback.onSuccess());
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(() -> {
            loaded.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    /** The config is not used here (callers pass null). Every placement plays as a rewarded one. */
    public static void playAd(final String placementId, Object adConfig, final PlayAdCallback callback) {
        final boolean ready = loaded.remove(placementId);
        post(() -> {
            if (!ready) {
                callback.onError(placementId, new VungleException(CODE_NOT_READY, "Ad not ready for placement " + placementId));
                return;
            }
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
