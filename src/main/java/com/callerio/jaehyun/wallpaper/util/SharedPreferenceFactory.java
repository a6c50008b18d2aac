/*
 * A lazily created singleton over one private preference file. Each typed getter reads straight
 * from that file, and each put writes a single key through its own apply. Keys and defaults are
 * chosen by the callers.
 */
package com.callerio.jaehyun.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide access to the app's preferences; init must run (App does it) before any get or put.
 */
public class SharedPreferenceFactory {
    private static final String PREF_NAME = "wallpaper_pref";

    private static SharedPreferenceFactory instance;
    /**
     * Null until init runs; calling init again switches to a newly fetched instance of the same
     * file.
     */
    private SharedPreferences mPreferences;

    private SharedPreferenceFactory() {
    }

    public static SharedPreferenceFactory getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceFactory();
        }
        return instance;
    }

    public void init(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so readers in this
        // process see the new value immediately.
        mPreferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
