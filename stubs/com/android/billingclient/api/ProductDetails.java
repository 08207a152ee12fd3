/*
 * Stand-in for Google Play Billing's ProductDetails (not rebuilt here): the members the app calls.
 */
package com.android.billingclient.api;

public class ProductDetails {

    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
