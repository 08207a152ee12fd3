/*
 * Home screen with a navigation drawer and two alternative layouts: llMain, which carries ads, and
 * mainAdsFree. The REMOVE_ADS_KEY preference chooses between them in onResume and again in
 * onComplete. The cards open FileCreateActivity with a file type extra, or open SaveFileActivity
 * once the permissions chosen in onCreate are granted through request code 1. onCreate also
 * schedules a one-time notification job, fetches server ads with this activity as the listener,
 * asks for notification permission and hides the consent menu item where it does not apply.
 */
package com.lorsaria.contacttopdf.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.contacttopdf.R;
import com.lorsaria.contacttopdf.datalayers.serverad.OnAdLoaded;
import com.lorsaria.contacttopdf.datalayers.storage.AppPref;
import com.lorsaria.contacttopdf.notification.workmanager.NotificationWorkStart;
import com.google.android.material.navigation.NavigationView;

import app.callback.AdListener;

import app.util.AdConfig;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.PermissionUtils;
import app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * present main activity.
 */
public class MainActivity extends BaseActivity implements AdListener, OnAdLoaded, NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navView)
    NavigationView navView;
    @BindView(R.id.ivDrawer)
    AppCompatImageView ivDrawer;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.mainAdsFree)
    ConstraintLayout mainAdsFree;


    /**
     * Chosen in onCreate: only READ_CONTACTS from Android 11 (API 30), and READ_CONTACTS plus
     * storage read and write below that.
     */
    private String[] permissions;
    /**
     * Set after a card launches a screen, so further card taps are ignored until onResume clears
     * it. Drawer, rate and purchase taps are not gated by it.
     */
    private boolean isClickHandled = false;

    // Notification
    private final String[] notificationPermissions = new String[]{
            Manifest.permission.POST_NOTIFICATIONS
    };


    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        requestNotificationPermission();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//Android 11
            permissions = new String[]{
                    Manifest.permission.READ_CONTACTS
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        // Hide the consent menu when ads are removed or the app is not from the Play Store.
        if ((AppPref.getInstance(MainActivity.this).getValue("REMOVE_ADS_KEY", false))
                || !AppPref.getInstance(MainActivity.this).getValue("IS_FROM_PLAY_STORE", false)) {
            hideMenuItem(R.id.nav_user_consent);
        }
        // Because of both checks, the consent item stays visible only when ads are not removed,
        // the install came from the Play Store and EEA_USER is true.
        if (!AppPref.getInstance(MainActivity.this).getValue("EEA_USER", false)) {
            hideMenuItem(R.id.nav_user_consent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shouldRefreshAds = false;
        switch (requestCode) {
            // Code 1 is also the request code that showPermissionRationale passes to
            // openAppSettings, so a return with that code retries openSaveFile. openSaveFile
            // checks the permissions again and asks for them if they are still not granted.
            case 1:
                openSaveFile();
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_buy_adfree_version:
                if (AppUtils.isInternetConnected(this)) {
                    queryAdFreeProduct();
                } else {
                    DialogHelper.showInternetDialog(MainActivity.this);
                }
                break;
            case R.id.nav_license:
                openLicense();
                break;
            case R.id.nav_share_app:
                AppUtils.shareText(MainActivity.this, getString(R.string.share_app_msg));
                break;
            case R.id.nav_check_update:
                DialogHelper.showUpdateDialog(this);
                break;
            case R.id.nav_rate_app:
                DialogHelper.showRateDialog(MainActivity.this, v -> AppUtils.openPlayStore(MainActivity.this));
                break;
            case R.id.nav_privacy_policy:
                if (AppUtils.isInternetConnected(MainActivity.this)) {
                    Intent privacyIntent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                    privacyIntent.putExtra("url",
                            "http://policy-host.example:8081/".concat("consent/policy/").concat("APPSTUDIO"));
                    startActivity(privacyIntent);
                } else {
                    DialogHelper.showInternetDialog(MainActivity.this);
                }
                break;
            case R.id.nav_user_consent:
                if (AppUtils.isInternetConnected(MainActivity.this)) {
                    showConsentForm();
                } else {
                    DialogHelper.showInternetDialog(MainActivity.this);
                }
                break;
        }
        // Every item, including ids not listed above, closes the drawer and returns true, so the
        // selection is shown as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        Logger.log("MainActivity", "close drawer");
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        switch (requestCode) {
            // Only code 1 is handled here, so the result of the notification request with code
            // 1234 falls through the switch.
            case 1: {
                List<String> allowedPermission = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        allowedPermission.add(permissions[i]);
                    }
                }

                // All permissions are granted when the count of granted permissions equals the
                // count of results. For example, 3 requested with 2 granted gives 2 ≠ 3 and shows
                // the rationale. An empty result gives 0 == 0, but the length check then skips
                // openSaveFile and no rationale appears.
                if (allowedPermission.size() == grantResults.length) {
                    // permission was granted
                    if (grantResults.length > 0) {
                        openSaveFile();
                    }
                } else {
                    // The storage message is passed as the dialog title and the contact message as
                    // its description.
                    showPermissionRationale(requestCode,
                            getString(R.string.storage_permission_msg),
                            getString(R.string.contact_permission_msg)
                    );
                }
            }
        }
    }

    @Override
    protected void onResume() {
        if (AdConfig.isAdEnabled) {
            AdConfig.showBannerAd(rlAds, MainActivity.this);
        } else {
            rlAds.setVisibility(View.GONE);
        }
        // Ad-free users see the mainAdsFree layout, and the purchase icon and the consent and
        // purchase menu items are hidden.
        if (AppPref.getInstance(MainActivity.this).getValue("REMOVE_ADS_KEY", false)) {
            ivInApp.setVisibility(View.GONE);
            mainAdsFree.setVisibility(View.VISIBLE);
            hideMenuItem(R.id.nav_user_consent);
            hideMenuItem(R.id.nav_buy_adfree_version);
            llMain.setVisibility(View.GONE);
        } else {
            mainAdsFree.setVisibility(View.GONE);
            llMain.setVisibility(View.VISIBLE);
        }
        // Installs not from the Play Store get no purchase entry point, whatever the ads state.
        if (!AppPref.getInstance(MainActivity.this).getValue("IS_FROM_PLAY_STORE", false)) {
            ivInApp.setVisibility(View.GONE);
            hideMenuItem(R.id.nav_buy_adfree_version);
        }
        // Re-enables the card taps that were blocked after the last launch, once the user is back
        // on this screen.
        isClickHandled = false;
        super.onResume();
    }

    @OnClick({R.id.ivDrawer, R.id.ivInApp, R.id.cvSaveAdsFree, R.id.cvText,
            R.id.cvVcf, R.id.cvPdf, R.id.cvSave, R.id.cvVcfAdsFree,
            R.id.ivDrawerAdsFree, R.id.ivAppCenter, R.id.cvPdfAdsFree,
            R.id.cvTextAdsFree, R.id.ivRateAppAdsFree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivDrawer:
            case R.id.ivDrawerAdsFree:
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.ivAppCenter:
            case R.id.ivRateAppAdsFree:
                rateApp();
                break;
            case R.id.ivInApp:
                startPurchase();
                break;
            case R.id.cvSave:
            case R.id.cvSaveAdsFree:
                if (!isClickHandled) {
                    openSaveFile();
                    isClickHandled = true;
                }
                break;
            case R.id.cvText:
            case R.id.cvTextAdsFree:
                if (!isClickHandled) {
                    openFileCreate("textFileType");
                    isClickHandled = true;
                }
                break;
            case R.id.cvVcf:
            case R.id.cvVcfAdsFree:
                if (!isClickHandled) {
                    openFileCreate("vcfFileType");
                    isClickHandled = true;
                }
                break;
            case R.id.cvPdf:
            case R.id.cvPdfAdsFree:
                if (!isClickHandled) {
                    openFileCreate("pdfFileType");
                    isClickHandled = true;
                }
                break;
        }
    }

    @Override
    public void adLoad(boolean loaded) {
        if (AppPref.getInstance(MainActivity.this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(MainActivity.this, DemoActivity.class));
            finish();
        }
    }

    @Override
    public void onComplete() {
        if (AdConfig.isAdEnabled) {
            AdConfig.showBannerAd(rlAds, MainActivity.this);
        } else {
            rlAds.setVisibility(View.GONE);
        }
        if (AppPref.getInstance(MainActivity.this).getValue("REMOVE_ADS_KEY", false)) {
            ivInApp.setVisibility(View.GONE);
            hideMenuItem(R.id.nav_user_consent);
            hideMenuItem(R.id.nav_buy_adfree_version);
            llMain.setVisibility(View.GONE);
            mainAdsFree.setVisibility(View.VISIBLE);
        } else {
            llMain.setVisibility(View.VISIBLE);
            mainAdsFree.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called: back closes an open drawer, and otherwise opens
        // ExitActivity instead of finishing this activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent startIntent = new Intent(MainActivity.this, ExitActivity.class);
            launchActivity(startIntent);
        }
    }

    /**
     * <p>
     * used to open the license details.
     */
    private void openLicense() {
        launchActivity(new Intent(MainActivity.this, LicenseDetailActivity.class));
    }

    /**
     * <p>
     * used to rate the app.
     */
    private void rateApp() {
        DialogHelper.showRateDialog(MainActivity.this, v -> AppUtils.openPlayStore(MainActivity.this));
    }

    private void startPurchase() {
        if (AppUtils.isInternetConnected(MainActivity.this)) {
            // The dialog's confirm action starts the inherited queryAdFreeProduct.
            DialogHelper.showBuyAdFreeDialog(this, view -> queryAdFreeProduct());
        } else {
            DialogHelper.showInternetDialog(MainActivity.this);
        }
    }

    /**
     * <p>
     * used to open the save file screen, asking for the permissions first when needed.
     */
    private void openSaveFile() {
        // Relies on onCreate having filled permissions. When they are not all granted, the request
        // uses code 1, whose result handler calls this method again.
        if (PermissionUtils.hasPermissions(MainActivity.this, permissions)) {
            // On the first open after an app update, SaveFileActivity is started and
            // InformationActivity is launched on top of it, so closing the information screen
            // reveals the save screen. isFirstTime defaults to true, and InformationActivity sets
            // it to false, so this branch is taken only once.
            if (AppUtils.isUpdatedAfterInstall(MainActivity.this) &&
                    AppPref.getInstance(MainActivity.this).getValue("isFirstTime", true)) {
                Intent saveIntent = new Intent(MainActivity.this, SaveFileActivity.class);
                saveIntent.putExtra("isComeFromHome", true);
                startActivity(saveIntent);
                Intent startIntent = new Intent(MainActivity.this, InformationActivity.class);
                launchActivity(startIntent);
            } else {
                Intent saveIntent = new Intent(MainActivity.this, SaveFileActivity.class);
                saveIntent.putExtra("isComeFromHome", true);
                launchActivity(saveIntent);
            }
        } else {
            PermissionUtils.requestPermissions(MainActivity.this, permissions, 1);
        }
    }

    private void loadAds() {
        // Passing this as the OnAdLoaded listener means the result comes back through adLoad.
        fetchServerAds(MainActivity.this);
    }

    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33), so older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionUtils.hasPermissions(this, notificationPermissions)) {
                PermissionUtils.requestPermissions(this, notificationPermissions, 1234);
            }
        }
    }

    private void setupDrawer() {
        // The toggle is built without a toolbar. syncState aligns its indicator with the drawer's
        // current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                MainActivity.this, drawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navView.setNavigationItemSelectedListener(MainActivity.this);
    }

    private void setupStatusBar() {
        AppUtils.applyStatusBarStyle(MainActivity.this);
    }

    private void restorePendingPurchase() {
        if (AppPref.getInstance(MainActivity.this).getValue("IS_PURCHASE_PENDING", false)) {
            DialogHelper.showBuyAdFreePendingDialog(MainActivity.this);
        }
    }

    /**
     * <p>
     * alert dialog used to show the permission description.
     *
     * @param requestCode requestCode value
     * @param title       title to display
     * @param description message to display
     */
    private void showPermissionRationale(int requestCode, String title, String description) {
        // Any earlier permission dialog is dismissed first, so at most one is open at a time.
        PermissionUtils.dismissPermissionDialog();
        PermissionUtils.showPermissionDialog(MainActivity.this, title, description, view -> {
            // When no rationale should be shown, for example after the user has chosen not to be
            // asked again, the system would not show the prompt, so app settings are opened with
            // the same request code. Otherwise the permissions are requested again. The second
            // action does nothing.
            if (!PermissionUtils.shouldShowRationale(MainActivity.this, permissions)) {
                AppUtils.openAppSettings(MainActivity.this, requestCode);
            } else {
                PermissionUtils.requestPermissions(MainActivity.this, permissions, requestCode);
            }
        }, view -> {

        });
    }

    /**
     * <p>
     * Initialize all views.
     */
    private void initViews() {
        setupStatusBar();
        setupDrawer();
        scheduleNotificationWork();
        initAds();
        restorePendingPurchase();
    }

    private void scheduleNotificationWork() {

        // The initial delay comes from AppUtils in minutes. Because enqueue does not replace
        // earlier work, each onCreate adds another one-time request.
        long delayMinutes = AppUtils.minutesUntilNextSlot();

        OneTimeWorkRequest notificationWorkRequest = new OneTimeWorkRequest.Builder(NotificationWorkStart.class)
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                .build();

        WorkManager.getInstance(getApplicationContext()).enqueue(notificationWorkRequest);
    }

    private void initAds() {
        loadAds();
    }

    /**
     * <p>
     * used to hide the menu item.
     *
     * @param id id of menu item for view
     */
    private void hideMenuItem(int id) {
        // No code here makes an item visible again, so once hidden an item stays hidden for the
        // life of this activity.
        navView.getMenu().findItem(id).setVisible(false);
    }

    /**
     * <p>
     * display selecting file option.
     *
     * @param fileType type of file for display
     */
    private void openFileCreate(String fileType) {
        // fileType is one of "textFileType", "vcfFileType" or "pdfFileType", depending on the card
        // tapped.
        Intent intent = new Intent(MainActivity.this, FileCreateActivity.class);
        intent.putExtra("fileType", fileType);
        launchActivity(intent);
    }

    @Override
    protected AdListener getCompletionCallback() {
        // Returning this makes onComplete the completion callback that BaseActivity receives.
        return this;
    }
}
