/*
 * Wraps one ironSource demand-only rewarded video identified by key.adId. Loading, showing and the
 * availability check call IronSource directly. IRonManager forwards ironSource callbacks into the
 * on… methods, which relay them to the listener captured in show.
 */
package com.sdk.ad;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BAdListener;
import com.sdk.listener.BRewardedAdListener;

class IRonRewardAd extends AIron {
    /**
     * Set only by show and null before it, so show-phase events that arrive earlier are dropped.
     */
    private BRewardedAdListener rewardedAdListener;

    public IRonRewardAd(Activity activity, AdEntity adEntity) {
        super( activity, adEntity);
    }

    @Override
    public String type(){ return "reward"; }
    @Override
    protected void show(BAdListener baSdkListener) {
        // The cast assumes the caller passes a BRewardedAdListener; any other BAdListener throws
        // ClassCastException here.
        rewardedAdListener = (BRewardedAdListener) baSdkListener;
        IronSource.showISDemandOnlyRewardedVideo(key.adId);
    }

    @Override
    protected void loadAdChild() {
        String adm = key.payload;
        // A non-empty payload is loaded as ad markup. A null or empty payload falls back to a
        // plain load by id.
        if(adm!=null&&!adm.isEmpty()) {
            IronSource.loadISDemandOnlyRewardedVideoWithAdm(key.adId,adm);
        }else {
            IronSource.loadISDemandOnlyRewardedVideo(key.adId);
        }
    }

    @Override
    public boolean isRead() {
        return IronSource.isISDemandOnlyRewardedVideoAvailable(key.adId);
    }

    public void onRewardedVideoAdOpened() {
        if(rewardedAdListener!=null) {
            rewardedAdListener.onShowSuccess(entity);
        }
    }

    public void onRewardedVideoAdClosed() {
        if(rewardedAdListener!=null) {
            // Completion is reported on close, right before onClose, whether or not a reward
            // callback came first.
            rewardedAdListener.onRewardedVideoCompleted(entity);
            rewardedAdListener.onClose(entity);
        }
    }

    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        // The error message is written to entity before the listener check, so it is recorded even
        // when no listener exists.
        entity.msg = ironSourceError.getErrorMessage();
        if(rewardedAdListener!=null) {
            rewardedAdListener.onError(entity);
        }
    }

    public void onRewardedVideoAdClicked() {
        if(rewardedAdListener!=null) {
            rewardedAdListener.onAdClicked(entity);
        }
    }

    public void onRewardedVideoAdRewarded() {
        if(rewardedAdListener!=null) {
            rewardedAdListener.onRewardedUserEarnedReward(entity);
        }
    }
}
