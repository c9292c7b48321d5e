/*
 * Wraps the default shared preferences; the launcher keeps its chosen host there under "url_host".
 */
package com.evnotec.boylelive.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes string settings in the app's shared preferences.
 */
public class PreferencesHelper {

    private SharedPreferences preferences;

    public PreferencesHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String GetStringPreference(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void SetStringPreference(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so an immediate
        // GetStringPreference already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

}
