/*
 * Drives the main screen through its drawer, purchase dialogs, back handling and daily reminder.
 * Tests reach drawer items with select, which fires the navigation menu action directly, and read
 * what each action started with nextStarted, consuming the started intents in order; some then
 * launch that intent with AppLauncher.start to check the opened screen. Preferences set before
 * start choose the layout and menu items, and TestStore puts a purchase in the billing store
 * before the first query.
 */
package com.lorsaria.contacttopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestStore;
import com.google.android.material.navigation.NavigationView;
import com.lorsaria.contacttopdf.activities.ExitActivity;
import com.lorsaria.contacttopdf.activities.LicenseDetailActivity;
import com.lorsaria.contacttopdf.activities.MainActivity;
import com.lorsaria.contacttopdf.activities.PrivacyPolicyActivity;
import com.lorsaria.contacttopdf.activities.SplashActivity;
import com.lorsaria.contacttopdf.notification.workmanager.NotificationWorkStart;

import org.junit.Test;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;

import app.util.AppConstants;
import app.util.AppUtils;

public class MainScreenTest extends AppTestBase {

    private void select(MainActivity main, int itemId) {
        ((NavigationView) main.findViewById(R.id.navView)).getMenu().performIdentifierAction(itemId, 0);
        idle(1);
    }

    /**
     * The drawer slides as frames are drawn, and Robolectric draws none: this draws them.
     */
    private static void drawFrames(View view) {
        // Twenty frames 50 ms apart cover one second of the slide.
        for (int frame = 0; frame < 20; frame++) {
            // Lets the drawer's drag helper step its settle and move the view.
            view.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void regularLayoutAndDrawerOpensAndCloses() {
        MainActivity main = start(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMain).getVisibility());
        // With no purchase, the regular layout shows and the ad-free one is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.mainAdsFree).getVisibility());
        click(main.findViewById(R.id.ivDrawer));
        drawFrames(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The same button closes the open drawer.
        click(main.findViewById(R.id.ivDrawer));
        drawFrames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerOpensLicenceShareUpdateRateAndPrivacyPolicy() throws Exception {
        MainActivity main = start(MainActivity.class);
        select(main, R.id.nav_license);
        // Launches the intent the license item started, so the opened screen can be checked.
        LicenseDetailActivity licence = (LicenseDetailActivity) AppLauncher.start(nextStarted(main));
        assertEquals("file:///android_asset/license/license.html",
                shadowOf((WebView) licence.findViewById(R.id.wvAll)).getLastLoadedUrl());

        select(main, R.id.nav_share_app);
        // The share item starts a chooser; the share intent sits inside it as EXTRA_INTENT.
        Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_app_msg)));

        select(main, R.id.nav_check_update);
        // The update and rate items each show a dialog whose button opens this app's page in the
        // store app.
        click(latestDialog().findViewById(R.id.tvUpdateNow));
        assertEquals("market://details?id=com.lorsaria.contacttopdf", nextStarted(main).getDataString());

        select(main, R.id.nav_rate_app);
        click(latestDialog().findViewById(R.id.tvRate));
        assertEquals("market://details?id=com.lorsaria.contacttopdf", nextStarted(main).getDataString());

        select(main, R.id.nav_privacy_policy);
        Intent privacy = nextStarted(main);
        PrivacyPolicyActivity policy = (PrivacyPolicyActivity) AppLauncher.start(privacy);
        // The policy screen loads whatever url extra the drawer put in its intent.
        assertEquals(privacy.getStringExtra("url"), shadowOf((WebView) policy.findViewById(R.id.wvAll)).getLastLoadedUrl());
    }

    @Test
    public void offlineDrawerItemsAndPurchaseShowInternetDialog() {
        // Both flags make the user-consent item visible, as the next test shows.
        pref().setValue("IS_FROM_PLAY_STORE", true);
        pref().setValue("EEA_USER", true);
        MainActivity main = start(MainActivity.class);
        goOffline();
        for (int item : new int[]{R.id.nav_privacy_policy, R.id.nav_buy_adfree_version, R.id.nav_user_consent}) {
            select(main, item);
            // Offline, each of the three items shows a dialog with a close button.
            assertNotNull(latestDialog().findViewById(R.id.ivClose));
            click(latestDialog().findViewById(R.id.ivClose));
        }
        // The in-app purchase button behaves the same way offline.
        click(main.findViewById(R.id.ivInApp));
        assertTrue(latestDialog().isShowing());
        assertNotNull(latestDialog().findViewById(R.id.ivClose));
    }

