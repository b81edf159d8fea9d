/*
 * Adds rewarded-video completion and earned-reward callbacks to the BAdListener set.
 */
package com.sdk.listener;

import com.sdk.entities.ResultEntity;

public interface BRewardedAdListener extends BAdListener {
    void onRewardedVideoCompleted(ResultEntity result);

    void onRewardedUserEarnedReward(ResultEntity result);
}
