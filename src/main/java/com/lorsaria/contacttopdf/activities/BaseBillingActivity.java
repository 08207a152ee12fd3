/*
 * Runs the shared billing, consent and ad plumbing for the app's activities, built around a single
 * in-app product with the id "ad_free". While an activity is started, a connectivity receiver can
 * connect the billing client and restore purchases: a found "ad_free" purchase turns ads off,
 * otherwise the consent flow runs. New purchases come back through onPurchasesUpdated into
 * handlePurchases, which acknowledges them or updates stored flags. Most outcomes end in
 * notifyFlowFinished, which hands control to the subclass's completion callback on the UI thread.
 * State is shared through static fields, AppPref keys such as REMOVE_ADS_KEY and EEA_USER, and
 * AdConfig.canRequestAds.
 */
package com.lorsaria.contacttopdf.activities;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Purchase.PurchaseState;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lorsaria.contacttopdf.application.BaseApplication;
import com.lorsaria.contacttopdf.datalayers.model.AdDataResponse;
import com.lorsaria.contacttopdf.datalayers.model.AdsOfThisCategory;
import com.lorsaria.contacttopdf.datalayers.retrofit.ApiInterface;
import com.lorsaria.contacttopdf.datalayers.retrofit.RetrofitProvider;
import com.lorsaria.contacttopdf.datalayers.serverad.OnAdLoaded;
import com.lorsaria.contacttopdf.datalayers.storage.AppPref;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.callback.AdListener;
import app.util.AdConfig;
import app.common.lib.util.AdManager;
import app.util.AppUtils;
import app.util.StorageHelper;
import app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses supply the layout and the completion callback. Implementing both billing listeners
 * lets the billing client deliver purchase updates and purchase query results straight to this
 * activity.
 */
public abstract class BaseBillingActivity extends AppCompatActivity implements PurchasesUpdatedListener, PurchasesResponseListener {
    /**
     * Class names of started activities, shared by every subclass. Entries are added in onStart
     * and removed in onStop; remove drops one occurrence, so two started instances of one class
     * give two entries.
     */
    public static ArrayList<String> visibleActivities = new ArrayList<>();
    public static Handler handler = new Handler();

    /**
     * One-shot request that is consumed by whichever activity resumes next. That activity reloads
     * ads and clears the flag.
     */
    public static boolean shouldRefreshAds = false;

    /**
     * Posted one second after this instance starts or stops. If no activity is started by then,
     * firstLaunch becomes true. Example: A stops and B starts within that second, so the list
     * holds B and firstLaunch is cleared.
     */
    public Runnable visibilityResetTask = () -> {
        if (visibleActivities.size() == 0)
            BaseApplication.firstLaunch = true;
        else if (BaseApplication.firstLaunch)
            BaseApplication.firstLaunch = false;
    };

