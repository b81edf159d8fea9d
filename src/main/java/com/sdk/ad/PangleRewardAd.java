/*
 * Loads and shows a Pangle rewarded video. loadAdChild clears any previous video and requests a
 * new one through the shared TTAdNative, storing it on success so isRead turns true. show casts
 * the caller's listener to BRewardedAdListener, attaches Pangle's interaction callbacks and plays
 * the video. It forwards show, click, close, completion, playback error and verified reward to
 * that listener with this ad's entity.
 */
package com.sdk.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sdk.entities.AdEntity;
import com.sdk.entities.AdError;
import com.sdk.listener.BAdListener;
import com.sdk.listener.BRewardedAdListener;

class PangleRewardAd extends APangle {
    private TTRewardVideoAd mttRewardVideoAd;

    public PangleRewardAd(Activity activity, AdEntity entity, TTAdNative adManager) {
        super(activity, entity, adManager);
    }

    private BRewardedAdListener rewardedAdListener;
    @Override
    protected void show(BAdListener listener) {
        // The caller must pass a BRewardedAdListener, or a ClassCastException is thrown; a null
        // listener casts fine and every callback then does nothing. show also expects a loaded
        // video, as mttRewardVideoAd is used without a check.
        this.rewardedAdListener = (BRewardedAdListener) listener;
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener () {

            @Override
            public void onAdShow() {
                if (rewardedAdListener != null) {
                    rewardedAdListener.onShowSuccess(entity);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (rewardedAdListener != null) {
                    rewardedAdListener.onAdClicked(entity);
                }
            }

            @Override
            public void onAdClose() {
                if (rewardedAdListener != null) {
                    rewardedAdListener.onClose(entity);
                }
            }

            @Override
            public void onVideoComplete() {
                if (rewardedAdListener != null) {
                    rewardedAdListener.onRewardedVideoCompleted(entity);
                }
            }

            @Override
            public void onVideoError() {
                if (rewardedAdListener != null) {
                    rewardedAdListener.onError(entity);
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // Only a verified reward is forwarded; the amount, name and error details are
                // dropped, so a rewardVerify of false produces no callback at all.
                if (rewardVerify && rewardedAdListener != null) {
                    rewardedAdListener.onRewardedUserEarnedReward(entity);
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        mttRewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    protected void loadAdChild() {
        // Reset so isRead is false until onRewardVideoAdLoad stores the new video.
        mttRewardVideoAd = null;
        AdSlot adSlot = buildAdSlotReq();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The platform code is kept on the AdError alongside Pangle's message.
                AdError adError = new AdError(message);
                adError.setPlatformCode(code);
                loadFailed(adError);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mttRewardVideoAd = ttRewardVideoAd;
                loadSuccess();
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    @Override
    public boolean isRead() {
        return mttRewardVideoAd != null;
    }

    @Override
    public String type() {
        return "reward";
    }
}
