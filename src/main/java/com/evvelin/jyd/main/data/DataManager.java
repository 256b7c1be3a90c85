/*
 * Static access point for app-wide data. It caches the app version and a country-code map built
 * lazily from a string-array resource, and forwards login, username and per-device settings to
 * SharedPreferencesUtil. It also calls the Tuya cloud request API. For each device in a list,
 * updateDeviceInfo records its name, broadcasts a warning for certain error codes, and fetches
 * stored info from the cloud when the device is not yet in the saved device set.
 */
package com.evvelin.jyd.main.data;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.base.main.sys.Console;
import com.base.util.CommonUtils;
import com.evvelin.jyd.R;
import com.evvelin.jyd.main.app.MyBaseApplication;
import com.tuya.smart.sdk.TuyaSmartRequest;
import com.tuya.smart.sdk.api.IRequestCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
    /**
     * Filled on the first successful lookup; if the package lookup fails it stays null and the
     * next call tries again.
     */
    private static String APP_VERSION;
    /**
     * Device id to name, overwritten by each updateDeviceInfo pass; the shown code never removes
     * entries.
     */
    public static Map<String, String> deviceNameMap = new HashMap<>();
    public static String getAppVersion() {
        if (APP_VERSION == null) {
            PackageInfo pi;
            try {
                PackageManager pm = MyBaseApplication.applicationContext.getPackageManager();
                pi = pm.getPackageInfo(MyBaseApplication.applicationContext.getPackageName(), 0);
                APP_VERSION = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return APP_VERSION;
    }

    /**
     * Returned when the stored code is empty or not found in the area map.
     */
    private static final String COUNTRY_CODE = "1";//默认电话号码的国家号码
    private static Map<String, String> AREA_MAP;

    private static void init() {
        try {
            // The map is assigned before the loop, so an entry that fails to split leaves a
            // non-null, partly filled map and getAreaMap will not call init again.
            AREA_MAP = new HashMap<>();
            String[] countryList = MyBaseApplication.applicationContext.getResources().getStringArray(R.array.country_code_list_ch);
            for (String entry : countryList) {
                // Each entry is split on a literal asterisk and keyed by its second part, the
                // code, with the first part as the value.
                String[] data = entry.split("\\*");
                AREA_MAP.put(data[1], data[0]);// 0是国家，1是国家代码
            }
        } catch (Exception e) {
            Console.log("Data init", "Data Error");
            e.printStackTrace();
        }
    }

    public static Map<String, String> getAreaMap() {
        if (AREA_MAP == null) {
            init();
        }
        return AREA_MAP;
    }
    /**
     * 用户手机随着才注册默认国家码
     */
    public static String getUserAreaCode() {
        String code = SharedPreferencesUtil.getStringSetting("AREACODE");
        String area = "+" + code;
        // The lookup adds a plus sign but the return value does not: a stored 44 is checked as +44
        // and, if that key exists, 44 is returned; an empty setting returns 1.
        if (CommonUtils.isEmptyStr(code) || !DataManager.getAreaMap().containsKey(area)) {
            return COUNTRY_CODE;
        } else {
            return code;
        }
    }
    public static void setUserAreaCode(String code) {
        SharedPreferencesUtil.setStringSetting("AREACODE", code);
    }
    public static void setAutoLogin(boolean flag) {
        SharedPreferencesUtil.setAutoLogin(flag);
    }
    public static boolean getAutoLogin() {
        return SharedPreferencesUtil.getAutoLogin();
    }
    public static void setUsername(String username) {
        SharedPreferencesUtil.setUsername(username);
    }
    public static String getUsername() {
        return SharedPreferencesUtil.getUsername();
    }
    public static String getDeviceInfo(String key) {
        return SharedPreferencesUtil.getDeviceInfo(key);
    }
    /**
     * Runs over every device each call, while only devices missing from the saved device set
     * trigger a cloud lookup.
     */
    public static void updateDeviceInfo(List<DeviceBean> devices) {
        Set<String> dataSet = SharedPreferencesUtil.getDeviceList();
        Map<String, Object> data = new HashMap<>();
        // One map is reused for every request, and only its key entry changes from device to
        // device.
        data.put("accessType", 1);
        for (DeviceBean device : devices) {
            deviceNameMap.put(device.getDevId(),device.getName());
            String warn = DeviceDp.getErrorCode(device);
            // The whole string must be one of the single digits 1, 2, 4, 6 or 7; code 0, 3, 5 or
            // any two-digit code sends no broadcast.
            if (warn.matches("[12467]")) {
                MyBaseApplication.applicationContext.sendBroadcast(new Intent(BroadcastAction.DEVICE_WARN_ + "0" + warn).putExtra("devId", device.getDevId()));
            }
            if (!dataSet.contains(device.getDevId())) {
                data.put("key", device.getDevId());
                TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.kv.storage.get", "1.0", data, new IRequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            // The response must be JSON with key and value strings; if either is
                            // missing, a JSONException is printed and nothing is stored.
                            JSONObject json = new JSONObject(o.toString());
                            String key = json.getString("key");
                            String value = json.getString("value");
                            Console.log(key+" ",value+" ");
                            SharedPreferencesUtil.updateDeviceInfo(key, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        Console.log("获取设备id与广播错误:", code + "/" + error);
                    }
                });
            }
        }
    }
    public static void updateDeviceInfo(String key, String value) {
        SharedPreferencesUtil.updateDeviceInfo(key, value);
    }
    public static void updateDeviceIsNew(String key, boolean isNew) {
        SharedPreferencesUtil.updateDeviceIsNew(key, isNew);
    }
    public static boolean task(String uid, Boolean flag) {
        return SharedPreferencesUtil.task(uid, flag);
    }
    /**
     * Sends the nickname to the user update API and only logs the outcome.
     */
    public static void updateNickname(String nickname) {
        // Only the nickname is sent; the result is logged and not stored locally.
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        TuyaSmartRequest.getInstance().requestWithApiName("tuya.m.user.update", "1.0", params, new IRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                Console.log("info", result.toString());

            }

            @Override
            public void onFailure(String code, String error) {
                Console.log("获取设备id与广播错误:", code + "/" + error);
            }
        });
    }
    public static boolean getDeviceIsNew(String key) {
        return SharedPreferencesUtil.getDeviceIsNew(key);
    }
}
