package com.android.billingclient.api;

/**
 * Test code alone makes the billing stand-in's store hold a purchase.
 */
public class TestStore {

    public static void add(int purchaseState, boolean acknowledged) throws Exception {
        BillingClient.storePurchases.add(new Purchase("{\"productIds\":[\"ad_free\"],\"purchaseState\":" + purchaseState
                + ",\"acknowledged\":" + acknowledged + ",\"purchaseToken\":\"token\"}", ""));
    }

    public static void clear() {
        BillingClient.storePurchases.clear();
    }
}
