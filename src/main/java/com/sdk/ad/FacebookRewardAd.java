/*
 * Audience Network rewarded video wrapper for AFacebook, built like the interstitial wrapper.
 * reset creates a RewardedVideoAd and load config with an optional bid payload and this object as
 * listener, and loadAdChild loads with it. Later callbacks go to the BRewardedAdListener captured
 * by show, each guarded against null. Errors end the load while the base loading flag is set and
 * go to the show listener otherwise.
 */
package com.sdk.ad;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BAdListener;
import com.sdk.listener.BRewardedAdListener;
import com.sdk.utils.L;

class FacebookRewardAd extends AFacebook implements RewardedVideoAdListener {

    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoAd.RewardedVideoAdLoadConfigBuilder configBuilder;
    private BRewardedAdListener listener;

    public FacebookRewardAd(Activity activity, AdEntity adEntity) {
        super(activity, adEntity);
        reset();
    }

    public void reset() {
        rewardedVideoAd = new RewardedVideoAd(activity, key.adId);
        configBuilder = rewardedVideoAd.buildLoadAdConfig();
        if (key.payload != null && !key.payload.isEmpty()) {
            configBuilder.withBid(key.payload);
            // Logs which load mode was chosen for this placement.
            L.d("Facebook", "bid");
        } else {
            L.d("Facebook", "no bid");
        }
        configBuilder.withAdListener(FacebookRewardAd.this);
    }

    @Override
    protected void loadAdChild() {
        rewardedVideoAd.loadAd(configBuilder.build());
    }

    @Override
    protected void show(BAdListener listener) {
        // The caller must pass a BRewardedAdListener, or this cast throws ClassCastException.
        this.listener = (BRewardedAdListener) listener;
        rewardedVideoAd.show();
    }


    @Override
    public void onRewardedVideoCompleted() {
        if (listener == null) return;
        // The reward is reported before completion, both from this one Facebook callback.
        listener.onRewardedUserEarnedReward(entity);
        listener.onRewardedVideoCompleted(entity);
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
        if (listener == null) return;
        listener.onShowSuccess(entity);
    }

    @Override
    public void onRewardedVideoClosed() {
        if (listener == null) return;
        listener.onClose(entity);
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {
        // Same split as the interstitial: load failure while loading, show error afterwards.
        if (loading) {
            loadFailed(fb2sdk(adError));
        } else {
            entity.msg = adError.getErrorMessage();
            if (listener != null) {
                listener.onError(entity);
            }
        }
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // Success only if Facebook also reports the ad loaded; otherwise the load fails with "not
        // ready".
        if (rewardedVideoAd.isAdLoaded()) {
            loadSuccess();
        } else {
            loadFailed(new com.sdk.entities.AdError("not ready"));
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {
        if (listener == null) return;
        listener.onAdClicked(entity);
    }

    @Override
    public boolean isRead() {
        // Ready only while loaded and not invalidated, checked live on every call.
        return rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }


    @Override
    public String type() {
        return "reward";
    }
}
