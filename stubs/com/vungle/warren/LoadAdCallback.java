// Stand-in for the Vungle SDK (not served here): only the members this app calls.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/** Outcome of Vungle.loadAd, keyed by placement id. */
public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
