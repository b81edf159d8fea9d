// Stand-in for the Fyber Marketplace SDK (not served here): only the members this app calls.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** SDK entry point: initialisation succeeds, reported on the main looper. */
public final class InneractiveAdManager {
    private InneractiveAdManager() {
    }

    public static void initialize(Context context, String appId, final OnFyberMarketplaceInitializedListener listener) {
        Log.d("InneractiveAdManager", "initialize " + appId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onFyberMarketplaceInitialized(
                OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY));
    }
}
