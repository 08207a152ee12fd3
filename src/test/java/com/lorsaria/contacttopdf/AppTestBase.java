/*
 * Gives each Robolectric test a started host whose static flags, visible-activity set and purchase
 * store are reset before AppLauncher.startHost runs, plus helpers that drive the main looper by
 * simulated time. Every click and launch ends in idle, so posted and delayed work runs before the
 * next assertion; the intent and dialog helpers read results back from Robolectric shadows.
 */
package com.lorsaria.contacttopdf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.TestStore;
import com.lorsaria.contacttopdf.activities.BaseBillingActivity;
import com.lorsaria.contacttopdf.datalayers.storage.AppPref;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

import app.util.AdConfig;
import app.util.AppConstants;
import app.util.StorageHelper;

/**
 * The host as AppLauncher sets it up, with the app's static state as a fresh process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        AdConfig.canRequestAds = false;
        AppConstants.adFreeFlag = false;
        BaseBillingActivity.shouldRefreshAds = false;
        BaseBillingActivity.visibleActivities.clear();
        TestStore.clear();
        // Runs AsyncTask bodies inline on the calling thread, so their results are in place once
        // the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Comes after the resets so start-up sees fresh-process values.
        AppLauncher.startHost(app);
    }

    protected static void idle(int seconds) {
        // Moves the paused main looper's clock forward, running the tasks posted for that span,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static void click(View view) {
        view.performClick();
        idle(1);
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle(1);
        return controller;
    }

    protected <T extends Activity> T start(Class<T> type) {
        return launch(type, new Intent(app, type)).get();
    }

    protected static Intent nextStarted(Activity activity) {
        // Removes the intent from the shadow's queue, so each call returns the next one, or null
        // once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected AppPref pref() {
        return AppPref.getInstance(app);
    }

    protected void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected File outputDir() {
        return new File(StorageHelper.getOutputDirPath(app));
    }
}
