package com.lorsaria.contacttopdf.activities;

/**
 * The base of the app's screens after the splash: the billing, consent, ad and navigation helpers
 * of BaseBillingActivity.
 */
public abstract class BaseActivity extends BaseBillingActivity {
}
