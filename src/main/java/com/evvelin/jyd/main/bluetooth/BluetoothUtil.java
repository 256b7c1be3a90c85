/*
 * Eager singleton Handler that fronts a shared Bluetooth service. start lazily obtains the
 * service, runs a location-permission check and makes sure Bluetooth is on. Only then does it
 * store the listener and post a delayed message, whose handling begins a BLE scan with that
 * listener. The other methods forward connection, scan control and device commands, each pairing a
 * BluetoothService command-type constant with its arguments. The service is a static field
 * assigned only in start, so every forwarding method except the two stop methods needs start to
 * have run at least once.
 */
package com.evvelin.jyd.main.bluetooth;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.base.main.sys.Console;
import com.base.util.AndroidUtil;
import com.evvelin.jyd.main.app.MyBaseApplication;
import com.evvelin.jyd.main.btl.BluetoothResponsesListener;
import com.evvelin.jyd.main.btl.BluetoothService;

public class BluetoothUtil extends Handler {

    /**
     * Used for scan and connection logs; the command methods log under "发送" instead.
     */
    private final String TAG = "bluetooth-req";
    /**
     * Static and shared; stays null until the first call to start.
     */
    private static BluetoothService bluetoothService;
    /**
     * Built in the static initializer with the no-argument Handler constructor, so messages are
     * handled on the Looper of the thread that first loads this class.
     */
    private static BluetoothUtil bluetoothUtil = new BluetoothUtil();
    public static final int MY_PERMISSIONS_REQUEST_BLUETOOTH = 9998;
    /**
     * The same request code goes to both the location check and the request to open Bluetooth.
     */
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 9999;
    /**
     * Assigned only when start gets past the Bluetooth check; read later in handleMessage when the
     * scan begins.
     */
    private BluetoothResponsesListener bluetoothResponsesListener;

    private BluetoothUtil() {
    }

    public static BluetoothUtil getInstance() {
        return bluetoothUtil;
    }

