// Stand-in for the Pangle ad SDK (not served here): only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A loaded rewarded video; it can be shown once. Showing fires show, video complete, reward
 * verified, close on the interaction listener (on the main looper); a second show fires onVideoError.
 */
public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final String codeId;
    private boolean shown;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final boolean first = !shown;
        shown = true;
        Log.d("TTRewardVideoAd", "show " + codeId + (first ? "" : " (already shown)"));
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (!first) {
                l.onVideoError();
                return;
            }
            l.onAdShow();
            l.onVideoComplete();
            // No reward amount or name is configured on the slot here.
            l.onRewardVerify(true, 0, "", 0, "");
            l.onAdClose();
        });
    }
}
