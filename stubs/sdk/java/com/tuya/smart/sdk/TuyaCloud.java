// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * The cloud service itself (one in-process "server", all static) and its back door for the host
 * code and tests: seed accounts and devices, attach units, report DPs, read codes, reset.
 * The app never calls this class; the SDK classes beside it do.
 */
public class TuyaCloud {

    /** A real unit attached to a cloud device: it gets the DPs the app publishes to it. */
    public interface Unit {
        void onPublish(String devId, Map<String, Object> dps);
    }

    /** One account on the server. */
    static class Account {
        String password;
        final User user;
        final Map<String, DeviceBean> devs = new LinkedHashMap<>();
        final Map<String, String> kv = new HashMap<>();

        Account(String name, String password) {
            this.user = new User(name);
            this.password = password;
        }
    }

    /** One device on the server; bean is its owner's view, whose DP map every view shares. */
    static class Dev {
        String owner, token;
        Unit unit;
        DeviceBean bean;
    }

    /** An error answer: code and readable message. */
    interface Err {
        void error(String code, String message);
    }

    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<String, Dev> devices = new LinkedHashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    /** When the last code went to each account key (uptime ms). */
    static final Map<String, Long> codeTimes = new HashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<TuyaDevice, IDevListener> listeners = new LinkedHashMap<>();
    static final Random RND = new Random();
    /** The signed-in account; null when signed out. */
    static Account current;
    /** The device list as of the last queryDevList. */
    static List<DeviceBean> devList = new ArrayList<>();
    static Context context;
    static INeedLoginListener needLogin;

    /** Every answer goes to the main thread a moment later, as from a network. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, 50);
    }

    /** True (after telling the app) when no user is signed in. */
    static boolean noUser(Err err) {
        if (current != null) return false;
        if (needLogin != null) needLogin.onNeedLogin(context);
        err.error("USER_SESSION_LOSS", "Please log in again");
        return true;
    }

    /**
     * Sends a new 6-digit code to an account key (printed in place of an SMS or email); within a
     * minute of the last one to it, sends none and returns false.
     */
    static boolean sendCode(String account) {
        Long last = codeTimes.get(account);
        if (last != null && SystemClock.uptimeMillis() - last < 60000) return false;
        codeTimes.put(account, SystemClock.uptimeMillis());
        String code = String.format("%06d", RND.nextInt(1000000));
        codes.put(account, code);
        System.out.println("[cloud] code for " + account + ": " + code);
        return true;
    }

    /** Applies fn to every user's view of a device. */
    static void eachBean(String devId, Consumer<DeviceBean> fn) {
        for (Account a : accounts.values()) {
            DeviceBean b = a.devs.get(devId);
            if (b != null) fn.accept(b);
        }
    }

    /** Tells the listeners registered for devId (on the calling thread). */
    static void tell(String devId, Consumer<IDevListener> fn) {
        for (Map.Entry<TuyaDevice, IDevListener> e : new ArrayList<>(listeners.entrySet())) {
            if (e.getKey().devId.equals(devId)) fn.accept(e.getValue());
        }
    }

    /** {"1":true,"2":25,"4":"cold"} to a map of Boolean, Integer and String values. */
    static Map<String, Object> parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        Map<String, Object> dps = new LinkedHashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            dps.put(k, o.get(k));
        }
        return dps;
    }

    static String json(Map<String, Object> dps) {
        return new JSONObject(dps).toString();
    }

    static String newDevice(String account, String name, String productId, Map<String, Object> dps, String token, Unit unit) {
        Account a = accounts.get(account);
        if (a == null) return null;
        Dev d = new Dev();
        String id = "vdev" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        d.owner = account;
        d.token = token;
        d.unit = unit;
        d.bean = new DeviceBean(id, name, productId, new LinkedHashMap<>(dps == null ? new HashMap<String, Object>() : dps), false);
        devices.put(id, d);
        a.devs.put(id, d.bean);
        return id;
    }

    /** A unit that got Wi-Fi and a token joins: a new online device of the token's owner. Null if the token is unknown. */
    public static String activate(String token, String name, String productId, Map<String, Object> dps, Unit unit) {
        String owner = tokens.get(token);
        return owner == null ? null : newDevice(owner, name, productId, dps, token, unit);
    }

    /** The device's DPs changed: merge them and tell its listeners (on the main thread). */
    public static void report(String devId, Map<String, Object> dps) {
        Dev d = devices.get(devId);
        if (d == null) return;
        d.bean.getDps().putAll(dps);
        String json = json(dps);
        post(() -> tell(devId, l -> l.onDpUpdate(devId, json)));
    }

    /** Puts a device online or offline and tells its listeners. */
    public static void setOnline(String devId, boolean online) {
        eachBean(devId, b -> b.setIsOnline(online));
        post(() -> tell(devId, l -> l.onStatusChanged(devId, online)));
    }

    /** Seeds an online device into an account; returns its devId (null if there is no such account). */
    public static String addDevice(String account, String name, String productId, Map<String, Object> dps) {
        return newDevice(account, name, productId, dps, null, null);
    }

    /** Seeds an account (phone "code-phone", email as typed); returns the key. */
    public static String addAccount(String account, String password) {
        accounts.put(account, new Account(account, password));
        return account;
    }

    /** Stores a key-value pair in an account, as tuya.m.kv.storage.put does (a unit's BLE name under its devId). */
    public static void putKv(String account, String key, String value) {
        accounts.get(account).kv.put(key, value);
    }

    /** The last verification code sent to that account key, or null. */
    public static String lastCode(String account) {
        return codes.get(account);
    }

    /** Forgets every account, device, code, token and listener, and signs out. */
    public static void reset() {
        accounts.clear();
        devices.clear();
        codes.clear();
        codeTimes.clear();
        tokens.clear();
        listeners.clear();
        current = null;
        devList = new ArrayList<>();
    }
}
