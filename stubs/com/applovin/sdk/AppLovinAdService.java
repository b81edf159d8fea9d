// Stand-in for the AppLovin SDK (not served here): only the members this app calls.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/** Every load fills, answered on the main looper. */
public class AppLovinAdService {

    AppLovinAdService() {
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        fill(listener);
    }

    public void loadNextAdForAdToken(String adToken, AppLovinAdLoadListener listener) {
        fill(listener);
    }

    private void fill(final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.adReceived(new AppLovinAd());
            }
        });
    }
}
