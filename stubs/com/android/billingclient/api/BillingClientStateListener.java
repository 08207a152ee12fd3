/*
 * Stand-in for Google Play Billing's BillingClientStateListener (not rebuilt here): the members the app calls.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
