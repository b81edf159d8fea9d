// Stand-in for the AppLovin SDK (not served here): only the members this app calls.
package com.applovin.sdk;

/** A filled ad, as handed to the load listener. */
public class AppLovinAd {

    AppLovinAd() {
    }
}
