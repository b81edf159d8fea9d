/*
 * Base for Unity Ads placements, which the UnityAds API addresses by key.adId. Readiness is never
 * cached: isRead asks UnityAds.isReady every time. The public onUnityAds methods receive Unity
 * events and pass them to loadSuccess, loadFailed or the listener saved by show. Playback events
 * that arrive before show are dropped because adListener is still null.
 */
package com.sdk.ad;

import android.app.Activity;

import com.sdk.entities.AdEntity;
import com.sdk.entities.AdError;
import com.sdk.listener.BAdListener;
import com.sdk.listener.BRewardedAdListener;
import com.sdk.utils.Constants;
import com.sdk.utils.L;
import com.unity3d.ads.UnityAds;

abstract class AUnity extends AdAbs {
    /**
     * Listener from the latest show call; each playback callback does nothing while it is null.
     */
    BAdListener adListener;

    public AUnity(Activity activity, AdEntity entity) {
        super(activity, entity);
    }

    @Override
    public final long timeout() {
        return control != null && control.adValidTime > 0 ? control.adValidTime : 3600000L;
    }

    /**
     * UnityAds 加载成功
     */
    public final void onUnityAdsReady() {
        // The load listener is notified directly, and then loadSuccess is called as well.
        if (this.loadListener != null) {
            this.loadListener.onAdLoadSuccess();
        }
        loadSuccess();
    }

    @Override
    protected void show(BAdListener adListener) {
        this.adListener = adListener;
        // If the placement is not ready, UnityAds is not called: entity.msg is set to "no read"
        // and onError is reported.
        if (isRead()) {
            UnityAds.show(activity, key.adId);
        } else {
            if (this.adListener != null) {
                entity.msg = "no read";
                this.adListener.onError(entity);
            }
        }
    }

    @Override
    protected void loadAdChild() {
        // An already-ready placement reports success at once without a new load. Otherwise success
        // comes later through onUnityAdsReady or onUnityAdsPlacementStateChanged.
        if (UnityAds.isReady(key.adId)) {
            loadSuccess();
        } else {
            UnityAds.load(key.adId);
        }
    }

    @Override
    public boolean isRead() {
        return UnityAds.isReady(key.adId);
    }


    public void onUnityAdsStart() {
        if (this.adListener != null) {
            this.adListener.onShowSuccess(entity);
        }
    }


    public void onUnityAdsFinish(UnityAds.FinishState finishState) {
        // COMPLETED grants the reward, reports completion and closes. SKIPPED reports completion
        // without a reward and closes. ERROR only calls onError, and any other state is handled
        // like COMPLETED. entity.msg is set in every branch except COMPLETED.
        if (finishState == UnityAds.FinishState.COMPLETED) {
            L.i("onUnityAdsFinish", "onRewardedVideoCompleted");
            if (this.adListener != null) {
                if (this.adListener instanceof BRewardedAdListener) {
                    ((BRewardedAdListener) this.adListener).onRewardedUserEarnedReward(entity);
                    ((BRewardedAdListener) this.adListener).onRewardedVideoCompleted(entity);
                }
                this.adListener.onClose(entity);
            }
        } else if (finishState == UnityAds.FinishState.SKIPPED) {
            L.i("onUnityAdsFinish", "onRewardedVideos kipped");
            entity.msg = "kipped";
            if (this.adListener != null) {
                if (this.adListener instanceof BRewardedAdListener) {
                    ((BRewardedAdListener) this.adListener).onRewardedVideoCompleted(entity);
                }
                this.adListener.onClose(entity);
            }
        } else if (finishState == UnityAds.FinishState.ERROR) {
            L.i("onUnityAdsFinish", "onRewardedVideos error");
            entity.msg = "error";
            if (this.adListener != null) {
                this.adListener.onError(entity);
            }
        } else {
            L.i("onUnityAdsFinish", "onRewardedVideos other");
            entity.msg = "other";
            if (this.adListener != null) {
                if (this.adListener instanceof BRewardedAdListener) {
                    ((BRewardedAdListener) this.adListener).onRewardedUserEarnedReward(entity);
                    ((BRewardedAdListener) this.adListener).onRewardedVideoCompleted(entity);
                }
                this.adListener.onClose(entity);
            }
        }
    }

    public void onUnityAdsClick() {
        if (this.adListener != null) {
            this.adListener.onAdClicked(entity);
        }
    }

    public void onUnityAdsPlacementStateChanged(UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        // A repeat of the same state, or a move to WAITING, is ignored. Otherwise the current
        // isReady result chooses between loadSuccess and loadFailed, and the failure message is
        // the new state's name.
        if (!newState.equals(oldState) && !newState.equals(UnityAds.PlacementState.WAITING)) {
            L.i("onUnityAdsPlacementStateChanged", " oldState : " + oldState.name() + " newState: " + newState.name() + " " + UnityAds.isReady(key.adId));
            if (UnityAds.isReady(key.adId)) {
                loadSuccess();
            } else {
                loadFailed(new AdError(newState.name()));
            }
        }
    }

    @Override
    public final String channel() {
        return Constants.UNITY;
    }
}
