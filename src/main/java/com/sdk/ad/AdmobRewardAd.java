/*
 * Loads and shows an AdMob rewarded ad and reports its events to a rewarded-ad listener.
 * loadAdChild builds a plain request and keeps the loaded ad. A null ad counts as a failed load.
 * show installs a full-screen callback, displays the ad with a reward listener and drops the
 * reference at once, so each ad is shown a single time. Reward, completion, close and error events
 * all go through the listener field set by show.
 */
package com.sdk.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.sdk.entities.AdEntity;
import com.sdk.entities.AdError;
import com.sdk.listener.BAdListener;
import com.sdk.listener.BRewardedAdListener;

class AdmobRewardAd extends AAdmob {

    RewardedAd rewardedAd;
    /**
     * Holds the listener given to show; only BRewardedAdListener instances fit here, since show
     * casts to that type.
     */
    private BRewardedAdListener listener;

    private boolean userConsent = false;
    private Boolean uSPrivacyLimit = false;

    public AdmobRewardAd(Activity activity, AdEntity entity,boolean userConsent,Boolean uSPrivacyLimit) {
        super(activity, entity);
        // Runs the inherited reset before the consent values are assigned.
        reset();
        this.userConsent = userConsent;
        this.uSPrivacyLimit = uSPrivacyLimit;
    }

    public AdmobRewardAd(Activity activity, AdEntity entity) {
        this(activity, entity, false, null);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    protected void loadAdChild() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // The request carries no network extras, whatever consent values were passed to the
        // constructor.
        RewardedAd.load(activity, key.adId, builder.build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                super.onAdLoaded(AdmobRewardAd.this.rewardedAd);
                AdmobRewardAd.this.rewardedAd = rewardedAd;
                // A null ad in a success callback is reported as a load failure with the message
                // "no ready".
                if (AdmobRewardAd.this.rewardedAd != null) {
                    loadSuccess();
                } else {
                    loadFailed(new AdError("no ready"));
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                loadFailed(AdMobErrorUtil.getErrorString(loadAdError.getCode()));
            }
        });
    }

    @Override
    protected void show(BAdListener listener) {
        // The cast runs before the loaded check, so a listener of the wrong type throws
        // ClassCastException even when nothing is loaded.
        this.listener = (BRewardedAdListener) listener;
        if (rewardedAd == null) {
            entity.msg = "not load";
            // This error path has no null check, so show needs a non-null listener.
            this.listener.onError(entity);
            return;
        }
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // The message is written to entity before the listener check, so the entity holds
                // the error even when nobody is told.
                entity.msg = AdMobErrorUtil.getErrorString(adError.getCode()).toString();
                rewardedAd = null;
                if (AdmobRewardAd.this.listener == null) {
                    return;
                }
                AdmobRewardAd.this.listener.onError(entity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                if (AdmobRewardAd.this.listener == null) {
                    return;
                }
                AdmobRewardAd.this.listener.onShowSuccess(entity);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                rewardedAd = null;
                if (AdmobRewardAd.this.listener == null) {
                    return;
                }
                // Dismissal always reports completion before close, whether or not a reward was
                // earned; the earned reward arrives separately through the listener passed to
                // show.
                AdmobRewardAd.this.listener.onRewardedVideoCompleted(entity);
                AdmobRewardAd.this.listener.onClose(entity);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });

        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                if (AdmobRewardAd.this.listener == null) {
                    return;
                }
                // Fires from the SDK's reward callback, independently of the order of the
                // full-screen callbacks.
                AdmobRewardAd.this.listener.onRewardedUserEarnedReward(entity);
            }
        });

        // Cleared right after show, so isRead turns false while the ad is still displaying; the
        // callbacks above hold no reference to the field's value.
        rewardedAd = null;
    }

    @Override
    public boolean isRead() {
        return rewardedAd != null;
    }

    @Override
    public String type() {
        return "reward";
    }


}
