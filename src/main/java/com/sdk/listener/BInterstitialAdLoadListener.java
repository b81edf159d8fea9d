/*
 * Interstitial load state, reported as a single boolean.
 */
package com.sdk.listener;

public interface BInterstitialAdLoadListener {

    void onInterstitialAdLoadChange(boolean isLoaded);

}
