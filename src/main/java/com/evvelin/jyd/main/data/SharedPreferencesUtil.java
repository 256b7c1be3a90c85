/*
 * Keeps small pieces of app state in four private SharedPreferences files: device info strings,
 * user data (auto-login flag, username and per-id task flags), free-form string settings, and
 * per-device "is new" flags. Every method opens its file by name with MODE_PRIVATE, and every
 * writer saves with commit(), which writes synchronously before returning.
 */
package com.evvelin.jyd.main.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvelin.jyd.main.app.MyBaseApplication;

import java.util.Set;

public class SharedPreferencesUtil {
    private static final String USER_DATA_FILE = "ROLLICOOL_USER_DATA";
    private static final String DEVICE_INFO = "ROLLICOOL_DEVICE_INFO";
    private static final String USER_SETTING_ = "ROLLICOOL_USER_SETTING_";
    private static final String DEVICE_ISNEW = "ROLLICOOL_DEVICE_ISNEW";

    /**
     * Read once when the class is initialised, so MyBaseApplication.applicationContext must
     * already be set by then; a null here stays null for every later call.
     */
    private static Context mContext = MyBaseApplication.applicationContext;

    public static void updateDeviceInfo(String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences(DEVICE_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = sp.edit();
        localEditor.putString(key, value);
        localEditor.commit();
    }

    public static String getDeviceInfo(String key) {
        SharedPreferences sp = mContext.getSharedPreferences(DEVICE_INFO, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Lists every key stored through updateDeviceInfo, because it takes the key set of the whole
     * DEVICE_INFO file.
     */
    public static Set<String> getDeviceList() {
        SharedPreferences sp = mContext.getSharedPreferences(DEVICE_INFO, Context.MODE_PRIVATE);
        return sp.getAll().keySet();
    }

    /**
     * ROLLICOOL_USER_DATA
     */
    public static void setAutoLogin(boolean state) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_DATA_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = sp.edit();
        localEditor.putBoolean("autoLogin", state);
        localEditor.commit();
    }

    public static boolean getAutoLogin() {
        SharedPreferences sp = mContext.getSharedPreferences(USER_DATA_FILE, Context.MODE_PRIVATE);
        // Defaults to true, so auto-login counts as on until setAutoLogin(false) has been saved.
        return sp.getBoolean("autoLogin", true);
    }

    public static void setUsername(String name) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_DATA_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = sp.edit();
        localEditor.putString("username", name);
        localEditor.commit();
    }

    public static String getUsername() {
        SharedPreferences sp = mContext.getSharedPreferences(USER_DATA_FILE, Context.MODE_PRIVATE);
        return sp.getString("username", "");
    }

    /**
     * Reads and writes in one method: a null parameter reads "task-" + id with a default of true,
     * and anything else stores that value and returns true. For example, task("a", false) followed
     * by task("a", null) returns false.
     */
    public static boolean task(String id, Boolean parameter) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_DATA_FILE, Context.MODE_PRIVATE);
        if (parameter == null) {
            return sp.getBoolean("task-" + id, true);
        } else {
            SharedPreferences.Editor localEditor = sp.edit();
            localEditor.putBoolean("task-" + id, parameter);
            localEditor.commit();
            return true;
        }
    }

    /**
     *
     * ROLLICOOL_USER_SETTING_
     */
    public static String getStringSetting(String key) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_SETTING_, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void setStringSetting(String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_SETTING_, Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = sp.edit();
        localEditor.putString(key, value);
        localEditor.commit();
    }

    /**
     *
     * DEVICE_ISNEW
     */
    public static void updateDeviceIsNew(String key, boolean isNew) {
        SharedPreferences sp = mContext.getSharedPreferences(DEVICE_ISNEW, Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = sp.edit();
        localEditor.putBoolean(key, isNew);
        localEditor.commit();
    }

    public static boolean getDeviceIsNew(String id) {
        SharedPreferences sp = mContext.getSharedPreferences(DEVICE_ISNEW, Context.MODE_PRIVATE);
        // Missing ids count as not new; the key is the raw id that was passed to
        // updateDeviceIsNew.
        return sp.getBoolean(id, false);
    }
}
