/*
 * Intent action strings for device, registration, mode, command-failure and schedule events, all
 * sharing one package prefix.
 */
package com.evvelin.jyd.main.data;

public class BroadcastAction {

    public static final String NEW_DEVICE = "com.evvelin.jyd.new_device";
    public static final String UPDATE_ICON = "com.evvelin.jyd.update_icon";
    public static final String UPDATE_DEVICE = "com.evvelin.jyd.update_device";
    public static final String RENAME_DEVICE = "com.evvelin.jyd.rename_device";
    public static final String DELETE_DEVICE = "com.evvelin.jyd.delete_device";
    public static final String REG = "com.evvelin.jyd.register_success";
    public static final String MODEL_COLD_SET = "com.evvelin.jyd.model_cold_set";
    public static final String DEVICE_OFFLINE="com.evvelin.jyd.device_offline";
    public static final String CMD_FAIL="com.evvelin.jyd.cmd_fail";
    /**
     * This is a prefix, not a full action: DataManager appends 0 and the device's error code, so
     * error 4 is broadcast as com.evvelin.jyd.device_warn_04.
     */
    public static final String DEVICE_WARN_="com.evvelin.jyd.device_warn_";
    public static final String SCHEDULE_TIME_DEVICE="com.evvelin.jyd.schedule_time_device";
}
