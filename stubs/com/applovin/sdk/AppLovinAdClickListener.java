// Stand-in for the AppLovin SDK (not served here): only the members this app calls.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
