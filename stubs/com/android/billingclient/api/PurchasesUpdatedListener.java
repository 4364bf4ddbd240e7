// Stand-in for Google Play Billing's PurchasesUpdatedListener: told when the store reports the end of a purchase.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
