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
    void leScanListener(String address, String name);

    /**
     * 链接设备成功
     */
    void connectListener(String address, String name);

    /**
     * 断开链接
     */
    void disconnectListener(String address, String name);

    /**
     * 设备关闭了
     */
    void deviceClose(String address, String name);

    /**
     * 链接设备失败
     */
    void connectFailListener(int reason, String address);

    /**
     * 发送指令后的状态
     */
    void onSendCmdState(int type, boolean written);
}
