// Stand-in for the Play Billing Library (not served here): only the members this app calls.
package com.android.billingclient.api;

/** Answer to consumeAsync, on the main looper. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
