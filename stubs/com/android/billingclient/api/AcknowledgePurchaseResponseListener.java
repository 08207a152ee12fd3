/*
 * Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (not rebuilt here): the members the app calls.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
