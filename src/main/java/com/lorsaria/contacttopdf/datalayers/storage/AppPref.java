package com.lorsaria.contacttopdf.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags, kept in its SharedPreferences so they survive a restart.
 */
public class AppPref {

    private final SharedPreferences preferences;

    private AppPref(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_pref", Context.MODE_PRIVATE);
    }

    /**
     * The platform caches the preferences file, so this light wrapper is made per call.
     */
    public static AppPref getInstance(Context context) {
        return new AppPref(context);
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
