/*
 * Reads and writes app settings in the private preference file "AllBackupPreference", with the
 * screen flags, overlay permission, language index and read-phone grant each kept under its own
 * fixed key. Writes go through commit, so they reach disk before returning, and most setters
 * report that success as a boolean. Callers share one instance through getInstance, though the
 * public constructor can make others over the same file.
 */
package com.galrifen.padometer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference {
    private static AppPreference instance = null;
    private SharedPreferences preferences;

    public AppPreference(Context context) {
        preferences = context.getSharedPreferences("AllBackupPreference", Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates the shared instance on the first call; once it exists, the context passed on
     * later calls is ignored.
     */
    public static AppPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreference(context);
        }
        return instance;
    }

    /**
     * Private, so setAppLanguage is the only int writer here, while getInt can read any key.
     */
    private boolean saveInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public boolean saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean saveString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public int getInt(String key, int value) {
        return preferences.getInt(key, value);
    }

    public String getString(String key, String value) {
        return preferences.getString(key, value);
    }

    public void setOpenHistory(boolean isOpen) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("open_history", isOpen);
        editor.commit();
    }

    public void setOpenSetting(boolean isOpen) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("open_setting", isOpen);
        editor.commit();
    }

    /*Stores the overlay permission flag*/
    public void setOverlayPermission(boolean bool) {
        saveBoolean("overlayPermission", bool);
    }

    /**
     * Index 0 when no language has been stored.
     */
    public int getAppLanguage() {
        return getInt("app_lang", 0);
    }

    public void setAppLanguage(int lang) {
        saveInt("app_lang", lang);
    }

    public boolean setReadPhoneGranted(boolean bool) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Read_Phone_Granted", bool);
        return editor.commit();
    }

    /**
     * False until setReadPhoneGranted has stored true.
     */
    public boolean isReadPhoneGranted() {
        return preferences.getBoolean("Read_Phone_Granted", false);
    }
}
