/*
 * Shows a splash screen that waits on a countdown or an interstitial ad load before moving on to
 * the main or demo screen, and may ask for runtime permissions along the way. onCreate records
 * install-source and ad-free state in AppPref, then either starts the countdown directly or leaves
 * it to onComplete. Whichever of the timer, the ad load result or a permission outcome fires first
 * calls navigateNext, and its navigationStarted guard turns later calls into no-ops.
 * navigationDone tracks whether leaving this screen is expected: while it is false, stopping the
 * activity kills the whole process.
 */
package com.lorsaria.contacttopdf.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.lorsaria.contacttopdf.R;
import com.lorsaria.contacttopdf.datalayers.storage.AppPref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.callback.AdListener;
import app.util.AdConfig;
import app.util.AppConstants;
import app.util.PermissionUtils;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseBillingActivity implements AdListener {
    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;

    CountDownTimer countDownTimer;
    InterstitialAd interstitialAd;
    /**
     * navigationStarted guards navigateNext against running twice, and navigationDone, once true,
     * stops onStop and onBackPressed from ending the process.
     */
    boolean navigationStarted = false, navigationDone = false;

    /**
     * Countdown length in milliseconds, chosen by configureSplashDelay.
     */
    int delayMillis;

    private void navigateNext() {
        if (navigationStarted) {
            return;
        }

        navigationStarted = true;

        // Being offline with the isStatusChanged flag set leads to the demo screen, and every
        // other case goes to the main screen through the base class's launchActivity.
        if (!AppUtils.isInternetConnected(this) && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(this, DemoActivity.class));
            finish();
        } else {
            launchActivity(new Intent(this, MainActivity.class));
        }

        // The interstitial is shown after the next screen is started, and only if it finished
        // loading and the install-source flag is set.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            if (interstitialAd != null) {
                interstitialAd.show(SplashActivity.this);
            }
        }

        // Must be set before finish so the following onStop sees navigation as done and does not
        // kill the process.
        navigationDone = true;

        finish();
    }

    /**
     * Example: online, installed from the store and ads not removed gives 15000 ms, while any one
     * of ads removed, offline or not from the store cuts it to 3000 ms. The long wait leaves time
     * for the interstitial, whose load result ends it early.
     */
    private void configureSplashDelay() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            delayMillis = 3000;
        } else {
            delayMillis = 15000;
        }

        if (!AppUtils.isInternetConnected(this)) {
            delayMillis = 3000;
        }

        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            delayMillis = 3000;
        }
    }

    private void proceed() {
        navigateNext();
    }

    /**
     * Ad-free or pending purchase: going to the background no longer flags ads for refresh.
     */
    private void disableAds() {
        AppConstants.adFreeFlag = true;
    }

    private void showAppVersion() {
        tvAppVersion.setText(getString(R.string.version).concat("1.0.6"));
    }

    private void showPermissionRationale(final int requestCode, String title, String message) {
        PermissionUtils.dismissPermissionDialog();
        PermissionUtils.showPermissionDialog(SplashActivity.this, title,
                message, view -> {
                    if (!PermissionUtils.shouldShowRationale(SplashActivity.this,
                            requiredPermissions)) {
                        // Permission was permanently denied, so send the user to the app settings.
                        // Leaving for them is expected, so onStop does not end the app meanwhile.
                        navigationDone = true;
                        AppUtils.openAppSettings(SplashActivity.this, requestCode);
                    } else {
                        PermissionUtils.requestPermissions(SplashActivity.this,
                                requiredPermissions,
                                requestCode);
                    }
                }, view -> proceed());
    }

    private void startCountdown() {
        AppUtils.applyStatusBarStyle(this);
        // Everything here depends on the bound version label, so if it is null no timer starts and
        // no ad is requested.
        if (tvAppVersion != null) {
            showAppVersion();

            // The ad is requested before the timer is created, and its callbacks cancel whatever
            // timer exists and then navigate themselves.
            loadInterstitialAd();
            configureSplashDelay();

            // Ticks every second, but onTick does nothing, so only onFinish matters.
            countDownTimer = new CountDownTimer(delayMillis, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    onCountdownFinished();
                }
            };
            countDownTimer.start();
        }
    }

    private void exitApp() {
        // Backgrounds the task and finishes, then kills the process and exits, so nothing after
        // this call is expected to run.
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Same request code as the runtime request, so a return from settings rechecks the
        // permissions. Back from settings, leaving the splash ends the app again.
        if (requestCode == 1210) {
            // navigationDone was forced true before settings opened, and copying navigationStarted
            // undoes that unless navigation has already run.
            navigationDone = navigationStarted;
            if (PermissionUtils.hasPermissions(this,
                    requiredPermissions)) {
                proceed();
            } else {
                showPermissionRationale(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as onStop: backing out before navigation is done ends the process.
        if (!navigationDone) {
            exitApp();
        }

        super.onBackPressed();
    }

    @Override
    protected AdListener getCompletionCallback() {
        return this;
    }

    @Override
    public void onComplete() {
        startCountdown();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void onCountdownFinished() {
        navigateNext();
    }

    private void loadInterstitialAd() {
        // Requested only when the install-source flag is set and ad config has loaded; otherwise
        // interstitialAd stays null and the countdown alone decides.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false) && AdConfig.adConfigLoaded) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            // Stored so navigateNext can show it, after which the timer is
                            // cancelled and navigation runs at once instead of waiting out the
                            // delay.
                            SplashActivity.this.interstitialAd = interstitialAd;

                            cancelCountdown();
                            onCountdownFinished();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Clears the activity's field, cancels the timer and navigates after a
                            // fixed 3000 ms, so a failed load shortens the 15000 ms wait.
                            interstitialAd = null;
                            cancelCountdown();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cancelCountdown();
                                    onCountdownFinished();
                                }
                            }, 3000);
                        }
                    });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared on every splash start; shouldRefreshAds is static on the base class.
        BaseBillingActivity.shouldRefreshAds = false;
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) ||
                AppPref.getInstance(this).getValue("IS_PURCHASE_PENDING", false)) {
            disableAds();
        }

        // Written here before configureSplashDelay and loadInterstitialAd read it, since both run
        // later inside startCountdown.
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", AppUtils.isInstalledFromTrustedStore(this));

        if (!AppUtils.isInternetConnected(this)){
            startCountdown();
        }else {
            // When online with ad config not yet loaded and ads not removed, no timer starts here;
            // onComplete, reached through the AdListener returned by getCompletionCallback, starts
            // it later.
            if (AdConfig.adConfigLoaded ||
                    AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                startCountdown();
            }
        }
    }

    @Override
    protected void onStop() {
        // Leaving the splash before navigation is done, for example by pressing home, ends the app
        // rather than leaving it half started.
        if (!navigationDone) {
            exitApp();
        }

        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1210) {
            List<String> permitted = new ArrayList<>();

            // Collects the granted permissions, so all were granted exactly when the list size
            // equals grantResults.length.
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    permitted.add(permissions[index]);
                }
            }

            if (permitted.size() == grantResults.length) {
                // An empty result, as when the request is interrupted, passes the size check but
                // is skipped without navigating or prompting again.
                if (grantResults.length > 0) {
                    proceed();
                }
            } else {
                // Permission is denied
                showPermissionRationale(requestCode, getString(R.string.contact_permission_msg), getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }
}
