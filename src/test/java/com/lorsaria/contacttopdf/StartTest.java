package com.lorsaria.contacttopdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
    public void goingToBackgroundRefreshesAdsOnNextResume() {
        ActivityController<MainActivity> main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        main.pause().stop();
        idle(2);
        assertTrue(BaseBillingActivity.shouldRefreshAds);
        main.start().resume();
        assertFalse(BaseBillingActivity.shouldRefreshAds);
    }
}
