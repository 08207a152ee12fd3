package com.lorsaria.contacttopdf.datalayers.serverad;

/**
 * Told whether the ad server's response held ads (BaseBillingActivity.fetchServerAds).
 */
public interface OnAdLoaded {
    void adLoad(boolean loaded);
}
