package com.evvelin.jyd.main.btl;

/*
 * 蓝牙协议: the frames between the app and a unit over Bluetooth LE.
 *
 * GATT: service 0000fff0-0000-1000-8000-00805f9b34fb. The app writes one frame per write to
 * characteristic 0000fff2-…; the unit sends one frame per notification on 0000fff1-…, which the
 * app enables through its CCC descriptor 00002902-0000-1000-8000-00805f9b34fb.
 *
 * Frame: 55 AA ver cmd lenH lenL data[len] checksum
 *   ver 00; len counts the data bytes; checksum = sum of all bytes before it, mod 256
 *   (CmdBasePackage.cmdCheckToByte). When fewer data bytes come than len says, the data is the
 *   bytes present before the checksum.
 *
 * DP unit (in the data): dpid type lenH lenL value[len]
 *   type 01 bool (1 byte), 02 value (4 bytes, big-endian), 03 string, 04 enum (1 byte). A value
 *   shorter than len is read, big-endian, from the bytes present.
 *
 * Command words (request type → word in CMD_TABLE):
 *   04 reset network  (1000)  app: 00              unit: 1 byte, 01 = reset, now in setting mode
 *   05 is setting     (1001)  app: no data         unit: 1 byte, 01 = in setting mode
 *   0A set network    (1002)  app: JSON {"s":Wi-Fi name,"p":password,"t":token}
 *                                                  unit: 1 byte result, 01 = taken
 *   0B confirm setting(1003)  app: 01              unit: 1 byte, 01 = confirmed
 *   08 query          (2000)  app: no data         unit: 08 with the DP units of its whole state
 *   06 DP command  (2001-2010) app: one DP unit    unit: 07 with the DPs it set
 *   07 DP report               unit only: DP units that changed
 *
 * DPs: 1 power (bool), 2 set point, 3 room temperature, 4 mode (enum 0 cold, 1 hot, 2 wet,
 *   3 wind, 4 auto), 5 fan speed (enum, the value is the speed 1..4), 8 sleep, 14 child lock,
 *   16 buzzer, 19 temperature unit, 20 error code, 21 timer hours (Cmd_Schedule), 101 swing,
 *   102 timer hours left (Cmd_Schedule2 and the unit's reports), 109 save, 110 error code 2
 *   (string), 111 filter.
 */

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.base.main.sys.Console;
import com.evvelin.jyd.bean.DeviceStatus;
import com.evvelin.jyd.main.btl.pack.CmdBasePackage;
import com.evvelin.jyd.main.btl.pack.Cmd_Buzzer;
import com.evvelin.jyd.main.btl.pack.Cmd_ChildLock;
import com.evvelin.jyd.main.btl.pack.Cmd_ColdTemp;
import com.evvelin.jyd.main.btl.pack.Cmd_ColdTemp2;
import com.evvelin.jyd.main.btl.pack.Cmd_Model;
import com.evvelin.jyd.main.btl.pack.Cmd_Power;
import com.evvelin.jyd.main.btl.pack.Cmd_Save;
import com.evvelin.jyd.main.btl.pack.Cmd_Schedule;
import com.evvelin.jyd.main.btl.pack.Cmd_Schedule2;
import com.evvelin.jyd.main.btl.pack.Cmd_Sleep;
import com.evvelin.jyd.main.btl.pack.Cmd_Speed;
import com.evvelin.jyd.main.btl.pack.Cmd_Swing;
import com.evvelin.jyd.main.btl.pack.Cmd_TempUnit;
import com.evvelin.jyd.main.btl.pack.ConfirmSettingPackage;
import com.evvelin.jyd.main.btl.pack.IsSettingPackage;
import com.evvelin.jyd.main.btl.pack.QueryPackage;
import com.evvelin.jyd.main.btl.pack.ResetNetworkPackage;
import com.evvelin.jyd.main.btl.pack.SetNetworkPackage;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙核心：扫描、连接、通知、指令队列和回复解析。
 * Every listener call is made on the main thread; frames are written one at a time on the
 * queue's worker thread.
 */
public class JYDBluetoothCore {
    private static final String TAG = "bluetooth-core";

    private static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * 命令字
     */
    static final int CMD_RESET = 0x04;
    static final int CMD_IS_SETTING = 0x05;
    static final int CMD_DP = 0x06;
    static final int CMD_REPORT = 0x07;
    static final int CMD_QUERY = 0x08;
    static final int CMD_SET_NETWORK = 0x0A;
    static final int CMD_CONFIRM = 0x0B;

