/*
 * Typed getters and setters over a DeviceBean's data-point map, each bound to one fixed string
 * key. Most getters check containsKey and return a default when the key is absent: false, 0, the
 * string 0, or 73 for the set temperature. getModel, getSpeed and getLeftTime have no such check.
 * Setters write straight into the map returned by getDps, so they change only the bean's local
 * state, and nothing here sends a command to the device.
 */
package com.evvelin.jyd.main.data;

import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceDp {
    public static boolean isPower(DeviceBean deviceBean) {
        if (!deviceBean.getDps().containsKey("1")) {
            return false;
        } else {
            // The cast unboxes the stored value, so a non-Boolean value throws ClassCastException
            // and a null value throws NullPointerException.
            return (boolean) deviceBean.getDps().get("1");
        }
    }

    public static void setPower(DeviceBean deviceBean, boolean isPower) {
        deviceBean.getDps().put("1", isPower);
    }

    public static int getCoolTemp(DeviceBean deviceBean) {
        if (!deviceBean.getDps().containsKey("2")) {
            // With key 2 absent this returns 73, which getTempType then reads as Fahrenheit
            // because it lies outside 16 to 31.
            return 73;
        } else {
            return (int) deviceBean.getDps().get("2");
        }
    }

    public static void setCoolTemp(DeviceBean deviceBean, int tem) {
        deviceBean.getDps().put("2", tem);
    }

    public static int getRoomTemp(DeviceBean deviceBean) {
        if (!deviceBean.getDps().containsKey("3")) {
            return 0;
        } else {
            return (int) deviceBean.getDps().get("3");
        }
    }

    public static void setRoomTemp(DeviceBean deviceBean, int val) {
        deviceBean.getDps().put("3", val);
    }

    public static int getTempType(DeviceBean deviceBean) {
        int set = getCoolTemp(deviceBean);
        // The unit is inferred only from the set temperature: 24 gives 0 (Celsius), while 73 or 15
        // give 1 (Fahrenheit).
        if (set < 16 || set > 31) {
            return 1;//f
        }
        return 0;//c
    }

    /**
     * There is no default here: with key 4 absent, get returns null and toString throws
     * NullPointerException.
     */
    public static String getModel(DeviceBean deviceBean) {
        // 是mode
        return deviceBean.getDps().get("4").toString();
    }

    public static void setModel(DeviceBean deviceBean, String code) {
        deviceBean.getDps().put("4", code);
    }

    public static String getSpeed(DeviceBean deviceBean) {
        // Like getModel, this throws NullPointerException when key 5 is absent, and any stored
        // type is turned into its string form.
        return deviceBean.getDps().get("5").toString();
    }

    public static void setSpeed(DeviceBean deviceBean, String code) {
        deviceBean.getDps().put("5", code);
    }

    public static boolean isSleep(DeviceBean deviceBean) {
        if (!deviceBean.getDps().containsKey("8")) {
            return false;
        } else {
            return (boolean) deviceBean.getDps().get("8");
        }
    }

    public static void setSleep(DeviceBean deviceBean, boolean isSleep) {
        deviceBean.getDps().put("8", isSleep);
    }
    /**
     * Returns the string form of the stored value, so DataManager's digit pattern works whether
     * the value is held as a number or a string.
     */
    public static String getErrorCode(DeviceBean deviceBean) {
        if (!deviceBean.getDps().containsKey("20")) {
            return "0";
        } else {
            return deviceBean.getDps().get("20").toString();
        }
    }
    public static void setErrorCode(DeviceBean deviceBean, String code) {
        deviceBean.getDps().put("20", code);
    }
    /**
     * A second error field under key 110 that follows the same pattern, with 0 when it is absent.
     */
    public static String getErrorCode2(DeviceBean deviceBean) {
        if (!deviceBean.getDps().containsKey("110")) {
            return "0";
        } else {
            return deviceBean.getDps().get("110").toString();
        }
    }
    public static void setErrorCode2(DeviceBean deviceBean, String code) {
        deviceBean.getDps().put("110", code);
    }
    public static boolean getFilter(DeviceBean deviceBean) {

        if (!deviceBean.getDps().containsKey("111")) {
            return false;
        } else {
            return (boolean) deviceBean.getDps().get("111");
        }
    }
    public static void setFilter(DeviceBean deviceBean, boolean flag) {
        deviceBean.getDps().put("111", flag);
    }
    public static boolean isSwing(DeviceBean deviceBean) {
        if (!deviceBean.getDps().containsKey("101")) {
            return false;
        } else {
            return (boolean) deviceBean.getDps().get("101");
        }
    }

    public static void setSwing(DeviceBean deviceBean, boolean isSwing) {
        deviceBean.getDps().put("101", isSwing);
    }
    public static int getLeftTime(DeviceBean deviceBean) {
        // The value is cast to Integer and unboxed, so an absent key 102 throws
        // NullPointerException instead of returning a default.
        return  (Integer) deviceBean.getDps().get("102");
    }
    public static void setLeftTime(DeviceBean deviceBean, int timeLeft) {
        deviceBean.getDps().put("102", timeLeft);
    }

    public static boolean isSound(DeviceBean deviceBean) {

        if (!deviceBean.getDps().containsKey("16")) {
            return false;
        } else {
            return (boolean) deviceBean.getDps().get("16");
        }
    }
    public static void setSound(DeviceBean deviceBean, boolean flag) {
        deviceBean.getDps().put("16", flag);
    }
    public static boolean isSave(DeviceBean deviceBean) {

        if (!deviceBean.getDps().containsKey("109")) {
            return false;
        } else {
            return (boolean) deviceBean.getDps().get("109");
        }
    }
    public static void setSave(DeviceBean deviceBean, boolean flag) {
        deviceBean.getDps().put("109", flag);
    }

    public static boolean getChildLock(DeviceBean deviceBean) {

        if (!deviceBean.getDps().containsKey("14")) {
            return false;
        } else {
            return (boolean) deviceBean.getDps().get("14");
        }
    }
    public static void setChildLock(DeviceBean deviceBean, boolean flag) {
        deviceBean.getDps().put("14", flag);
    }
}
