/*
 * Sends Tuya data-point (DP) commands to a device by id and mirrors accepted commands into the
 * app. Each command method builds a one-entry JSON map, logs it, and passes it to a new
 * TuyaDevice's publishDps; the SDK later calls back onError or onSuccess. onSuccess looks the
 * device up again in TuyaUser's device cache, writes the new value into its DP map when the shared
 * isLocalData flag is set, and sends app-wide broadcasts so screens can refresh. Every failure
 * goes through alert, which turns selected error codes into broadcasts. removeDevice and rename
 * use the SDK's own calls instead of DPs but report through the same broadcast scheme.
 */
package com.evvelin.jyd.main.data;

import android.content.Intent;

import com.base.main.sys.Console;
import com.evvelin.jyd.main.app.MyBaseApplication;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceSet {

    public static final String PRODUCT_ID_JHS = "2QVL0qtIHJlm8UPs";

    public static final String PRODUCT_ID_JHS5G = "seoxvalcsn6yukwa";

    public static final String PRODUCT_ID_MD = "datcad0qe6yjkxdl";

    /**
     * Shared switch for all the success callbacks: when true they write the sent value into the
     * cached DeviceBean's DP map and send update_device; when false they skip both. Broadcasts not
     * guarded by it still go out: model_cold_set in cold and hot, schedule_time_device, and
     * model_cold_set when the caller's own flag asks for it. It is static, so it applies to every
     * device at once.
     */
    static boolean isLocalData = false;

    /**
     * Sets DP "1", logged as the power switch; for example, isChecked true publishes {"1":true}.
     */
    public static void power(String devId, final boolean isChecked) {
        Console.log("发送DP指令:", "电源开关:" + isChecked);
        Console.log("发送DP指令:", "{\"1\":" + isChecked + "}");
        TuyaDevice device = new TuyaDevice(devId);
        device.publishDps("{\"1\":" + isChecked + "}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // Only the error code is used; the message text is dropped, and alert
                        // decides whether any broadcast follows.
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        // The bean is fetched when the callback runs rather than captured when the
                        // command was sent, so the write lands in whatever object the SDK's cache
                        // holds at that moment.
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("1", isChecked);//本地更新状态
                        // These cache writes run before the update_device broadcast below, so
                        // receivers that read the cache see the cleared sleep and timer values
                        // along with the new power state.
                        if (isLocalData)
                            mDeviceBean.getDps().put("8", false);//解除睡眠
                        if (isLocalData)
                            mDeviceBean.getDps().put("102", 0);//解除定时
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知列表刷新
                    }
                }
        );
    }

    /**
     * wetCoolSet only decides whether model_cold_set is also broadcast; the payload is always
     * {"4":"wet"}.
     */
    public static void dehumidify(String devId, final boolean wetCoolSet) {
        Console.log("发送DP指令:", "除湿模式");
        Console.log("发送DP指令:", "{\"4\":\"wet\"}");
        // Unlike cold and hot, a successful dehumidify also clears DP "8" in the cache.
        new TuyaDevice(devId).publishDps("{\"4\":\"wet\"}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("4", "wet");//本地更新状态
                        if (isLocalData)
                            mDeviceBean.getDps().put("8", false);//解除睡眠
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知列表刷新

                        // This broadcast does not depend on isLocalData, so it goes out whenever
                        // the caller asks, even if the cache was not updated.
                        if (wetCoolSet)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.model_cold_set"));//通知冷热更新
                    }
                }
        );
    }

    /**
     * Publishes {"4":"cold"}. On success, model_cold_set is sent unconditionally, unlike
     * dehumidify and auto where the caller chooses, and DP "8" is left as it was in the cache.
     */
    public static void cold(String devId) {
        Console.log("发送DP指令:", "制冷模式");
        Console.log("发送DP指令:", "{\"4\":\"cold\"}");
        new TuyaDevice(devId).publishDps("{\"4\":\"cold\"}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("4", "cold");//本地更新状态
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知列表刷新
                        MyBaseApplication.applicationContext.sendBroadcast(
                                new Intent().setAction("com.evvelin.jyd.model_cold_set"));//通知冷热更新
                    }
                }
        );
    }

    /**
     * Same flow as cold with the value "hot"; both end with an unguarded model_cold_set broadcast.
     */
    public static void hot(String devId) {
        Console.log("发送DP指令:", "制热模式");
        Console.log("发送DP指令:", "{\"4\":\"hot\"}");
        new TuyaDevice(devId).publishDps("{\"4\":\"hot\"}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("4", "hot");//本地更新状态
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知刷新列表
                        MyBaseApplication.applicationContext.sendBroadcast(
                                new Intent().setAction("com.evvelin.jyd.model_cold_set"));//通知冷热更新
                    }
                }
        );
    }

    /**
     * Publishes {"4":"wind"}. On success it clears sleep in the cache like dehumidify and auto,
     * but sends no model_cold_set broadcast at all.
     */
    public static void wind(String devId) {
        Console.log("发送DP指令:", "送风模式");
        Console.log("发送DP指令:", "{\"4\":\"wind\"}");
        new TuyaDevice(devId).publishDps("{\"4\":\"wind\"}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("4", "wind");//本地更新状态
                        if (isLocalData)
                            mDeviceBean.getDps().put("8", false);//解除睡眠
                        if (isLocalData) {
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知刷新列表
                        }
                    }
                }
        );
    }

    /**
     * autoCoolSet gates the model_cold_set broadcast the same way wetCoolSet does in dehumidify.
     */
    public static void auto(String devId, boolean autoCoolSet) {
        Console.log("发送DP指令:", "自动模式");
        Console.log("发送DP指令:", "{\"4\":\"auto\"}");
        // Like dehumidify and wind, a successful auto clears DP "8" in the cache before the list
        // refresh.
        new TuyaDevice(devId).publishDps("{\"4\":\"auto\"}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("4", "auto");//本地更新状态
                        if (isLocalData)
                            mDeviceBean.getDps().put("8", false);//解除睡眠
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知刷新列表
                        if (autoCoolSet)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.model_cold_set"));//通知冷热更新
                    }
                }
        );
    }

    /**
     * Writes DP "8", the same key that power, dehumidify, wind and auto reset to false in the
     * cache; for example, true publishes {"8":true}.
     */
    public static void sleep(String devId, final boolean isChecked) {
        Console.log("发送DP指令:", "睡眠:" + isChecked);
        Console.log("发送DP指令:", "{\"8\":" + isChecked + "}");
        new TuyaDevice(devId).publishDps("{\"8\":" + isChecked + "}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("8", isChecked);//本地更新状态
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知刷新列表
                    }
                }
        );
    }

    /**
     * Toggles DP "14"; the success path mirrors only that one key and refreshes the list.
     */
    public static void childLock(String devId, final boolean isChecked) {
        Console.log("发送DP指令:", "童锁:" + isChecked);
        Console.log("发送DP指令:", "{\"14\":" + isChecked + "}");
        new TuyaDevice(devId).publishDps("{\"14\":" + isChecked + "}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("14", isChecked);//本地更新状态
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知刷新列表
                    }
                }
        );
    }

    /**
     * The speed string is placed between quotes as given, so speed "2" publishes {"5":"2"}, and
     * the cache stores the String "2", not a number.
     */
    public static void speed(String devId, final String speed) {
        Console.log("发送DP指令:", "风速:" + speed);
        Console.log("发送DP指令:", "{\"5\":\"" + speed + "\"}");
        new TuyaDevice(devId).publishDps("{\"5\":\"" + speed + "\"}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("5", speed);//本地更新状态
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知刷新列表
                    }
                }
        );
    }

    /**
     * Toggles DP "101" with the same publish, mirror and refresh pattern as childLock.
     */
    public static void swing(String devId, final boolean isChecked) {
        Console.log("发送DP指令:", "摆风:" + isChecked);
        Console.log("发送DP指令:", "{\"101\":" + isChecked + "}");
        new TuyaDevice(devId).publishDps("{\"101\":" + isChecked + "}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("101", isChecked);//本地更新状态
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知刷新列表
                    }
                }
        );
    }

    /**
     * Publishes the timer as an unquoted integer; for example, 60 gives {"102":60}. power resets
     * this same key to 0 in the cache.
     */
    public static void scheduleTime(String devId, final int time) {
        Console.log("发送DP指令:", "定时:" + time);
        Console.log("发送DP指令:", "{\"102\":" + time + "}");
        new TuyaDevice(devId).publishDps("{\"102\":" + time + "}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("102", time);//本地更新状态
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知刷新列表
                        // Sent whether or not isLocalData is set, carrying the value under the
                        // extra "time" so receivers get it without reading the cache; for example,
                        // time 60 arrives as an int extra of 60.
                        MyBaseApplication.applicationContext.sendBroadcast(
                                new Intent().setAction("com.evvelin.jyd.schedule_time_device").putExtra("time", time));//通知定时更新
                    }
                }
        );
    }

    /**
     * DP "2" carries the target temperature for both cooling and heating, as the log text says. It
     * is sent as an unquoted integer such as {"2":24}, and the cache stores the int.
     */
    public static void coldTemp(String devId, final int temp) {
        Console.log("发送DP指令:", "制冷|制热温度:" + temp);
        Console.log("发送DP指令:", "{\"2\":" + temp + "}");
        new TuyaDevice(devId).publishDps("{\"2\":" + temp + "}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("2", temp);//本地更新状态
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知刷新列表
                    }
                }
        );
    }

    //窗机节能模式
    public static void save(String devId, final boolean isChecked) {
        Console.log("发送DP指令:", "窗机节能:" + isChecked);
        Console.log("发送DP指令:", "{\"109\":" + isChecked + "}");
        // DP "109" is sent as a bare boolean, for example {"109":false}, and mirrored under the
        // same key.
        new TuyaDevice(devId).publishDps("{\"109\":" + isChecked + "}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("109", isChecked);//本地更新状态
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知刷新列表
                    }
                }
        );
    }

    /**
     * Toggles DP "16", logged as the buzzer, with the same publish, mirror and refresh pattern as
     * the other boolean DPs.
     */
    public static void sound(String devId, final boolean isChecked) {
        Console.log("发送DP指令:", "蜂鸣器:" + isChecked);
        Console.log("发送DP指令:", "{\"16\":" + isChecked + "}");
        new TuyaDevice(devId).publishDps("{\"16\":" + isChecked + "}"
                , new IControlCallback() {
                    @Override
                    public void onError(String code, String error) {
                        alert(code);
                    }

                    @Override
                    public void onSuccess() {
                        DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(devId);
                        if (isLocalData) mDeviceBean.getDps().put("16", isChecked);//本地更新状态
                        if (isLocalData)
                            MyBaseApplication.applicationContext.sendBroadcast(
                                    new Intent().setAction("com.evvelin.jyd.update_device"));//通知刷新列表
                    }
                }
        );
    }

    /**
     * Asks the SDK to remove the device rather than publishing a DP, so the DP cache is not
     * touched. Success is reported through delete_device, the same action alert sends for code
     * 11002.
     */
    public static void removeDevice(String devId) {
        Console.log("发送DP指令:", "移除设备");
        new TuyaDevice(devId).removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                alert(code);
            }

            @Override
            public void onSuccess() {
                MyBaseApplication.applicationContext.sendBroadcast(
                        new Intent().setAction("com.evvelin.jyd.delete_device"));//通知刷新列表
            }
        });
    }

    /**
     * Logs the code and maps three known codes to broadcasts; any other code is only logged. code
     * must be non-null, because a switch on a null String throws NullPointerException.
     */
    public static void alert(String code) {
        Console.log("错误代码", code);
        switch (code) {
            case "10203"://设备离线
                MyBaseApplication.applicationContext.sendBroadcast(
                        new Intent().setAction("com.evvelin.jyd.device_offline"));//通知设备离线
                break;
            case "11005":
                MyBaseApplication.applicationContext.sendBroadcast(
                        new Intent().setAction("com.evvelin.jyd.cmd_fail"));//通知指令失败
                break;
            // Sharing delete_device with removeDevice's success means list receivers react the
            // same way whether the removal was requested here or reported by this error code.
            case "11002"://移除设备
                MyBaseApplication.applicationContext.sendBroadcast(
                        new Intent().setAction("com.evvelin.jyd.delete_device"));//通知刷新列表
                break;
        }
    }

    /**
     * The new name is not put on the rename_device intent, so receivers have to fetch the updated
     * name themselves.
     */
    public static void rename(String devId, final String dname) {
        Console.log("发送DP指令:", "修改名称:" + dname);
        new TuyaDevice(devId).renameDevice(dname, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                alert(code);
            }

            @Override
            public void onSuccess() {
                MyBaseApplication.applicationContext.sendBroadcast(
                        new Intent().setAction("com.evvelin.jyd.rename_device"));//通知刷新列表
            }
        });
    }
}
