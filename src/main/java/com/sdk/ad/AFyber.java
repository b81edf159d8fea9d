/*
 * Runs a Fyber (Inneractive) full-screen ad spot through the SDK's ad lifecycle. reset builds a
 * fresh spot with a fullscreen unit controller, and loadAdChild requests an ad on that spot and
 * sets read on success. show takes the selected unit controller and wires its display, video and
 * reward events to the caller's BAdListener, then shows the ad in the activity. The read flag is
 * the only readiness state: only the request callback sets it and reset clears it. The constructor
 * calls reset, so a spot exists before any load.
 */
package com.sdk.ad;

import android.app.Activity;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.sdk.entities.AdEntity;
import com.sdk.entities.AdError;
import com.sdk.fyber.BuildConfig;
import com.sdk.listener.BAdListener;
import com.sdk.listener.BRewardedAdListener;
import com.sdk.utils.Constants;

public abstract class AFyber extends AdAbs {

    private static final String TAG = "AFyber";
    private static final boolean DEBUG = false;
    private InneractiveAdSpot inneractiveAdSpot;
    /**
     * Set to true only by a successful ad request. isRead reports it and reset clears it.
     */
    protected boolean read = false;
    private BAdListener listener;

    public AFyber(Activity context, AdEntity entity) {
        super(context, entity);
        reset();
    }

    @Override
    public void reset() {
        // Any earlier spot is destroyed before a new one is created, so each load cycle works on
        // its own spot.
        super.reset();
        read = false;

        if (inneractiveAdSpot != null) {
            inneractiveAdSpot.destroy();
            inneractiveAdSpot = null;
        }
        // A fullscreen unit controller is attached here because show casts the spot's selected
        // unit controller to InneractiveFullscreenUnitController. This reward listener is empty;
        // show sets its own on the selected controller.
        inneractiveAdSpot = InneractiveAdSpotManager.get().createSpot();
        InneractiveFullscreenUnitController unitController = new InneractiveFullscreenUnitController();
        unitController.setRewardedListener(new InneractiveFullScreenAdRewardedListener() {
            @Override
            public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
            }
        });
        inneractiveAdSpot.addUnitController(unitController);
    }


    @Override
    protected void loadAdChild() {
        // The request uses key.adId as the placement id. The mediation name and version are
        // stamped on the spot before requestAd is called.
        InneractiveAdRequest inneractiveAdRequest = new InneractiveAdRequest(key.adId);
        inneractiveAdSpot.setMediationName("SDK");
        inneractiveAdSpot.setMediationVersion(BuildConfig.VERSION_NAME);
        inneractiveAdSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                // read is set before loadSuccess, so any isRead check reached from loadSuccess
                // already sees true.
                read = true;
                loadSuccess();
            }

            @Override
            public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                // The name of the error enum constant becomes the AdError message, and no platform
                // code is attached.
                loadFailed(new AdError(inneractiveErrorCode.name()));
            }
        });
        inneractiveAdSpot.requestAd(inneractiveAdRequest);
    }

    @Override
    public boolean isRead() {
        return read;
    }

    @Override
    protected void show(final BAdListener listener) {
        // The listener is kept in the field and also captured by every callback below, which
        // forward events only when it is non-null. show dereferences the selected unit controller,
        // so a successful load must come first.
        this.listener = listener;
        InneractiveFullscreenUnitController fullscreenUnitController = (InneractiveFullscreenUnitController) inneractiveAdSpot.getSelectedUnitController();
        fullscreenUnitController.setEventsListener(new InneractiveFullscreenAdEventsListener() {
            @Override
            public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                if (listener != null) {
                    if (listener instanceof BRewardedAdListener) {
                        ((BRewardedAdListener) listener).onRewardedVideoCompleted(entity);
                    }
                    listener.onClose(entity);
                }

            }

            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            }

            @Override
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                if (listener != null) {
                    listener.onShowSuccess(entity);
                }
            }

            @Override
            public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                if (listener != null) {
                    listener.onAdClicked(entity);
                }
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
            }

            @Override
            public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                if (listener != null) {
                    // The display error's message is written into the shared entity before
                    // onError, because the listener reads the reason from entity.msg.
                    entity.msg = adDisplayError.getMessage();
                    listener.onError(entity);
                }
            }
        });
        // This controller covers playback completion and player errors, separate from the
        // unit-level events above.
        final InneractiveFullscreenVideoContentController videoContentController = new InneractiveFullscreenVideoContentController();
        videoContentController.setEventsListener(new VideoContentListener() {
            @Override
            public void onProgress(int totalNumberOfMillis, int millisCurrentPosition) {
            }

            @Override
            public void onCompleted() {
                if (listener != null) {
                    if (listener instanceof BRewardedAdListener) {
                        ((BRewardedAdListener) listener).onRewardedVideoCompleted(entity);
                    }
                }
            }

            @Override
            public void onPlayerError() {
                if (listener != null) {
                    entity.msg = "onPlayerError";
                    listener.onError(entity);
                }
            }
        });
        fullscreenUnitController.addContentController(videoContentController);
        // The reward goes only to listeners that are BRewardedAdListener instances; plain
        // BAdListener callers never hear about it.
        fullscreenUnitController.setRewardedListener(new InneractiveFullScreenAdRewardedListener() {
            @Override
            public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
                if (listener != null) {
                    if (listener instanceof BRewardedAdListener) {
                        ((BRewardedAdListener) listener).onRewardedUserEarnedReward(entity);
                    }
                }
            }
        });
        fullscreenUnitController.show(activity);
    }

    @Override
    public final long timeout() {
        // A missing control or a non-positive adValidTime falls back to the build-time TIME_OUT
        // constant of the Fyber module.
        return control != null && control.adValidTime > 0 ? control.adValidTime : BuildConfig.TIME_OUT;
    }

    @Override
    public String channel() {
        return Constants.FYBER;
    }
}
