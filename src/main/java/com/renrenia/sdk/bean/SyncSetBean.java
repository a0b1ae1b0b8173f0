/*
 * Holds the settings returned with a sync: machine number, part name and type, unit, the alarm and
 * isTen flags, and the current order index. Most setters return this so calls can be chained, but
 * setName returns void and ends a chain.
 */
package com.renrenia.sdk.bean;

import android.text.TextUtils;

/**
 * 同步返回的设置信息
 */
public class SyncSetBean extends BaseBean{
    /**
     * 机号
     */
    private String carNumber;
    /**
     * 零件名称
     */
    private String name;
    /**
     * 零件类型
     */
    private int type;
    private int unit;
    private boolean isAlarm;
    private boolean isTen;
    private int curOrderIndex;

    public String getCarNumber() {
        return carNumber;
    }

    public int getCurOrderIndex() {
        return curOrderIndex;
    }

    public SyncSetBean setCurOrderIndex(int curOrderIndex) {
        this.curOrderIndex = curOrderIndex;
        return this;
    }

    /**
     * Removes every ASCII space with replaceAll, then trim drops any remaining leading or trailing
     * control characters, e.g. " Door 1\t" becomes "Door1". A null or empty name gives "", never
     * null.
     */
    public String getName() {
        //去除掉名字中的空格
        return !TextUtils.isEmpty(name) ? name.replaceAll(" ","").trim() : "";
    }

    public int getType() {
        return type;
    }

    public int getUnit() {
        return unit;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public boolean isTen() {
        return isTen;
    }

    public SyncSetBean setCarNumber(String carNumber) {
        this.carNumber = carNumber;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SyncSetBean setType(int type) {
        this.type = type;
        return this;
    }

    public SyncSetBean setUnit(int unit) {
        this.unit = unit;
        return this;
    }

    public SyncSetBean setAlarm(boolean alarm) {
        isAlarm = alarm;
        return this;
    }

    public SyncSetBean setTen(boolean ten) {
        isTen = ten;
        return this;
    }

    @Override
    public String toString() {
        // Prints the raw name field, with spaces and null included, not the cleaned value from
        // getName.
        return "SyncSetBean{" +
                "name='" + name + '\'' +
                ", unit=" + unit +
                ", isAlarm=" + isAlarm +
                "} " + super.toString();
    }
}
