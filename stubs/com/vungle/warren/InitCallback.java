// Stand-in for the Vungle SDK (not served here): only the members this app calls.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/** Outcome of Vungle.init. */
public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
