/*
 * Gives callers one shared object for all Bluetooth work: a lazily built singleton holds a
 * JYDBluetoothCore and hands each scan, connect, disconnect and command call to it unchanged.
 * Command methods take an int type plus their value and return whatever boolean the core gives
 * back, with no checks of their own here. The int constants at the end group command types, 1000
 * to 1003 for network setup and 2000 to 2010 for device control.
 */
package com.evvelin.jyd.main.btl;

import android.app.Activity;
import android.content.Context;

/**
 * 蓝牙操作接口
 */
public class BluetoothService {
    private JYDBluetoothCore bluetoothCore;
    /**
     * Set on the first getInstance call and kept for the life of the process; the Context given to
     * any later call is ignored.
     */
    private static BluetoothService bluetoothService;

    private BluetoothService(Context mContext) {
        // The core is looked up once here with the first caller's Context and reused by every
        // method below.
        bluetoothCore = JYDBluetoothCore.getInstance(mContext);
    }

    public static BluetoothService getInstance(Context mContext) {
        if (bluetoothService == null) {
            bluetoothService = new BluetoothService(mContext);
        }
        return bluetoothService;
    }
    /**
     * 蓝牙开关判断
     */
    public boolean isBluetoothOpen() {
        return bluetoothCore.isBluetoothOpen();
    }

    /**
     * 打开蓝牙
     */
    public void openBluetooth(Activity mActivity, int requestCode) {
        bluetoothCore.openBluetooth(mActivity, requestCode);
    }

    /**
     * 开始搜索
     */
    public void startLeScan(BluetoothResponsesListener bluetoothResponsesListener) {
        // Both steps go to the core in this order; cleanScanCache below offers the same clear on
        // its own without starting a scan.
        bluetoothCore.startLeScan(bluetoothResponsesListener);
        bluetoothCore.cleanScanCache();
    }
    public void cleanScanCache(){
        bluetoothCore.cleanScanCache();
    }
    /**
     * 停止扫描
     */
    public void stopLeScan() {
        bluetoothCore.stopLeScan();
    }

    /**
     * 取消连接
     */
    public void disconnect() {
        bluetoothCore.disconnect();
    }

    /**
     * 取消连接和停止扫描
     */
    public void stopScanAndDisconnect() {
        // Hands both steps to a single core call rather than calling stopLeScan and disconnect
        // here in turn.
        bluetoothCore.stopScanAndDisconnect();
    }


    public boolean isConnect() {
        return bluetoothCore.isConnect();
    }

    /**
     * 连接设备
     */
    public void connect(String address) {
        bluetoothCore.connect(address);
    }



    /**
     * Like every command method below, the result is the core's boolean passed straight through;
     * what true means is decided there.
     */
    public boolean resetSetting(int type) {
        return bluetoothCore.resetSetting(type);
    }



    public boolean isSetting(int type) {
        return bluetoothCore.isSetting(type);
    }



    /**
     * Wi-Fi name, password and token are passed to the core as given, with no null or length
     * checks here.
     */
    public boolean setNetWork(int type, String wifiname, String wifipass, String token) {
        return bluetoothCore.setNetWork(type, wifiname, wifipass, token);
    }



    public boolean confirmSetting(int type) {
        return bluetoothCore.confirmSetting(type);
    }



    public boolean query(int type) {
        return bluetoothCore.query(type);
    }



    public boolean power(int type, boolean checked) {
        return bluetoothCore.power(type, checked);
    }



    /**
     * Speed is passed as a String and the mode as a tag String, not as ints; any conversion
     * happens in the core.
     */
    public boolean speed(int type, String speed) {
        return bluetoothCore.speed(type, speed);
    }

    public boolean model(int type, String mTag) {
        return bluetoothCore.model(type, mTag);
    }


    public boolean sleep(int type, boolean checked) {
        return bluetoothCore.sleep(type, checked);
    }



    public boolean swing(int type, boolean checked) {
        return bluetoothCore.swing(type, checked);
    }



    /**
     * The plain and 2 variants of coldTemp and schedule go to separate core methods with the same
     * arguments.
     */
    public boolean coldTemp(int type, int temp) {
        return bluetoothCore.coldTemp(type, temp);
    }



    public boolean coldTemp2(int type, int temp) {
        return bluetoothCore.coldTemp2(type, temp);
    }



    public boolean schedule(int type, int time) {
        return bluetoothCore.schedule(type, time);
    }



    public boolean schedule2(int type, int time) {
        return bluetoothCore.schedule2(type, time);
    }



    public boolean buzzer(int type, boolean checked) {
        return bluetoothCore.buzzer(type, checked);
    }



    public boolean childLock(int type, boolean checked) {
        return bluetoothCore.childLock(type, checked);
    }



    public boolean save(int type, boolean checked) {
        return bluetoothCore.save(type, checked);
    }



    public boolean tempUnit(int type, int unit) {
        return bluetoothCore.tempUnit(type, unit);
    }

    /**
     * 重置
     */
    public static final int BLUETOOTH_CMD_TYPE_RESET_SET = 1000;
    /**
     * 是否设置好了
     */
    public static final int BLUETOOTH_CMD_TYPE_QUERY_SET = 1001;
    /**
     * 设置网络
     */
    public static final int BLUETOOTH_CMD_TYPE_SET_NETWORK = 1002;

    /**
     * 确认设置
     */
    public static final int BLUETOOTH_CMD_TYPE_CONFIRM_SET = 1003;

    /**
     * 查询状态
     */
    public static final int BLUETOOTH_CMD_QUERY = 2000;
    /**
     * 空调的开关
     */
    public static final int BLUETOOTH_CMD_TYPE_POWER = 2001;
    /**
     * 风速
     */
    public static final int BLUETOOTH_CMD_TYPE_SPEED = 2002;
    /**
     * 模式的设置
     */
    public static final int BLUETOOTH_CMD_TYPE_MODEL = 2003;
    /**
     * 睡眠模式
     */
    public static final int BLUETOOTH_CMD_TYPE_SLEEP = 2004;
    /**
     * 风向
     */
    public static final int BLUETOOTH_CMD_TYPE_SWING = 2005;
    /**
     * 工厂保存
     */
    public static final int BLUETOOTH_CMD_TYPE_SAVE = 2006;
    /**
     * 按键音
     */
    public static final int BLUETOOTH_CMD_TYPE_SOUND = 2007;
    /**
     * 定时
     */
    public static final int BLUETOOTH_CMD_TYPE_SCHEDULE = 2008;
    /**
     * 制冷温度
     */
    public static final int BLUETOOTH_CMD_COLD_TEMP = 2009;
    /**
     * 儿童锁的设置
     */
    public static final int BLUETOOTH_CMD_TYPE_CHILD_LOCK = 2010;
}
