// Stand-in for the AppLovin SDK (not served here): only the members this app calls.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** One shared SDK instance, whatever key or context is given. */
public class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return getInstance(context);
    }

    public void initializeSdk() {
        Log.d("AppLovinSdk", "initialized");
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
