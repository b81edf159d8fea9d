// Stand-in for the Play Billing Library (not served here): only the members this app calls.
package com.android.billingclient.api;

import java.util.List;

/** Gets every purchase flow's outcome, on the main looper. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
