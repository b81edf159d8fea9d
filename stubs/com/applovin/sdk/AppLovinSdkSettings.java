// Stand-in for the AppLovin SDK (not served here): only the members this app calls.
package com.applovin.sdk;

import android.content.Context;

/** SDK settings; the app sets none. */
public class AppLovinSdkSettings {

    public AppLovinSdkSettings(Context context) {
    }
}
