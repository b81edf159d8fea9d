// Stand-in for the Vungle SDK (not served here): only the members this app calls.
package com.vungle.warren;

/** Init options: minimum free storage for init and for an ad, and Android id opt-out. */
public class VungleSettings {
    long minimumSpaceForAd;
    long minimumSpaceForInit;
    boolean androidIdOptOut;

    public static class Builder {
        private final VungleSettings settings = new VungleSettings();

        public Builder setMinimumSpaceForAd(long bytes) {
            settings.minimumSpaceForAd = bytes;
            return this;
        }

        public Builder setMinimumSpaceForInit(long bytes) {
            settings.minimumSpaceForInit = bytes;
            return this;
        }

        public Builder setAndroidIdOptOut(boolean optOut) {
            settings.androidIdOptOut = optOut;
            return this;
        }

        public VungleSettings build() {
            return settings;
        }
    }
}
