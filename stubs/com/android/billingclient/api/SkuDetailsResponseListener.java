// Stand-in for the Play Billing Library (not served here): only the members this app calls.
package com.android.billingclient.api;

import java.util.List;

/** Answer to querySkuDetailsAsync, on the main looper. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
