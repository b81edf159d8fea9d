// Stand-in for the Play Billing Library (not served here): only the members this app calls.
package com.android.billingclient.api;

/** Answer to acknowledgePurchase, on the main looper. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
