// Stand-in for the Facebook Audience Network SDK (not served here): only the members this app calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Not an SDK type: the state shared by InterstitialAd and RewardedVideoAd. Every load fills; the
 * ad is loaded from the fill until it is shown, and invalidated once shown. Callbacks go to the
 * listener of the last load, posted on the main looper.
 */
abstract class FullScreenAd implements Ad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean invalidated;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    /** Plays a shown ad's callbacks in order. */
    abstract void play(AdListener listener);

    void load(String bid, final AdListener listener) {
        Log.d("AudienceNetwork", "load " + placementId + (bid != null ? " by bid" : ""));
        this.listener = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                invalidated = false;
                if (listener != null) {
                    listener.onAdLoaded(FullScreenAd.this);
                }
            }
        });
    }

    public boolean show() {
        final boolean ready = isAdLoaded() && !isAdInvalidated();
        final AdListener l = listener;
        if (ready) {
            loaded = false;
            invalidated = true;
        }
        if (l == null) {
            Log.w("AudienceNetwork", "show " + placementId + " without a listener");
            return ready;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    play(l);
                } else {
                    l.onError(FullScreenAd.this, new AdError(2001, "Ad not loaded"));
                }
            }
        });
        return ready;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }
}
