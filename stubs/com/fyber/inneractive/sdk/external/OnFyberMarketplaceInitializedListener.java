// Stand-in for the Fyber Marketplace SDK (not served here): only the members this app calls.
package com.fyber.inneractive.sdk.external;

/** Outcome of InneractiveAdManager.initialize. */
public interface OnFyberMarketplaceInitializedListener {
    /** Only the outcome this stand-in produces. */
    enum FyberInitStatus { SUCCESSFULLY }

    void onFyberMarketplaceInitialized(FyberInitStatus status);
}
