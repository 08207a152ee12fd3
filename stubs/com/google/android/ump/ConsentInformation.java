/*
 * Stand-in for the User Messaging Platform's ConsentInformation (consent is not rebuilt here): the update succeeds, consent is not required and ads may be requested.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public interface ConsentStatus {
        int NOT_REQUIRED = 1;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        UserMessagingPlatform.post(successListener::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        return ConsentStatus.NOT_REQUIRED;
    }

    public boolean canRequestAds() {
        return true;
    }
}
