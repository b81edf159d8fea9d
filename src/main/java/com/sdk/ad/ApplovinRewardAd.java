/*
 * Wraps an AppLovin incentivized interstitial as a rewarded ad on top of AApplovin, which supplies
 * entity, key, activity and the loadSuccess/loadFailed hooks. The class acts as its own AppLovin
 * load, reward, playback, display and click listener. Loading goes either through a bid token or a
 * plain placement preload, and adReceived stores the returned ad, which is the only readiness
 * state. After show, each callback forwards to the BRewardedAdListener captured at show time,
 * passing the shared entity.
 */
package com.sdk.ad;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.sdk.entities.AdEntity;
import com.sdk.listener.BAdListener;
import com.sdk.listener.BRewardedAdListener;

import java.util.Map;

class ApplovinRewardAd extends AApplovin
        implements AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener, AppLovinAdDisplayListener,
        AppLovinAdClickListener, AppLovinAdLoadListener {

    AppLovinIncentivizedInterstitial videoAd;
    private BRewardedAdListener rewardedAdListener;
    private AppLovinAd appLovinAd;
    /**
     * Fixed at construction; decides between token-based loading and placement preloading.
     */
    private boolean bid = false;

    public ApplovinRewardAd(Activity activity, AdEntity adEntity, AppLovinSdk appLovinSdk) {
        super(activity, adEntity, appLovinSdk);
        // Example: a null or "" payload gives false, and any non-empty string gives true.
        bid = adEntity.payload != null && !adEntity.payload.isEmpty() ? true : false;
        // Bid ads are created from the activity alone because the ad is later fetched by token;
        // non-bid ads are bound to placement adEntity.adId and the given SDK instance.
        videoAd = bid ? AppLovinIncentivizedInterstitial.create(activity) :
                AppLovinIncentivizedInterstitial.create(adEntity.adId, appLovinSdk);
    }

    @Override
    protected void show(BAdListener listener) {
        rewardedAdListener = (BRewardedAdListener) listener;
        // Null both before any load finishes and after a shown ad was cleared, so a second show
        // without reloading reports "not load" through onError.
        if (appLovinAd == null) {
            entity.msg = "not load";
            if (rewardedAdListener != null) {
                rewardedAdListener.onError(entity);
            }
            return;
        }
        // Shows the ad stored by adReceived. The listener is set first so that display callbacks
        // can reach it. The ad is spent, so isRead is false until the next load completes.
        videoAd.show(appLovinAd, activity, this, this, this, this);
        appLovinAd = null;
    }

    @Override
    protected void loadAdChild() {
        if(bid){
            // Bid path loads by the token in key.payload through the SDK instance for the
            // activity, so adReceived or failedToReceiveAd ends the load.
            AppLovinSdk.getInstance(activity)
                    .getAdService()
                    .loadNextAdForAdToken(key.payload,this);
            return;
        }
        // Non-bid path preloads the placement and ends in the same two load callbacks.
        videoAd.preload(this);
    }

    @Override
    public boolean isRead() {
        // Ready from adReceived until the ad is shown.
        return appLovinAd != null;
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
        // Reward is granted only on this verified callback; over-quota, rejected,
        // failed-validation and declined outcomes send nothing to the listener.
        if (rewardedAdListener != null) {
            rewardedAdListener.onRewardedUserEarnedReward(entity);
        }
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {

    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {

    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int i) {

    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
        // Reports completion whenever playback ends; neither parameter is checked.
        if (rewardedAdListener != null) {
            rewardedAdListener.onRewardedVideoCompleted(entity);
        }
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        if (rewardedAdListener != null) {
            rewardedAdListener.onShowSuccess(entity);
        }
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        if (rewardedAdListener != null) {
            rewardedAdListener.onClose(entity);
        }
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        if (rewardedAdListener != null) {
            rewardedAdListener.onAdClicked(entity);
        }

    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // A later adReceived replaces an earlier ad that was never shown.
        this.appLovinAd = appLovinAd;
        loadSuccess();
    }

    @Override
    public void failedToReceiveAd(int i) {
        // The numeric AppLovin error code is turned into text by the base class helper.
        loadFailed(getErrorString(i));
    }

    @Override
    public String type() {
        return "reward";
    }
}
