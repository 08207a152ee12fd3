/*
 * Robolectric tests of the app's start path. The splash screen shows its version label and, only
 * after idle(3), opens MainActivity and finishes. Offline, with the stored isStatusChanged flag
 * set, it opens DemoActivity instead. A refused storage permission, then the dialog's allow button
 * and a return from the settings screen with both permissions granted, also ends on MainActivity.
 * Stopping MainActivity sets the static BaseBillingActivity.shouldRefreshAds, and the next resume
 * clears it. The helpers for starting, idling and reading started activities come from
 * AppTestBase.
 */
package com.lorsaria.contacttopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lorsaria.contacttopdf.activities.BaseBillingActivity;
import com.lorsaria.contacttopdf.activities.DemoActivity;
import com.lorsaria.contacttopdf.activities.MainActivity;
import com.lorsaria.contacttopdf.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

    @Test
    public void splashShowsVersionThenOpensMainScreen() {
        SplashActivity splash = start(SplashActivity.class);
        // Nothing is started before idling, so the move on waits for queued work rather than
        // happening during start.
        assertNull(nextStarted(splash));
        idle(3);
        assertEquals("Version 1.0.6", ((TextView) splash.findViewById(R.id.tvAppVersion)).getText().toString());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineWithStatusChangedOpensStatusScreen() {
        goOffline();
        pref().setValue("isStatusChanged", true);
        SplashActivity splash = start(SplashActivity.class);
        idle(3);
        assertEquals(DemoActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void returnFromSettingsAfterRefusalOpensMainScreen() {
        ActivityController<SplashActivity> splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        // Feeds a denial straight into the callback under the splash's request code, as if the
        // system prompt had been refused; the dialog this raises holds tvAllow.
        splash.get().onRequestPermissionsResult(1210, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        click(latestDialog().findViewById(R.id.tvAllow));
        Intent settings = shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        // Stopped while the settings screen shows: the app must live on to receive its result.
        splash.pause().stop();
        // Granted before the result is delivered, as a user would do in settings, so the return
        // finds both permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(splash.get()).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
    }

    @Test
    public void goingToBackgroundRefreshesAdsOnNextResume() {
        ActivityController<MainActivity> main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        main.pause().stop();
        idle(2);
        assertTrue(BaseBillingActivity.shouldRefreshAds);
        main.start().resume();
        assertFalse(BaseBillingActivity.shouldRefreshAds);
    }
}
