/*
 * Extends the base Bluetooth callbacks with one method per kind of device result, from a whole
 * DeviceStatus down to single flags, numbers and strings, so an implementer must handle every one
 * of them plus the inherited ones.
 */
package com.evvelin.jyd.main.btl;

import com.evvelin.jyd.bean.DeviceStatus;

/**
 * 接受回调的顶层接口
 */
public interface BluetoothResponsesListener extends BluetoothLibListener {
    void queryInfo(DeviceStatus status);

    void resetSetting(int code, boolean reply);

    void isSetting(int code, boolean reply);

    void setNetwork(int code);

    void confirmSetting(int code, boolean reply);

    void power(boolean isOpen);

    void speed(int speed);

    void model(int code, String res);

    void sleep(int open);

    void swing(int open);

    void coolSet(int temp);

    void timeLeft(int timeLeft);

    void warn(int warn);

    void buzzer(boolean open);

    void childLock(int open);

    void warn2(String s);

    void filterWarn(boolean open);

    void save(boolean open);
}