    /**
     * 请求类型 → 命令字, one row per request type that BluetoothUtil passes.
     */
    private static final int[][] CMD_TABLE = {
            {BluetoothService.BLUETOOTH_CMD_TYPE_RESET_SET, CMD_RESET},
            {BluetoothService.BLUETOOTH_CMD_TYPE_QUERY_SET, CMD_IS_SETTING},
            {BluetoothService.BLUETOOTH_CMD_TYPE_SET_NETWORK, CMD_SET_NETWORK},
            {BluetoothService.BLUETOOTH_CMD_TYPE_CONFIRM_SET, CMD_CONFIRM},
            {BluetoothService.BLUETOOTH_CMD_QUERY, CMD_QUERY},
            {BluetoothService.BLUETOOTH_CMD_TYPE_POWER, CMD_DP},
            {BluetoothService.BLUETOOTH_CMD_TYPE_SPEED, CMD_DP},
            {BluetoothService.BLUETOOTH_CMD_TYPE_MODEL, CMD_DP},
            {BluetoothService.BLUETOOTH_CMD_TYPE_SLEEP, CMD_DP},
            {BluetoothService.BLUETOOTH_CMD_TYPE_SWING, CMD_DP},
            {BluetoothService.BLUETOOTH_CMD_TYPE_SAVE, CMD_DP},
            {BluetoothService.BLUETOOTH_CMD_TYPE_SOUND, CMD_DP},
            {BluetoothService.BLUETOOTH_CMD_TYPE_SCHEDULE, CMD_DP},
            {BluetoothService.BLUETOOTH_CMD_COLD_TEMP, CMD_DP},
            {BluetoothService.BLUETOOTH_CMD_TYPE_CHILD_LOCK, CMD_DP},
    };

    /**
     * DP 编号
     */
    static final int DP_POWER = 1;
    static final int DP_TEMP_SET = 2;
    static final int DP_TEMP_ROOM = 3;
    static final int DP_MODE = 4;
    static final int DP_SPEED = 5;
    static final int DP_SLEEP = 8;
    static final int DP_CHILD_LOCK = 14;
    static final int DP_BUZZER = 16;
    static final int DP_FAULT = 20;
    static final int DP_SWING = 101;
    static final int DP_TIME_LEFT = 102;
    static final int DP_SAVE = 109;
    static final int DP_FAULT2 = 110;
    static final int DP_FILTER = 111;

    /**
     * Mode names by enum value, as Cmd_Model numbers them.
     */
    static final String[] MODES = {"cold", "hot", "wet", "wind", "auto"};

    /**
     * A link that is not ready (notifications on) this long after connect counts as failed.
     */
    private static final long CONNECT_TIMEOUT = 10000;
    /**
     * The queue waits this long for a write's callback before the next frame.
     */
    private static final long WRITE_TIMEOUT = 2000;

    private static JYDBluetoothCore instance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<String> scanCache = new HashSet<>();
    private final CmdQueue queue = new CmdQueue();
    private final Object writeLock = new Object();
    private boolean writeDone, writeOk;

    private BluetoothResponsesListener listener;
    private boolean scanning;
    private volatile BluetoothGatt mGatt;
    private volatile BluetoothGattCharacteristic writeChar;
    private boolean ready;
    private String address, name;

    private JYDBluetoothCore(Context context) {
        mContext = context;
    }

