// Stand-in for the Play Billing Library (not served here): only the members this app calls.
package com.android.billingclient.api;

/** Answer to startConnection, on the main looper. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