    @Test
    public void userConsentShownOnlyForStoreInstallsInTheEea() {
        pref().setValue("IS_FROM_PLAY_STORE", true);
        pref().setValue("EEA_USER", true);
        Menu menu = ((NavigationView) start(MainActivity.class).findViewById(R.id.navView)).getMenu();
        // Visible with both flags true; with EEA_USER false, a newly started main screen hides it.
        assertTrue(menu.findItem(R.id.nav_user_consent).isVisible());
        pref().setValue("EEA_USER", false);
        menu = ((NavigationView) start(MainActivity.class).findViewById(R.id.navView)).getMenu();
        assertFalse(menu.findItem(R.id.nav_user_consent).isVisible());
    }

    @Test
    public void buyingAdFreeEndsUnpaid() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.ivInApp));
        Dialog dialog = latestDialog();
        // Hides the regular layout first, so the final check can pass only if the screen is laid
        // out again.
        main.findViewById(R.id.llMain).setVisibility(View.GONE);
        click(dialog.findViewById(R.id.tvBuy));
        assertFalse(dialog.isShowing());
        // The store holds no purchase here, so nothing is bought and the flag stays false.
        assertFalse(pref().getValue("REMOVE_ADS_KEY", false));
        // The flow's end lays the main screen out again, with the regular layout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMain).getVisibility());
    }

    @Test
    public void foundPurchaseSwitchesToAdFreeLayout() throws Exception {
        // Stored before start, so the purchase query run at start finds a purchased, acknowledged
        // item.
        TestStore.add(Purchase.PurchaseState.PURCHASED, true);
        MainActivity main = start(MainActivity.class);
        assertTrue(pref().getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainAdsFree).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llMain).getVisibility());
    }

    @Test
    public void pendingPurchaseShowsItsDialog() {
        // A purchase marked pending makes the main screen show its dialog at start; its button
        // closes it.
        pref().setValue("IS_PURCHASE_PENDING", true);
        start(MainActivity.class);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tvBuy));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backOpensExitScreen() {
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        // A separate exit screen built here checks what its yes button does, since the intent from
        // back is only inspected.
        ExitActivity exit = start(ExitActivity.class);
        assertEquals(ExitActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(exit.findViewById(R.id.tvYes));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void reminderIsScheduledAndReopensAppThroughSplash() throws Exception {
        start(MainActivity.class);
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(NotificationWorkStart.class.getName()).get();
        // Starting the main screen enqueues the reminder, tagged with the worker's class name.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // Reads the scheduled initial delay from WorkManager's database on a separate thread and
        // waits for it with get().
        long delay = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(app)
                .getWorkDatabase().workSpecDao().getWorkSpec(work.get(0).getId().toString()).initialDelay).get();
        // Milliseconds become whole minutes, e.g. 5,400,000 ms gives 90; one minute of slack
        // covers time passed since scheduling and the truncation.
        assertTrue(Math.abs(delay / 60000 - AppUtils.minutesUntilNextSlot()) <= 1);

        // Builds worker parameters by hand so doWork can run directly, outside WorkManager.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(), null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new NotificationWorkStart(app, parameters).doWork());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The posted notification's tap target reopens the app through the splash screen, flagged
        // as launched from the notification.
        PendingIntent tap = shadowOf(manager).getAllNotifications().get(0).contentIntent;
        Intent reopen = shadowOf(tap).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), reopen.getComponent().getClassName());
        assertTrue(reopen.getBooleanExtra(AppConstants.launchedFromNotifKey, false));
    }

    @Test
    public void reminderAfterNinePmWaitsForNextMorning() {
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now between 22:00 and 23:00: the next slot is 9:00 tomorrow.
        int offset = Math.floorMod(22 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
        // E.g. at 15:00 UTC the offset is 7 and the id GMT+07:00, local time 22:xx; at 02:00 UTC
        // it is 20, mapped to -4 as GMT-04:00, keeping offsets between -11 and +12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        try {
            long minutes = AppUtils.minutesUntilNextSlot();
            // From 22:00 the wait is 660 minutes and from 22:59 it is 601, both inside the
            // asserted range.
            assertTrue(String.valueOf(minutes), minutes >= 540 && minutes <= 660);
        } finally {
            // Restores the zone so later tests see the original default.
            TimeZone.setDefault(zone);
        }
    }
}
