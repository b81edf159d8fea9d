// Stand-in for the Facebook Audience Network SDK (not served here): only the members this app calls.
package com.facebook.ads;

import android.content.Context;

/** Shown: displayed, impression, dismissed. */
public class InterstitialAd extends FullScreenAd {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        load(config.bid, config.listener);
    }

    /**
     * All three callbacks fire at once in this stub, in one posted task; the real SDK reports
     * dismissal only when the user closes the ad.
     */
    @Override
    void play(AdListener l) {
        InterstitialAdListener listener = (InterstitialAdListener) l;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }

    public static class InterstitialLoadAdConfig {
        String bid;
        InterstitialAdListener listener;

        InterstitialLoadAdConfig() {
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private final InterstitialLoadAdConfig config = new InterstitialLoadAdConfig();

        InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withBid(String bid) {
            config.bid = bid;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            config.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return config;
        }
    }
}
