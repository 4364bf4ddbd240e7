// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener: told when the store answers an acknowledgement.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
