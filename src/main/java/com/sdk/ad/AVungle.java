/*
 * Base for Vungle placements keyed by key.adId. loadAdChild asks Vungle to load and sets the load
 * flag on success. show plays the ad and forwards start, click, error, reward and end events to
 * the stored BAdListener. isRead needs both the flag and Vungle.canPlayAd. Every callback that
 * changes state or notifies the listener first checks that the placement id equals key.adId, and
 * reset clears the flag so that a new load is needed.
 */
package com.sdk.ad;

import android.app.Activity;

import com.sdk.entities.AdEntity;
import com.sdk.entities.AdError;
import com.sdk.listener.BAdListener;
import com.sdk.listener.BRewardedAdListener;
import com.sdk.utils.Constants;
import com.sdk.utils.L;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

abstract class AVungle extends AdAbs {

    private static final String TAG = "vungle";
    /**
     * Set only by a successful load for this placement. Because isRead also checks canPlayAd, a
     * loaded ad that Vungle can no longer play still reads as not ready.
     */
    private boolean load = false;
    BAdListener listener;

    /**
     * Decides whether log writes anything; it starts as true.
     */
    private boolean debug = true;

    public AVungle(Activity activity, AdEntity entity) {
        super(activity, entity);
    }

    @Override
    public long timeout() {
        return control != null && control.adValidTime > 0 ? control.adValidTime : 3600000L;
    }

    @Override
    public void reset() {
        super.reset();
        load = false;
    }

    @Override
    public boolean isRead() {
        return load && Vungle.canPlayAd(key.adId);
    }

    @Override
    protected void loadAdChild() {
        log("loadAdChild");
        Vungle.loadAd(key.adId, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                // Load callbacks can report other placements, so only a matching id changes state
                // here.
                if (placementId.equals(key.adId)) {
                    load = true;
                    loadSuccess();
                }
            }

            @Override
            public void onError(String placementId, VungleException e) {
                if (placementId.equals(key.adId)) {
                    // The localized message and Vungle's exception code go into a new AdError.
                    AdError error = new AdError(e.getLocalizedMessage());
                    error.setPlatformCode(e.getExceptionCode());
                    loadFailed(error);
                }
            }
        });
    }

    @Override
    protected void show(final BAdListener listener) {
        this.listener = listener;
        // No play configuration is passed (null). Events are checked against key.adId because the
        // callback receives placement ids.
        Vungle.playAd(key.adId, null, new PlayAdCallback() {
            @Override
            public void onAdStart(String placementId) {
                log("onAdStart", placementId);
                if (AVungle.this.listener != null && placementId.equals(key.adId)) {
                    AVungle.this.listener.onShowSuccess(AVungle.this.entity);
                }
            }

            // This three-argument onAdEnd only logs; closing is handled by the single-argument
            // onAdEnd below.
            @Override
            public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                log("onAdEnd", placementReferenceId, wasSuccessfulView, wasCallToActionClicked);
            }

            @Override
            public void onError(String placementId, VungleException e) {
                log("onError", placementId);
                if (AVungle.this.listener != null && placementId.equals(key.adId)) {
                    AVungle.this.entity.msg = e.getLocalizedMessage();
                    AVungle.this.listener.onError(AVungle.this.entity);
                }
            }

            @Override
            public void onAdViewed(String placementId) {
                log("onAdViewed", placementId);

            }

            @Override
            public void onAdLeftApplication(String placementId) {
                log("onAdLeftApplication", placementId);
            }

            @Override
            public void onAdClick(String placementId) {
                log("onAdClick", placementId);
                if (AVungle.this.listener != null && placementId.equals(key.adId)) {
                    AVungle.this.listener.onAdClicked(AVungle.this.entity);
                }
            }

            // The end of the ad reports onRewardedVideoCompleted to rewarded listeners and then
            // onClose, whether or not onAdRewarded fired.
            @Override
            public void onAdEnd(String placementId) {
                log("onAdEnd", placementId);
                if (AVungle.this.listener != null && placementId.equals(key.adId)) {
                    if (AVungle.this.listener instanceof BRewardedAdListener) {
                        ((BRewardedAdListener) AVungle.this.listener).onRewardedVideoCompleted(AVungle.this.entity);
                    }
                    AVungle.this.listener.onClose(AVungle.this.entity);
                }
            }

            @Override
            public void onAdRewarded(String placementId) {
                log("onAdRewarded", placementId);
                if (AVungle.this.listener != null && placementId.equals(key.adId)) {
                    if (AVungle.this.listener instanceof BRewardedAdListener) {
                        ((BRewardedAdListener) AVungle.this.listener).onRewardedUserEarnedReward(AVungle.this.entity);
                    }
                }
            }
        });
    }

    /**
     * Joins the arguments, each followed by a space. For example, log("onAdStart", "p1") writes
     * "onAdStart p1 " under the vungle tag. Nothing is written when debug is false or no arguments
     * are given.
     */
    private void log(Object... arg) {
        if (debug && arg != null && arg.length > 0) {
            StringBuffer buffer = new StringBuffer();
            for (Object i : arg) {
                buffer.append(i).append(" ");
            }
            L.i(TAG, buffer.toString());
        }

    }

    @Override
    public String channel() {
        return Constants.VUNGLE;
    }
}
