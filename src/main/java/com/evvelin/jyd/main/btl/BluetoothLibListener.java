package com.evvelin.jyd.main.btl;

/**
 * 蓝牙监听的基础回调
 */
public interface BluetoothLibListener {

    /**
     * 未知错误
     */
    void onUnknownError();

    /**
     * 发现设备
     */
    void leScanListener(String deviceName, String mac);

    /**
     * 链接设备成功
     */
    void connectListener(String deviceName, String mac);

    /**
     * 断开链接
     */
    void disconnectListener(String deviceName, String mac);

    /**
     * 设备关闭了
     */
    void deviceClose(String deviceName, String mac);

    /**
     * 链接设备失败
     */
    void connectFailListener(int reason, String name);

    /**
     * 发送指令后的状态
     */
    void onSendCmdState(int state, boolean isSend);
}