    /**
     * 开始蓝牙扫描
     */
    public synchronized boolean
    start(Activity activity, BluetoothResponsesListener bluetoothResponsesListener) {
        // 初始化蓝牙服务
        if (bluetoothService == null) {
            // Uses the application context rather than the activity to obtain the service.
            bluetoothService = BluetoothService.getInstance(MyBaseApplication.applicationContext);
        }
        // Runs the location check with the activity; its boolean result is not read, so start goes
        // on whatever it returns.
        getPermissions(activity);
        if (!bluetoothService.isBluetoothOpen()) {
            // If Bluetooth is off, this asks to turn it on and returns false without storing the
            // listener or scheduling a scan, so the caller must call start again later.
            bluetoothService.openBluetooth(activity, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            return false;
        }
        this.bluetoothResponsesListener = bluetoothResponsesListener;
        // Dropping any pending message 1 before posting collapses quick repeated starts; for
        // example, calls 50 ms apart give one scan, 100 ms after the second call.
        removeMessages(1);
        sendEmptyMessageDelayed(1, 100);
        return true;
    }

    // 检查权限
    private boolean getPermissions(Activity activity) {
        // Returns false first if the location check fails, before Bluetooth state is looked at.
        if (!AndroidUtil.checkLocation(activity, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION)) {
            return false;
        }
        // start asks to switch Bluetooth on.
        if (!bluetoothService.isBluetoothOpen()) {
            return false;
        }
        // True only when the location check passes and Bluetooth is open.
        return true;
    }

    /**
     * 是否已连接
     */
    public boolean isConnect() {
        // Needs start to have run once, since bluetoothService is only assigned there.
        return bluetoothService.isConnect();
    }

    public void connect(String address) {
        Console.log(TAG, "蓝牙请求:请求连接到设备:" + address);
        bluetoothService.connect(address);
    }

    public void cleanScanCache() {
        bluetoothService.cleanScanCache();
    }

    public void stopScan() {
        //停止扫描
        if (bluetoothService != null) {
            Console.log(TAG, "蓝牙请求:请求停止扫描蓝牙");
            bluetoothService.stopLeScan();
        }
    }

    /**
     * 停止蓝牙连接并且扫描
     */
    public void stopScanAndDisconnect() {
        if (bluetoothService != null) {
            Console.log(TAG, "蓝牙请求:请求停止蓝牙连接&扫描");
            bluetoothService.stopScanAndDisconnect();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 is the only one posted, by start; the scan reports to the listener that start
        // stored.
        if (msg.what == 1) {
            Console.log(TAG, "蓝牙请求:开始扫描");
            // 开启扫描
            bluetoothService.startLeScan(bluetoothResponsesListener);
        }
    }

    public void resetSetting() {
        Console.log("发送", "resetSetting");
        // Each command method from here on passes the service a fixed command-type constant plus
        // the caller's values.
        bluetoothService.resetSetting(BluetoothService.BLUETOOTH_CMD_TYPE_RESET_SET);
    }

    public void isSetting() {
        Console.log("发送", "isSetting");
        bluetoothService.isSetting(BluetoothService.BLUETOOTH_CMD_TYPE_QUERY_SET);
    }

    public void setNetWork(String wifiName, String wifiPassword, String token) {
        Console.log("发送", "setNetWork");
        // The Wi-Fi name, password and token are passed through as given, together with the
        // SET_NETWORK type.
        bluetoothService.setNetWork(BluetoothService.BLUETOOTH_CMD_TYPE_SET_NETWORK, wifiName, wifiPassword, token);
    }

    // 确认配网选择
    public void confirmSetting() {
        Console.log("发送", "confirmSetting");
        bluetoothService.confirmSetting(BluetoothService.BLUETOOTH_CMD_TYPE_CONFIRM_SET);
    }

    public void query() {
        // 查询设备状态
        Console.log("发送", "query");
        bluetoothService.query(BluetoothService.BLUETOOTH_CMD_QUERY);
    }

    public void power(boolean checked) {
        // 电源
        Console.log("发送", "power");
        bluetoothService.power(BluetoothService.BLUETOOTH_CMD_TYPE_POWER, checked);
    }

    public void speed(String speed) {
        // 风速
        Console.log("发送", "speed");
        // Speed and model are passed as strings, exactly as the caller supplies them.
        bluetoothService.speed(BluetoothService.BLUETOOTH_CMD_TYPE_SPEED, speed);
    }

    public void model(String model) {
        // 模式
        Console.log("发送", "model");
        bluetoothService.model(BluetoothService.BLUETOOTH_CMD_TYPE_MODEL, model);
    }

    public void sleep(boolean checked) {
        // 睡眠
        Console.log("发送", "sleep");
        bluetoothService.sleep(BluetoothService.BLUETOOTH_CMD_TYPE_SLEEP, checked);
    }

    public void swing(boolean checked) {
        // 摆风
        Console.log("发送", "swing");
        bluetoothService.swing(BluetoothService.BLUETOOTH_CMD_TYPE_SWING, checked);
    }

    public void coldTemp(int temp) {
        //温度
        Console.log("发送", "coldTemp");
        // The temperature is sent as an int under BLUETOOTH_CMD_COLD_TEMP.
        bluetoothService.coldTemp(BluetoothService.BLUETOOTH_CMD_COLD_TEMP, temp);
    }

    public void coldTemp2(int temp) {
        //温度
        Console.log("发送", "coldTemp2");
        // This uses the same code as coldTemp and differs only in the service method called.
        bluetoothService.coldTemp2(BluetoothService.BLUETOOTH_CMD_COLD_TEMP, temp);
    }

    public void schedule(int time) {
        //倒计时
        Console.log("发送", "schedule");
        // The time is passed as an int under the SCHEDULE type.
        bluetoothService.schedule(BluetoothService.BLUETOOTH_CMD_TYPE_SCHEDULE, time);
    }

    public void schedule2(int time) {
        //倒计时
        Console.log("发送", "schedule2");
        // This uses the same code as schedule and differs only in the service method called.
        bluetoothService.schedule2(BluetoothService.BLUETOOTH_CMD_TYPE_SCHEDULE, time);
    }

    public void save(boolean checked) {
        //机窗节能
        Console.log("发送", "save");
        bluetoothService.save(BluetoothService.BLUETOOTH_CMD_TYPE_SAVE, checked);
    }

    public void sound(boolean checked) {
        //蜂鸣器
        Console.log("发送", "sound");
        // The public name is sound, but it calls the service's buzzer method with the SOUND type.
        bluetoothService.buzzer(BluetoothService.BLUETOOTH_CMD_TYPE_SOUND, checked);
    }

    public void childLock(boolean checked) {
        // 童锁
        Console.log("发送", "childLock");
        // The lock is sent as a boolean, while the listener's childLock callback receives an int.
        bluetoothService.childLock(BluetoothService.BLUETOOTH_CMD_TYPE_CHILD_LOCK, checked);
    }
}
