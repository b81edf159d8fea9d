// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls.
package com.google.ads.mediation.admob;

/** The AdMob network itself, under which a request carries its extras. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
