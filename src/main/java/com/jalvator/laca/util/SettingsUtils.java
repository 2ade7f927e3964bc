package com.jalvator.laca.util;

import android.preference.PreferenceManager;

import com.jalvator.laca.App;

public class SettingsUtils {
    private static final String LAST_USERNAME = "last_username";

    /**
     * The username last signed in with, or "" when none is saved.
     */
    public static String getLastUsername() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getString(LAST_USERNAME, "");
    }
}
