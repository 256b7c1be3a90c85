// Stand-in for the air conditioner device: a unit in Robolectric's Bluetooth LE range that answers
// the app's frames from its own state and joins the cloud stand-in when given Wi-Fi and a token.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.evvelin.jyd.main.data.DeviceSet;
import com.tuya.smart.sdk.TuyaCloud;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One unit: a BLE name and MAC, its DPs (the cloud's keys and types), a GATT service with a write
 * and a notify characteristic, and the frame protocol described at the top of JYDBluetoothCore.
 * Everything it does runs on the main looper, so tests see it in a fixed order.
 */
public class AirConditioner implements TuyaCloud.Unit {
    // The unit's side of the protocol, in one place.
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int CMD_RESET = 0x04, CMD_IS_SETTING = 0x05, CMD_DP = 0x06, CMD_REPORT = 0x07,
            CMD_QUERY = 0x08, CMD_SET_NETWORK = 0x0A, CMD_CONFIRM = 0x0B;
    /** DP 4 enum values. */
    static final List<String> MODES = Arrays.asList("cold", "hot", "wet", "wind", "auto");
    /** Bool DPs (type 01) and value DPs (type 02, 4 bytes); "4" and "5" are enums (type 04). */
    static final List<String> BOOL_DPS = Arrays.asList("1", "8", "14", "16", "101", "109", "111");
    static final List<String> INT_DPS = Arrays.asList("2", "3", "20", "102");
    /** Cmd_Schedule sets the timer as DP 21; the unit keeps and reports it as DP 102. */
    static final int DP_TIMER_SET = 21;
    /** From taking Wi-Fi and token to joining the cloud. */
    static final long JOIN_DELAY = 3000;
    /** The status a phone gets when a unit goes out of range (connection timeout). */
    static final int GATT_CONN_TIMEOUT = 8;

    public final String bleName, mac;
    private final Map<String, Object> dps = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String devId;
    private boolean neverJoin, inRange, settingMode, online = true;
    private BluetoothDevice device;
    private ScanResult scanResult;
    private volatile BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyChar;
    private boolean notifying;

    public AirConditioner(String bleName, String mac) {
        this.bleName = bleName;
        this.mac = mac;
        dps.put("1", false);
        dps.put("2", 72);
        dps.put("3", 77);
        dps.put("4", "cold");
        dps.put("5", "1");
        dps.put("8", false);
        dps.put("14", false);
        dps.put("16", true);
        dps.put("20", 0);
        dps.put("101", false);
        dps.put("102", 0);
        dps.put("109", false);
        dps.put("111", false);
    }

    /** Units from -Dunits= (comma list of BLE names), each placed in range. */
    public static List<AirConditioner> placeDefaultUnits() {
        List<AirConditioner> units = new ArrayList<>();
        for (String name : System.getProperty("units", "COOL-100_A1B2,COOL_A1_C3D4").split(",")) {
            if (name.trim().isEmpty()) continue;
            int h = name.trim().hashCode();
            AirConditioner unit = new AirConditioner(name.trim(), String.format("C0:FF:%02X:%02X:%02X:%02X",
                    h >>> 24, h >>> 16 & 0xFF, h >>> 8 & 0xFF, h & 0xFF));
            unit.placeInRange();
            units.add(unit);
        }
        return units;
    }

    public Map<String, Object> dps() {
        return dps;
    }

    public String devId() {
        return devId;
    }

    public void neverJoin(boolean never) {
        neverJoin = never;
    }

    /**
     * By itself (its own panel or sensor): one DP it keeps takes the value written as it keeps it
     * (true/false, a number, a mode word) and is reported as any change is; false for a DP it does not
     * keep or a value that does not fit it.
     */
    public boolean change(String dp, String text) {
        Object v = null;
        if (BOOL_DPS.contains(dp) && (text.equals("true") || text.equals("false"))) v = Boolean.valueOf(text);
        else if ("4".equals(dp) && MODES.contains(text)) v = text;
        else if (INT_DPS.contains(dp) || "5".equals(dp)) {
            try {
                int i = Integer.parseInt(text);
                v = "5".equals(dp) ? (i >= 0 && i <= 0xFF ? String.valueOf(i) : null) : i;
            } catch (NumberFormatException e) {
                // not a number: refused below
            }
        }
        if (v == null) return false;
        Map<String, Object> set = new LinkedHashMap<>();
        set.put(dp, v);
        apply(set);
        return true;
    }

    /**
     * Drops off the cloud, or comes back to it and reports its whole state; false if it has not
     * joined the cloud.
     */
    public boolean setOnline(boolean on) {
        if (devId == null) return false;
        if (on && !online) TuyaCloud.report(devId, new LinkedHashMap<>(dps));
        online = on;
        TuyaCloud.setOnline(devId, on);
        return true;
    }

    /** The cloud product the model joins as (by BLE name, as the control screen picks layouts). */
    String productId() {
        if (bleName.startsWith("COOL-MDQ_") || bleName.startsWith("COOL-MDBE_")) return DeviceSet.PRODUCT_ID_MD;
        if (bleName.startsWith("COOL_5G_")) return DeviceSet.PRODUCT_ID_JHS5G;
        return DeviceSet.PRODUCT_ID_JHS;
    }

    /** Shows up in later scans and takes GATT connections. */
    public void placeInRange() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(bleName);
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        scanResult = new ScanResult(device, null, -50, 0);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(scanResult);
        inRange = true;
    }

    /** Gone: the app's link drops and later scans and connections don't find it. */
    public void leaveRange() {
        inRange = false;
        Set<ScanResult> results = ReflectionHelpers.getField(
                shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()), "scanResults");
        results.remove(scanResult);
        BluetoothGatt g = gatt;
        gatt = null;
        notifying = false;
        if (g != null && !shadowOf(g).isClosed()) {
            shadowOf(device).simulateGattConnectionChange(GATT_CONN_TIMEOUT, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** A new connection from the app: offer the service, watch its writes, come up a moment later. */
    private void onConnect(BluetoothGatt g) {
        if (!inRange) return;
        ShadowBluetoothGatt sg = shadowOf(g);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyChar = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyChar);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(notifyChar);
        app = sg.getGattCallback();
        sg.setGattCallback(new Link(app));
        gatt = g;
        notifying = false;
        main.post(() -> {
            if (g == gatt) shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    /** Sits between the gatt and the app's callback: sees the CCC write and every frame written. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (g == gatt && CCC.equals(d.getUuid())) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (g == gatt && WRITE.equals(c.getUuid()) && c.getValue() != null) {
                byte[] frame = c.getValue().clone();
                main.post(() -> onFrame(frame));
            }
            app.onCharacteristicWrite(g, c, status);
        }
    }

    /** One frame from the app; a bad checksum is ignored, as is a frame that is not for us. */
    private void onFrame(byte[] f) {
        int n = f.length;
        if (n < 7 || (f[0] & 0xFF) != 0x55 || (f[1] & 0xFF) != 0xAA) return;
        int sum = 0;
        for (int i = 0; i < n - 1; i++) sum += f[i] & 0xFF;
        if ((sum & 0xFF) != (f[n - 1] & 0xFF)) return;
        int end = Math.min(6 + ((f[4] & 0xFF) << 8 | (f[5] & 0xFF)), n - 1);
        switch (f[3] & 0xFF) {
            case CMD_RESET:
                settingMode = true;
                send(frame(CMD_RESET, new byte[]{1}));
                break;
            case CMD_IS_SETTING:
                send(frame(CMD_IS_SETTING, new byte[]{(byte) (settingMode ? 1 : 0)}));
                break;
            case CMD_SET_NETWORK:
                setNetwork(new String(f, 6, end - 6, StandardCharsets.UTF_8));
                break;
            case CMD_CONFIRM:
                send(frame(CMD_CONFIRM, new byte[]{1}));
                break;
            case CMD_QUERY:
                send(frame(CMD_QUERY, encode(dps)));
                break;
            case CMD_DP:
                apply(decode(f, end));
                break;
        }
    }

    /** Wi-Fi name, password and token in setting mode: take them, then join the cloud. */
    private void setNetwork(String json) {
        String ssid = null, pwd = null, token = null;
        try {
            JSONObject o = new JSONObject(json);
            ssid = o.optString("s", null);
            pwd = o.optString("p", null);
            token = o.optString("t", null);
        } catch (JSONException e) {
            // not JSON: refused below
        }
        boolean ok = settingMode && ssid != null && pwd != null && token != null;
        send(frame(CMD_SET_NETWORK, new byte[]{(byte) (ok ? 1 : 0)}));
        if (ok && !neverJoin) {
            settingMode = false;
            String t = token;
            main.postDelayed(() -> {
                devId = TuyaCloud.activate(t, bleName, productId(), new LinkedHashMap<>(dps), this);
                System.out.println("[unit] " + bleName + (devId == null ? ": token refused" : " joined the cloud as " + devId));
            }, JOIN_DELAY);
        }
    }

    /** DPs the app published through the cloud. */
    @Override
    public void onPublish(String devId, Map<String, Object> published) {
        Map<String, Object> set = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : published.entrySet()) {
            Object v = e.getValue();
            if (INT_DPS.contains(e.getKey()) && v instanceof Number) v = ((Number) v).intValue();
            if ("5".equals(e.getKey())) v = String.valueOf(v);
            set.put(e.getKey(), v);
        }
        apply(set);
    }

    /** One state change, from either side: reported to the cloud (once joined) and over the link. */
    private void apply(Map<String, Object> set) {
        if (set.isEmpty()) return;
        dps.putAll(set);
        if (devId != null && online) TuyaCloud.report(devId, set);
        send(frame(CMD_REPORT, encode(set)));
    }

    /** Sends a frame as a notification while the app's link is up with notifications on. */
    private void send(byte[] frame) {
        BluetoothGatt g = gatt;
        if (g != null && notifying && !shadowOf(g).isClosed()) {
            app.onCharacteristicChanged(g, notifyChar, frame);
        }
    }

    /** DP units of f[6..end) as state entries; a value shorter than its length is read as it is. */
    static Map<String, Object> decode(byte[] f, int end) {
        Map<String, Object> set = new LinkedHashMap<>();
        int p = 6;
        while (p + 4 <= end) {
            int id = f[p] & 0xFF;
            int len = (f[p + 2] & 0xFF) << 8 | (f[p + 3] & 0xFF);
            int v = 0;
            for (int i = p + 4; i < Math.min(p + 4 + len, end); i++) v = v << 8 | (f[i] & 0xFF);
            p += 4 + len;
            String key = id == DP_TIMER_SET ? "102" : String.valueOf(id);
            if (BOOL_DPS.contains(key)) set.put(key, v != 0);
            else if (INT_DPS.contains(key)) set.put(key, v);
            else if ("4".equals(key) && v < MODES.size()) set.put(key, MODES.get(v));
            else if ("5".equals(key)) set.put(key, String.valueOf(v));
        }
        return set;
    }

    /** State entries as DP units. */
    static byte[] encode(Map<String, Object> set) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> e : set.entrySet()) {
            String key = e.getKey();
            Object v = e.getValue();
            int type;
            byte[] value;
            if (v instanceof Boolean) {
                type = 1;
                value = new byte[]{(byte) ((Boolean) v ? 1 : 0)};
            } else if ("4".equals(key)) {
                type = 4;
                value = new byte[]{(byte) MODES.indexOf(v)};
            } else if ("5".equals(key)) {
                type = 4;
                value = new byte[]{(byte) Integer.parseInt(v.toString())};
            } else if (v instanceof Number) {
                int i = ((Number) v).intValue();
                type = 2;
                value = new byte[]{(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i};
            } else {
                type = 3;
                value = String.valueOf(v).getBytes(StandardCharsets.UTF_8);
            }
            out.write(Integer.parseInt(key));
            out.write(type);
            out.write(value.length >> 8);
            out.write(value.length);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }

    /** 55 AA 00 cmd lenH lenL data checksum. */
    static byte[] frame(int cmd, byte[] data) {
        byte[] f = new byte[7 + data.length];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        f[3] = (byte) cmd;
        f[4] = (byte) (data.length >> 8);
        f[5] = (byte) data.length;
        System.arraycopy(data, 0, f, 6, data.length);
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) sum += f[i] & 0xFF;
        f[f.length - 1] = (byte) sum;
        return f;
    }
}
