/*
 * Application class that keeps a static handle to itself, sets up multidex and screen size at
 * start, and observes the lifecycle of the whole process. When the app moves to the background
 * (ON_STOP), it sets BaseBillingActivity.shouldRefreshAds unless AppConstants.adFreeFlag is set.
 * It also hands out int ids taken from the clock.
 */
package com.lorsaria.contacttopdf.application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.lorsaria.contacttopdf.activities.BaseBillingActivity;

import app.util.AppConstants;
import app.util.AppUtils;

import java.util.Date;
import java.util.Random;

public class BaseApplication extends MultiDexApplication implements LifecycleEventObserver {


    public static BaseApplication instance;
    public static boolean firstLaunch = true;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {

            case ON_STOP:
                if (!AppConstants.adFreeFlag)
                    BaseBillingActivity.shouldRefreshAds = true;
                break;

        }
    }


    /**
     * Generates an id from the current time in seconds.
     *
     * @return generated id
     */
    public int generateId() {
        int id;
        try {
            // Milliseconds become seconds, then are kept in int range by the modulo, so calls
            // within the same second return the same id.
            id = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            Random r = new Random();
            // The fallback id falls in 10 to 9008, since nextInt(8999) gives 0 to 8998.
            id = r.nextInt(8999) + 10;

        }
        return id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before the other setup so later code can reach it through getInstance.
        instance = this;
        MultiDex.install(this);
        AppUtils.updateScreenSize(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
}
