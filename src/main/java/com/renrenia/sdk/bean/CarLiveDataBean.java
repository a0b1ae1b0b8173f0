/*
 * Holds one car reading: a car id and name, a part code, two part counters and a float value, over
 * the BaseBean header.
 */
package com.renrenia.sdk.bean;

public class CarLiveDataBean extends BaseBean {
    private int carId;
    private String carName;
    private String partCode;
    private int partCount;
    private int partCurrent;
    private float value;

    public int getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }

    public String getPartCode() {
        return partCode;
    }

    public int getPartCount() {
        return partCount;
    }

    public int getPartCurrent() {
        return partCurrent;
    }

    public float getValue() {
        return value;
    }

    /**
     * Also derives carName as the decimal text of carId, so 42 gives "42". No other method sets
     * carName, so it stays null until this runs.
     */
    public void setCarId(int carId) {
        this.carName = "" + carId;
        this.carId = carId;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public void setPartCurrent(int partCurrent) {
        this.partCurrent = partCurrent;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
