/*
 * Loads and shows a Pangle full-screen video as an interstitial. loadAdChild asks the shared
 * TTAdNative for a video and stores it on success, which makes isRead true. show then attaches a
 * listener that forwards show, click and close events, with this ad's entity, to the caller's
 * BAdListener, and plays the video on the activity.
 */
package com.sdk.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.sdk.entities.AdEntity;
import com.sdk.entities.AdError;
import com.sdk.listener.BAdListener;

class PangleInterstitialAd extends APangle {
    public PangleInterstitialAd(Activity activity, AdEntity entity, TTAdNative mTTAdNative) {
        super(activity, entity, mTTAdNative);
    }

    TTFullScreenVideoAd mTTAd;
    @Override
    protected void loadAdChild() {
        // Cleared first so isRead reports false while a new load is pending or after it fails.
        mTTAd = null;
        AdSlot adSlot = buildAdSlotReq();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Platform errors become an AdError carrying Pangle's code before being reported
                // through loadFailed.
                AdError adError = new AdError(message);
                adError.setPlatformCode(code);
                loadFailed(adError);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mTTAd = ad;
                loadSuccess();
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    @Override
    public String type() {
        return "interstitial";
    }

    @Override
    public boolean isRead() {
        return mTTAd != null;
    }

    BAdListener listener;
    @Override
    protected void show(BAdListener listener) {
        // Kept in a field that each callback reads, so a null listener simply drops events; show
        // must run only after isRead is true, since mTTAd is used without a check.
        this.listener = listener;
        mTTAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (PangleInterstitialAd.this.listener != null) {
                    PangleInterstitialAd.this.listener.onShowSuccess(entity);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (PangleInterstitialAd.this.listener != null) {
                    PangleInterstitialAd.this.listener.onAdClicked(entity);
                }
            }

            @Override
            public void onAdClose() {
                if (PangleInterstitialAd.this.listener != null) {
                    PangleInterstitialAd.this.listener.onClose(entity);
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        mTTAd.showFullScreenVideoAd(activity);
    }
}
