// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads.rewarded;

/** Handed to the reward listener; the app reads nothing from it. */
public class RewardItem {
}
