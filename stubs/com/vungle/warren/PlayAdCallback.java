// Stand-in for the Vungle SDK (not served here): only the members this app calls.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/** Events of Vungle.playAd, keyed by placement id. */
public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onAdEnd(String placementId);

    void onAdClick(String placementId);

    void onAdRewarded(String placementId);

    void onAdLeftApplication(String placementId);

    void onError(String placementId, VungleException exception);

    void onAdViewed(String placementId);
}
