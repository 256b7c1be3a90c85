/*
 * Shared string constants: the device_id key, five mode names and six speed levels.
 */
package com.evvelin.jyd.main.data;

/**
 * 常量类
 */
public class Constants {
    public static final String DEVICE_ID = "device_id";
    public static final String COLD = "cold";
    public static final String WIND = "wind";
    public static final String WET = "wet";
    public static final String AUTO = "auto";
    public static final String HOT = "hot";

    /**
     * Speed levels are digit strings rather than ints, the same type that DeviceDp.setSpeed takes
     * for its code.
     */
    public static final String SPEED_1 = "1";
    public static final String SPEED_2 = "2";
    public static final String SPEED_3 = "3";
    public static final String SPEED_4 = "4";
    public static final String SPEED_5 = "5";
    public static final String SPEED_6 = "6";
}
