/*
 * Holds one snapshot of a device's reported state as plain fields, each read and written only
 * through its own getter and setter. Nothing here checks or converts values, so readers get back
 * exactly what the code filling the object stored. Every field is a wrapper type and starts as
 * null until its setter runs, so callers must null-check before unboxing into a primitive.
 */
package com.evvelin.jyd.bean;

public class DeviceStatus {


    /**
     * Unboxing an unset Boolean, as in if (status.getPower()), throws NullPointerException.
     */
    private Boolean power;
    private Boolean waterFull;
    private Boolean buzzer;
    /**
     * Speed is kept as text, so any ordering or arithmetic on it needs parsing by the caller.
     */
    private String speed;
    private Integer tempUnit;
    /**
     * temp, timeLeft and roomTemp are bare numbers; no unit or range is checked here.
     */
    private Integer temp;
    private Integer timeLeft;

    private Integer roomTemp;

    private Boolean filter;

    private Boolean sleep;
    private Boolean swing;

    private String model;
    /**
     * The error code is stored as text with no check; null only means it was never set.
     */
    private String errCode;

    private Boolean save;

    private Boolean childLock;


    public Boolean getPower() {
        return power;
    }

    public void setPower(Boolean power) {
        this.power = power;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public Boolean getBuzzer() {
        return buzzer;
    }

    public void setBuzzer(Boolean buzzer) {
        this.buzzer = buzzer;
    }

    public Integer getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(Integer tempUnit) {
        this.tempUnit = tempUnit;
    }

    public Integer getTemp() {
        return temp;
    }

    public void setTemp(Integer temp) {
        this.temp = temp;
    }


    public Boolean getFilter() {
        return filter;
    }

    public void setFilter(Boolean filter) {
        this.filter = filter;
    }

    public Boolean getWaterFull() {
        return waterFull;
    }

    public void setWaterFull(Boolean waterFull) {
        this.waterFull = waterFull;
    }

    public Boolean getSleep() {
        return sleep;
    }

    public void setSleep(Boolean sleep) {
        this.sleep = sleep;
    }

    public Boolean getSwing() {
        return swing;
    }

    public void setSwing(Boolean swing) {
        this.swing = swing;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public Integer getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(Integer timeLeft) {
        this.timeLeft = timeLeft;
    }

    public Integer getRoomTemp() {
        return roomTemp;
    }

    public void setRoomTemp(Integer roomTemp) {
        this.roomTemp = roomTemp;
    }

    public Boolean getSave() {
        return save;
    }

    public void setSave(Boolean save) {
        this.save = save;
    }

    public void setChildLock(Boolean childLock) {
        this.childLock = childLock;
    }

    public Boolean getChildLock() {
        return childLock;
    }
}