    public static synchronized JYDBluetoothCore getInstance(Context context) {
        if (instance == null) {
            instance = new JYDBluetoothCore(context);
        }
        return instance;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    private BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = adapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    public boolean isBluetoothOpen() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void openBluetooth(Activity mActivity, int requestCode) {
        mActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    /**
     * Scans with no filter (the screens pick units by name); the listener also gets every later
     * link and reply callback.
     */
    public void startLeScan(BluetoothResponsesListener bluetoothResponsesListener) {
        listener = bluetoothResponsesListener;
        stopLeScan();
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanning = true;
            scanner.startScan(null, new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        }
    }

    public void cleanScanCache() {
        synchronized (scanCache) {
            scanCache.clear();
        }
    }

    public void stopLeScan() {
        if (scanning) {
            scanning = false;
            BluetoothLeScanner scanner = scanner();
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        }
    }

    /**
     * Closes the link the app holds; the listener gets disconnectListener(address, name).
     */
    public void disconnect() {
        if (mGatt != null) {
            final String a = address, n = name;
            closeGatt();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.disconnectListener(a, n);
                }
            });
        }
    }

    public void stopScanAndDisconnect() {
        stopLeScan();
        disconnect();
    }

    /**
     * True once the unit's notifications are on.
     */
    public boolean isConnect() {
        return ready && mGatt != null;
    }

    public void connect(String address) {
        stopLeScan();
        disconnect();
        BluetoothDevice device = adapter().getRemoteDevice(address);
        this.address = address;
        this.name = device.getName();
        mGatt = device.connectGatt(mContext, false, gattCallback);
        mHandler.postDelayed(connectTimeout, CONNECT_TIMEOUT);
    }

    public boolean resetSetting(int type) {
        return send(type, new ResetNetworkPackage(cmdWord(type)));
    }

    public boolean isSetting(int type) {
        return send(type, new IsSettingPackage(cmdWord(type)));
    }

    public boolean setNetWork(int type, String ssid, String pwd, String token) {
        SetNetworkPackage cmd = new SetNetworkPackage(cmdWord(type));
        cmd.setSsid(ssid);
        cmd.setPwd(pwd);
        cmd.setToken(token);
        return send(type, cmd);
    }

    public boolean confirmSetting(int type) {
        return send(type, new ConfirmSettingPackage(cmdWord(type)));
    }

    public boolean query(int type) {
        return send(type, new QueryPackage(cmdWord(type)));
    }

    public boolean power(int type, boolean checked) {
        Cmd_Power cmd = new Cmd_Power(cmdWord(type));
        cmd.setSwitch(checked);
        return send(type, cmd);
    }

    public boolean speed(int type, String speed) {
        Cmd_Speed cmd = new Cmd_Speed(cmdWord(type));
        cmd.speed(speed);
        return send(type, cmd);
    }

    public boolean model(int type, String mTag) {
        Cmd_Model cmd = new Cmd_Model(cmdWord(type));
        cmd.model(mTag);
        return send(type, cmd);
    }

    public boolean sleep(int type, boolean checked) {
        Cmd_Sleep cmd = new Cmd_Sleep(cmdWord(type));
        cmd.setSwitch(checked);
        return send(type, cmd);
    }

    public boolean swing(int type, boolean checked) {
        Cmd_Swing cmd = new Cmd_Swing(cmdWord(type));
        cmd.setSwitch(checked);
        return send(type, cmd);
    }

    public boolean coldTemp(int type, int temp) {
        Cmd_ColdTemp cmd = new Cmd_ColdTemp(cmdWord(type));
        cmd.setTemp(temp);
        return send(type, cmd);
    }

    public boolean coldTemp2(int type, int temp) {
        Cmd_ColdTemp2 cmd = new Cmd_ColdTemp2(cmdWord(type));
        cmd.setTemp(temp);
        return send(type, cmd);
    }

    public boolean schedule(int type, int time) {
        Cmd_Schedule cmd = new Cmd_Schedule(cmdWord(type));
        cmd.setTime(time);
        return send(type, cmd);
    }

    public boolean schedule2(int type, int time) {
        Cmd_Schedule2 cmd = new Cmd_Schedule2(cmdWord(type));
        cmd.setTime(time);
        return send(type, cmd);
    }

    public boolean buzzer(int type, boolean checked) {
        Cmd_Buzzer cmd = new Cmd_Buzzer(cmdWord(type));
        cmd.setSwitch(checked);
        return send(type, cmd);
    }

    public boolean childLock(int type, boolean checked) {
        Cmd_ChildLock cmd = new Cmd_ChildLock(cmdWord(type));
        cmd.setSwitch(checked);
        return send(type, cmd);
    }

    public boolean save(int type, boolean checked) {
        Cmd_Save cmd = new Cmd_Save(cmdWord(type));
        cmd.setSwitch(checked);
        return send(type, cmd);
    }

    public boolean tempUnit(int type, int unit) {
        Cmd_TempUnit cmd = new Cmd_TempUnit(cmdWord(type));
        cmd.setUnit(unit);
        return send(type, cmd);
    }

    /**
     * The command word for a request type, -1 for a type not in CMD_TABLE.
     */
    static int cmdWord(int type) {
        for (int[] row : CMD_TABLE) {
            if (row[0] == type) return row[1];
        }
        return -1;
    }

    /**
     * Queues the frame while linked; false when not linked, the type is unknown or the queue is
     * full. onSendCmdState(type, written) follows once it was written.
     */
    private boolean send(int type, CmdBasePackage cmd) {
        if (!isConnect() || cmd.getCmdType() < 0) {
            return false;
        }
        return queue.addTask(new Task(type, ByteTool.hexStr2BytesArray(cmd.toCmd()), mGatt));
    }

    private static class Task {
        final int type;
        final byte[] frame;
        /**
         * The link the frame was queued for: a frame left from a closed link is not written.
         */
        final BluetoothGatt gatt;

        Task(int type, byte[] frame, BluetoothGatt gatt) {
            this.type = type;
            this.frame = frame;
            this.gatt = gatt;
        }
    }

    /**
     * 指令队列：一次写一帧，等到写完的回调再写下一帧。
     */
    private class CmdQueue extends LinkedTaskThread<Task> {
        @Override
        protected void runTask(final Task task) {
            final boolean written = write(task);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onSendCmdState(task.type, written);
                }
            });
        }
    }

    /**
     * Runs on the queue's thread. Waits (real time) for onCharacteristicWrite.
     */
    private boolean write(Task task) {
        BluetoothGatt gatt = mGatt;
        BluetoothGattCharacteristic c = writeChar;
        if (gatt == null || c == null || task.gatt != gatt) {
            return false;
        }
        byte[] frame = task.frame;
        Console.log(TAG, "发送:" + ByteTool.bytesArray2HexStr(frame));
        synchronized (writeLock) {
            writeDone = false;
            writeOk = false;
            c.setValue(frame);
            c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            if (!gatt.writeCharacteristic(c)) {
                return false;
            }
            long end = System.currentTimeMillis() + WRITE_TIMEOUT;
            long left;
            while (!writeDone && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    writeLock.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
            return writeOk;
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String n = device.getName();
            if (n == null && result.getScanRecord() != null) {
                n = result.getScanRecord().getDeviceName();
            }
            // A unit whose name has not come yet is reported once it has.
            if (n == null) return;
            final String a = device.getAddress(), fn = n;
            synchronized (scanCache) {
                if (!scanCache.add(a)) return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.leScanListener(a, fn);
                }
            });
        }
    };

    /**
     * The platform may call these on a binder thread; all but the write callback move to the
     * main thread, and callbacks of a gatt that is no longer ours are dropped there.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) return;
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        if (!gatt.discoverServices()) linkLost(BluetoothGatt.GATT_FAILURE);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        linkLost(status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt == mGatt) enableNotify(gatt, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt || ready) return;
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        linkLost(status);
                    } else {
                        ready = true;
                        mHandler.removeCallbacks(connectTimeout);
                        if (listener != null) listener.connectListener(address, name);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (writeLock) {
                writeDone = true;
                writeOk = status == BluetoothGatt.GATT_SUCCESS;
                writeLock.notifyAll();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onFrame(gatt, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            onFrame(gatt, value);
        }
    };

    private void enableNotify(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
        BluetoothGattDescriptor ccc = notify == null ? null : notify.getDescriptor(CCC_UUID);
        writeChar = service == null ? null : service.getCharacteristic(WRITE_UUID);
        if (status != BluetoothGatt.GATT_SUCCESS || ccc == null || writeChar == null
                || !gatt.setCharacteristicNotification(notify, true)) {
            linkLost(status != BluetoothGatt.GATT_SUCCESS ? status : BluetoothGatt.GATT_FAILURE);
            return;
        }
        ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(ccc)) {
            linkLost(BluetoothGatt.GATT_FAILURE);
        }
    }

    private void onFrame(final BluetoothGatt gatt, byte[] value) {
        if (value == null) return;
        final byte[] frame = value.clone();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gatt != mGatt) return;
                Console.log(TAG, "收到:" + ByteTool.bytesArray2HexStr(frame));
                parse(frame, listener);
            }
        });
    }

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (mGatt != null && !ready) linkLost(BluetoothGatt.GATT_FAILURE);
        }
    };

    /**
     * The link ended without the app closing it: a ready link was dropped by the unit
     * (deviceClose), otherwise the connection failed (connectFailListener).
     */
    private void linkLost(int status) {
        boolean wasReady = ready;
        String a = address, n = name;
        closeGatt();
        if (listener == null) return;
        if (wasReady) {
            listener.deviceClose(a, n);
        } else {
            listener.connectFailListener(status, a);
        }
    }

    private void closeGatt() {
        mHandler.removeCallbacks(connectTimeout);
        BluetoothGatt gatt = mGatt;
        mGatt = null;
        writeChar = null;
        ready = false;
        // A write waiting for its callback gives up: a closed link sends none.
        synchronized (writeLock) {
            writeDone = true;
            writeLock.notifyAll();
        }
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * Reads one frame from the unit and calls the listener; a frame with a bad checksum is
     * ignored.
     */
    static void parse(byte[] f, BluetoothResponsesListener l) {
        int n = f.length;
        if (l == null || n < 7 || (f[0] & 0xFF) != 0x55 || (f[1] & 0xFF) != 0xAA) return;
        int sum = 0;
        for (int i = 0; i < n - 1; i++) {
            sum += f[i] & 0xFF;
        }
        if ((sum & 0xFF) != (f[n - 1] & 0xFF)) return;
        int end = Math.min(6 + ((f[4] & 0xFF) << 8 | (f[5] & 0xFF)), n - 1);
        boolean ok = end > 6 && f[6] == 1;
        switch (f[3] & 0xFF) {
            case CMD_RESET:
                l.resetSetting(BluetoothService.BLUETOOTH_CMD_TYPE_RESET_SET, ok);
                break;
            case CMD_IS_SETTING:
                l.isSetting(BluetoothService.BLUETOOTH_CMD_TYPE_QUERY_SET, ok);
                break;
            case CMD_SET_NETWORK:
                l.setNetwork(end > 6 ? f[6] & 0xFF : 0);
                break;
            case CMD_CONFIRM:
                l.confirmSetting(BluetoothService.BLUETOOTH_CMD_TYPE_CONFIRM_SET, ok);
                break;
            case CMD_QUERY:
                DeviceStatus status = new DeviceStatus();
                readDps(f, end, status, l);
                l.queryInfo(status);
                break;
            case CMD_REPORT:
                readDps(f, end, null, l);
                break;
            default:
                l.onUnknownError();
                break;
        }
    }

    /**
     * Walks the DP units in f[6..end): into status when given (a query answer), else each to its
     * own callback (a report).
     */
    private static void readDps(byte[] f, int end, DeviceStatus status, BluetoothResponsesListener l) {
        int p = 6;
        while (p + 4 <= end) {
            int id = f[p] & 0xFF;
            int type = f[p + 1] & 0xFF;
            int len = (f[p + 2] & 0xFF) << 8 | (f[p + 3] & 0xFF);
            int from = p + 4;
            int to = Math.min(from + len, end);
            int v = 0;
            for (int i = from; i < to; i++) {
                v = v << 8 | (f[i] & 0xFF);
            }
            if (status != null) {
                toStatus(status, id, v);
            } else {
                toCallback(l, id, v, type == 3 ? new String(f, from, to - from, StandardCharsets.UTF_8) : String.valueOf(v));
            }
            p = from + len;
        }
    }

    private static void toStatus(DeviceStatus s, int id, int v) {
        switch (id) {
            case DP_POWER: s.setPower(v != 0); break;
            case DP_TEMP_SET: s.setTemp(v); break;
            case DP_TEMP_ROOM: s.setRoomTemp(v); break;
            case DP_MODE: if (v < MODES.length) s.setModel(MODES[v]); break;
            case DP_SPEED: s.setSpeed(String.valueOf(v)); break;
            case DP_SLEEP: s.setSleep(v != 0); break;
            case DP_CHILD_LOCK: s.setChildLock(v != 0); break;
            case DP_BUZZER: s.setBuzzer(v != 0); break;
            case DP_FAULT: s.setErrCode(String.valueOf(v)); break;
            case DP_SWING: s.setSwing(v != 0); break;
            case DP_TIME_LEFT: s.setTimeLeft(v); break;
            case DP_SAVE: s.setSave(v != 0); break;
            case DP_FILTER: s.setFilter(v != 0); break;
        }
    }

    private static void toCallback(BluetoothResponsesListener l, int id, int v, String text) {
        switch (id) {
            case DP_POWER: l.power(v != 0); break;
            case DP_TEMP_SET: l.coolSet(v); break;
            case DP_MODE: if (v < MODES.length) l.model(v, MODES[v]); break;
            case DP_SPEED: l.speed(v); break;
            case DP_SLEEP: l.sleep(v != 0 ? 1 : 0); break;
            case DP_CHILD_LOCK: l.childLock(v != 0 ? 1 : 0); break;
            case DP_BUZZER: l.buzzer(v != 0); break;
            case DP_FAULT: l.warn(v); break;
            case DP_SWING: l.swing(v != 0 ? 1 : 0); break;
            case DP_TIME_LEFT: l.timeLeft(v); break;
            case DP_SAVE: l.save(v != 0); break;
            case DP_FAULT2: l.warn2(text); break;
            case DP_FILTER: l.filterWarn(v != 0); break;
        }
    }
}
