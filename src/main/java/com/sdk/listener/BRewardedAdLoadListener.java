/*
 * Rewarded ad load state, reported as a single boolean.
 */
package com.sdk.listener;

public interface BRewardedAdLoadListener {

    void onRewardedAdLoadChange(boolean isLoaded);

}
