/*
 * Implements the Bluetooth response listener by writing each callback's arguments to the warning
 * log under one shared tag, and does nothing else. It keeps no state besides that tag and sends
 * nothing back to the device. The callbacks cover scan results, connection changes, the
 * network-setup steps, a full status snapshot and replies to single settings. An instance can be
 * handed to BluetoothUtil.start as the listener that the scan is started with.
 */
package com.evvelin.jyd.main.bluetooth;

import com.base.main.sys.Console;
import com.evvelin.jyd.bean.DeviceStatus;
import com.evvelin.jyd.main.btl.BluetoothResponsesListener;

// 蓝牙回调管理类
public class BluetoothResponsesManager implements BluetoothResponsesListener {

    /**
     * Shared by every callback so that all of this class's output can be filtered under one log
     * tag.
     */
    private final String TAG = "蓝牙回调";

    @Override
    public void leScanListener(String address, String name) {
        //发现设备
        Console.logWarn(TAG, "发现设备:address:" + address + "/name:" + name);
    }

    @Override
    public void disconnectListener(String address,String name) {
        //类似于设备掉线
        Console.logWarn(TAG, "与设备name:" + name + "断开了连接");
    }

    @Override
    public void deviceClose(String address,String name) {
        //设备主动断开
        Console.logWarn(TAG, "设备name:" + name + "主动断开了连接");
    }

    @Override
    public void connectListener(String address,String name) {
        // 连接上设备
        Console.logWarn(TAG, "连接上设备name:" + name);
    }

    @Override
    public void connectFailListener(int state, String address) {
        // 无法连接到设备
        Console.logWarn(TAG, "无法连接到设备:address:" + address);
    }

    @Override
    public void onUnknownError() {
        //发生了未知错误
        Console.logWarn(TAG, "===========发生了未知错误===============");
    }

    @Override
    public void onSendCmdState(int type, boolean flag) {
        //发送命令是否接受到了
        Console.logWarn(TAG, type + ":设备是否接受到指令:" + flag);
    }

    @Override
    public void resetSetting(int result, boolean flag) {
        // 重置网络
        Console.logWarn(TAG, "重置网络结果:" + flag);
    }

    @Override
    public void isSetting(int result, boolean flag) {
        // 是否进入配网状态
        Console.logWarn(TAG, "查询是否进入配网状态:" + result + "/" + flag);
    }

    @Override
    public void setNetwork(int result) {
        // 配网结果
        Console.logWarn(TAG, "配网结果:" + result);
    }

    @Override
    public void confirmSetting(int result, boolean flag) {
        // 确认配网
        Console.logWarn(TAG, "确认配网:" + result + "/" + flag);
    }

    @Override
    public void queryInfo(DeviceStatus deviceStatus) {
        Console.logWarn(TAG, "电源:" + deviceStatus.getPower());
        Console.logWarn(TAG, "模式:" + deviceStatus.getModel());
        Console.logWarn(TAG, "睡眠:" + deviceStatus.getSleep());
        Console.logWarn(TAG, "室温:" + deviceStatus.getRoomTemp());
        Console.logWarn(TAG, "设置温度:" + deviceStatus.getTemp());
        Console.logWarn(TAG, "摆风:" + deviceStatus.getSwing());
        Console.logWarn(TAG, "风速:" + deviceStatus.getSpeed());
        Console.logWarn(TAG, "倒计时:" + deviceStatus.getTimeLeft());
        Console.logWarn(TAG, "状态:" + deviceStatus.getErrCode());
    }

    @Override
    public void model(int result, String model) {
        // 模式
        Console.logWarn(TAG, "模式确认:" + result + "/" + model);
    }

    @Override
    public void timeLeft(int timeLeft) {
        // 倒计时
        Console.logWarn(TAG, "倒计时:" + timeLeft);
    }

    @Override
    public void sleep(int result) {
        // 睡眠模式
        Console.logWarn(TAG, "睡眠模式:" + result);
    }

    @Override
    public void speed(int result) {
        // 风速设置
        Console.logWarn(TAG, "风速:" + result);
    }

    @Override
    public void swing(int result) {
        // 摆风
        Console.logWarn(TAG, "摆风:" + result);
    }

    @Override
    public void power(boolean result) {
        // 电源
        Console.logWarn(TAG, "电源:" + result);
    }

    @Override
    public void coolSet(int result) {
        // 温度
        Console.logWarn(TAG, "设置温度:" + result);
    }

    @Override
    public void buzzer(boolean result) {
        // 蜂鸣器
        Console.logWarn(TAG, "蜂鸣器:" + result);
    }

    @Override
    public void warn(int result) {
        // 故障
        Console.logWarn(TAG, "故障20:" + result);
    }

    @Override
    public void warn2(String result) {
        // 故障
        Console.logWarn(TAG, "故障110:" + result);
    }

    @Override
    public void save(boolean result) {
        // 机窗节能
        Console.logWarn(TAG, "机窗节能:" + result);
    }

    @Override
    public void filterWarn(boolean result) {
        // 滤网提醒
        Console.logWarn(TAG, "滤网提醒:" + result);
    }

    @Override
    public void childLock(int result) {
        // 童锁
        Console.logWarn(TAG, "童锁:" + result);
    }
}
