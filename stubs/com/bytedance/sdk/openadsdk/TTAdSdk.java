// Stand-in for the Pangle ad SDK (not served here): only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/** SDK entry point: init (no completion callback in this form) and the shared ad manager. */
public final class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        Log.d("TTAdSdk", "init " + config.appId + " for " + config.appName);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