    /**
     * Null until the receiver, queryAdFreeProduct or restorePurchasesOnStart creates it.
     * restorePurchasesOnStart always replaces it with a new client.
     */
    private BillingClient billingClient;
    private Toast toast;
    String[] requiredPermissions =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Fires on connectivity and Wi-Fi state broadcasts while the activity is started. It acts only
     * if ad removal is not stored and ads cannot yet be requested.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppPref.getInstance(BaseBillingActivity.this).getValue("REMOVE_ADS_KEY", false) && !AdConfig.canRequestAds) {
                // Builds the client once and reuses it for later broadcasts.
                if (billingClient == null) {
                    billingClient = BillingClient.newBuilder(BaseBillingActivity.this)
                            .setListener(BaseBillingActivity.this)
                            .enablePendingPurchases()
                            .build();
                }

                // An already connected client is left alone, so restorePurchases runs only after a
                // fresh connection succeeds. A failed setup leads to no completion callback from
                // this path.
                if (!billingClient.isReady()) {
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                restorePurchases();
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                            // no-op
                        }
                    });
                }
            }
        }
    };
    /**
     * Receives the result of acknowledging a new purchase. Only an OK result stores ad removal,
     * clears the pending and EEA flags, blocks ad requests, drops the messaging token and reports
     * completion. Any other code changes nothing and invokes no callback.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = billingResult -> {
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            // purchase acknowledged
            AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
            AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", false);
            AppPref.getInstance(this).setValue("EEA_USER", false);
            AdConfig.canRequestAds = false;
            deleteMessagingToken();
            notifyFlowFinished();
        }
    };

    protected abstract Integer getLayoutId();

    /**
     * Cancelling before reposting keeps a single pending reset, so it runs 1000 ms after this
     * instance's last start or stop.
     */
    private void removeVisibleActivity() {
        visibleActivities.remove(getClass().getName());
        handler.removeCallbacks(visibilityResetTask);
        handler.postDelayed(visibilityResetTask, 1000);
    }

    private void addVisibleActivity() {
        visibleActivities.add(getClass().getName());
        handler.removeCallbacks(visibilityResetTask);
        handler.postDelayed(visibilityResetTask, 1000);
    }

    /**
     * Checks owned in-app purchases. The first purchase listing "ad_free" stores ad removal and
     * returns early. If none is found, requestConsent runs, and it ends in notifyFlowFinished
     * itself. The billing result code is not inspected, so only the purchase list decides the
     * outcome. A client that is not ready finishes at once.
     */
    private void restorePurchases() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    (billingResult, purchases) -> {
                        // Check all purchases for ad-free item
                        for (Purchase purchase : purchases) {
                            List<String> products = purchase.getProducts();
                            if (products.contains("ad_free")) {
                                // User has purchased ad-free, update preferences
                                AppPref.getInstance(BaseBillingActivity.this).setValue("REMOVE_ADS_KEY", true);
                                AppPref.getInstance(BaseBillingActivity.this).setValue("EEA_USER", false);
                                AdConfig.canRequestAds = false;
                                deleteMessagingToken();
                                notifyFlowFinished();
                                return;
                            }
                        }
                        // Only request consent if no ad-free purchase was found
                        requestConsent();
                    }
            );
        } else {
            notifyFlowFinished();
        }
    }

    /**
     * The token is deleted only once REMOVE_ADS_KEY is true, so each caller stores that flag
     * before calling here.
     */
    private void deleteMessagingToken() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            FirebaseMessaging.getInstance().deleteToken();
        }
    }

    /**
     * OK with a list goes to handlePurchases. ITEM_ALREADY_OWNED re-queries owned purchases, which
     * come back through onQueryPurchasesResponse into handlePurchases. Every other code, a user
     * cancel included, ends the flow.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
            handlePurchases(list);

        } else if (billingResult.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryPurchases();
        } else {
            notifyFlowFinished();
        }
    }

    /**
     * Only purchases listing "ad_free" matter; other products are ignored. PURCHASED and not yet
     * acknowledged triggers acknowledgement, finished in acknowledgeListener. An acknowledged
     * purchase is applied directly. UNSPECIFIED_STATE clears both flags, and PENDING marks the
     * purchase pending. Those last two cases and a list with no "ad_free" purchase invoke no
     * completion callback.
     */
    private void handlePurchases(List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                List<String> products = purchase.getProducts();
                if (products.contains("ad_free") && purchase.getPurchaseState() == PurchaseState.PURCHASED) {
                    // Acknowledge the purchase if needed
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        // Uses the field client. Purchases reach this method only through a client
                        // built in this class, so it is set by then.
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                    } else {
                        // Purchase is already acknowledged, update preferences
                        AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
                        AppPref.getInstance(this).setValue("EEA_USER", false);
                        AdConfig.canRequestAds = false;
                        deleteMessagingToken();
                        notifyFlowFinished();
                    }
                } else if (products.contains("ad_free") && purchase.getPurchaseState() == PurchaseState.UNSPECIFIED_STATE) {
                    AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", false);
                    AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", false);
                } else if (products.contains("ad_free") && purchase.getPurchaseState() == PurchaseState.PENDING) {
                    AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", true);
                }
            }
        }
    }

    /**
     * Wraps the single product in a one-item list. The returned result is ignored; the outcome
     * arrives later through onPurchasesUpdated.
     */
    private void launchPurchaseFlow(ProductDetails productDetails) {
        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Registered in onStart and unregistered in onStop, so registration and removal stay paired.
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Billing and consent callbacks can arrive off the main thread, so the completion callback is
     * posted to the UI thread. A null callback means the subclass ignores completion.
     */
    void notifyFlowFinished() {
        runOnUiThread(() -> {
            if (getCompletionCallback() != null) {
                getCompletionCallback().onComplete();
            }
        });
    }

    protected void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Runs only when IS_FROM_PLAY_STORE is stored; otherwise it finishes at once. After refreshing
     * consent info it shows the form if one is required. EEA_USER is true for any status but
     * NOT_REQUIRED, so REQUIRED or OBTAINED both give true. canRequestAds is copied from the SDK.
     * loadAndShowError is not inspected, so the flags are written even after a form error. A
     * failed info update finishes without touching the flags.
     */
    public void requestConsent() {
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);

            consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    () -> {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                this,
                                loadAndShowError -> {
                                    AppPref.getInstance(this).setValue("EEA_USER",
                                            consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED);
                                    AdConfig.canRequestAds = consentInformation.canRequestAds();
                                    notifyFlowFinished();
                                });
                    },
                    formError -> notifyFlowFinished());
        } else {
            notifyFlowFinished();
        }
    }

    /**
     * Builds a fresh client each call and queries owned purchases once connected. Those results go
     * to handlePurchases. Unlike restorePurchases, finding no purchase leads to no consent
     * request.
     */
    public void restorePurchasesOnStart() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Reads the platform's status bar dimension by name. It returns 0 when the identifier lookup
     * yields 0.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Needs a connected client. When the client is not ready, it connects and, on success, calls
     * itself again, which then takes the ready branch. Details for "ad_free" start the purchase
     * flow. A non-OK result is dropped without a completion callback.
     */
    public void queryAdFreeProduct() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }

        if (billingClient != null && billingClient.isReady()) {
            QueryProductDetailsParams.Builder queryProductDetailsParamsBuilder =
                    QueryProductDetailsParams.newBuilder();
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();

            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("ad_free")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
            );

            queryProductDetailsParamsBuilder.setProductList(productList);

            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParamsBuilder.build(),
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                                for (ProductDetails productDetails : productDetailsList) {
                                    if ("ad_free".equals(productDetails.getProductId())) {
                                        // Launch purchase flow
                                        launchPurchaseFlow(productDetails);
                                    }
                                }
                            }
                        }
                    }
            );
        } else {
            // If billing client is not ready, try to connect first
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        queryAdFreeProduct();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Plain start with no transition, no ad and no finish.
     */
    public void launchActivity(Intent intent) {
        launchActivityWithOptions(intent, null, "", false, false, false, 0, 0);
    }

    /**
     * The shared-element path is taken only with a sharedView on API 21+. That path ignores
     * isSplashLaunch, animation and showAd. Otherwise the transition is overridden only for splash
     * launches, the interstitial follows startActivity, and finish comes last. Exceptions are
     * printed and swallowed, so the caller carries on.
     */
    public void launchActivityWithOptions(Intent intent, View sharedView, String sharedViewName, boolean isSplashLaunch,
                                          boolean isFinish, boolean showAd, int animation, int exitAction) {

        try {
            if (sharedView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedView, sharedViewName).toBundle());
                if (isFinish) {
                    finish();
                }
            } else {
                startActivity(intent);
                if (isSplashLaunch)
                    overridePendingTransition(animation, exitAction);
                if (showAd) AdConfig.showInterstitialAd(this);
                if (isFinish) {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a non-null, connected billingClient. Results arrive in onQueryPurchasesResponse.
     */
    void queryPurchases() {
        // Query in-app purchases
        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(queryParams, this);
    }

    /**
     * The result code is not checked. handlePurchases skips a null list.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        handlePurchases(list);
    }

    /**
     * Does nothing while offline, and the callback then never fires. A failure reports false and
     * is logged. A usable response is stored as JSON, and true is reported only when the first
     * data entry has ads. Exceptions while parsing are printed, and the callback gets no result.
     */
    public void fetchServerAds(OnAdLoaded callback) {
        if (AppUtils.isInternetConnected(this)) {
            Call<AdDataResponse> call = RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey("YOUR_APP_KEY");
            call.enqueue(new Callback<AdDataResponse>() {
                @Override
                public void onFailure(Call<AdDataResponse> call, Throwable t) {
                    if (null != callback) {
                        callback.adLoad(false);
                    }
                    Logger.log("error", "" + t.getMessage());
                }

                @Override
                public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                    if (null != response.body()) {
                        try {
                            AdDataResponse adDataResponse = response.body();
                            if (null != adDataResponse && !adDataResponse.getIsError() && adDataResponse.getData() != null && !adDataResponse.getData().isEmpty()) {
                                // Only the first data entry's ads are considered.
                                List<AdsOfThisCategory> adsOfThisCategoryList = adDataResponse.getData().get(0).getAdsOfThisCategory();
                                // Any non-null changeStatus counts as changed, whatever its value.
                                if (adDataResponse.getChangeStatus() != null) {
                                    AppPref.getInstance(BaseBillingActivity.this).setValue("isStatusChanged", true);
                                } else {
                                    AppPref.getInstance(BaseBillingActivity.this).setValue("isStatusChanged", false);
                                }
                                // A null ad list would throw here. The catch below absorbs it, and
                                // the callback gets no result.
                                if (adsOfThisCategoryList.size() > 0) {
                                    // Old ads are cleared before the new response is saved, so
                                    // stored data never mixes two responses.
                                    StorageHelper.clearAds(BaseBillingActivity.this);
                                    Gson gson = new GsonBuilder().create();
                                    String jsonHomeResponse = gson.toJson(adDataResponse);
                                    StorageHelper.saveAdResponse(BaseBillingActivity.this, jsonHomeResponse);
                                    if (null != callback) {
                                        callback.adLoad(true);
                                    }
                                } else {
                                    if (null != callback) {
                                        callback.adLoad(false);
                                    }
                                }
                            } else {
                                if (null != callback) {
                                    callback.adLoad(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (null != callback) {
                            callback.adLoad(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass returning null skips both setContentView and ButterKnife binding.
        if (getLayoutId() == null) return;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    /**
     * ORs the bits in or ANDs their complement out. Example: flags 0b1010 with bits 0b0010 and on
     * false gives 0b1000.
     */
    public void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Lays content out under the status bar and requests light status bar icons. The translucent
     * flag is cleared so the transparent status bar color applies.
     */
    public void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before loading so only one resumed activity reloads. The last argument is true
        // only when ad removal is not stored and consent allows ad requests.
        if (shouldRefreshAds) {
            shouldRefreshAds = false;
            AdManager.get(BaseApplication.getInstance()).loadAds(
                    AppPref.getInstance(BaseBillingActivity.this).getValue("IS_FROM_PLAY_STORE", false)
                    , true, (!AppPref.getInstance(BaseBillingActivity.this).getValue(
                            "REMOVE_ADS_KEY", false)) && AdConfig.canRequestAds);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Its onComplete runs on the UI thread when billing or consent flows end. It may be null.
     */
    protected abstract AdListener getCompletionCallback();

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart pairs with unregistration in onStop, so the receiver runs only
        // while the activity is started.
        registerConnectivityReceiver();
        addVisibleActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(connectivityReceiver);
        removeVisibleActivity();
    }

    /**
     * Loads and shows the consent form whatever the current status, then refreshes canRequestAds
     * after it closes. Unlike requestConsent, it leaves EEA_USER unchanged. A load failure just
     * finishes the flow.
     */
    public void showConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                consentForm.show(BaseBillingActivity.this, formError -> {
                    AdConfig.canRequestAds = UserMessagingPlatform.getConsentInformation(
                            BaseBillingActivity.this).canRequestAds();
                    notifyFlowFinished();
                });
            }
        }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                notifyFlowFinished();
            }
        });
    }

    public void showToast(String message, boolean value) {
        showToastWithDuration(message, value, Toast.LENGTH_LONG);
    }

    public void showToastWithDuration(String message, boolean value, int duration) {
        // False suppresses the toast entirely. Otherwise the previous toast is cancelled so toasts
        // do not queue behind each other.
        if (value) {
            cancelToast();
            toast = Toast.makeText(this, message, duration);
            toast.show();
        }
    }
}
