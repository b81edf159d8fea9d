// Stand-in for the AppLovin SDK (not served here): only the members this app calls.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

/** Shows a given ad: displayed then hidden, posted on the main looper. */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;

    AppLovinInterstitialAdDialog() {
    }

    /** Nothing is clicked here, so the listener is never called. */
    public void setAdClickListener(AppLovinAdClickListener clickListener) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /**
     * No ad, or one displayed before: nothing is shown and no listener hears of it (this listener set has no
     * failure callback).
     */
    public void showAndRender(final AppLovinAd ad) {
        if (ad == null || !AppLovinIncentivizedInterstitial.DISPLAYED.add(ad)) {
            Log.w("AppLovinInterstitial", "showAndRender without an ad to display");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                    displayListener.adHidden(ad);
                }
            }
        });
    }
}
