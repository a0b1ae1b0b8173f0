/*
 * Holds one synchronized data group: creation and modification times, normal and serious limits, a
 * start index and count, a crc16 value, the allAverage/allMin/allMax/allStDev/allCV figures, and
 * the individual readings as a list of ValueBean entries. Every field is set and read through
 * plain accessors with no checks. Keeping dataCnt consistent with the size of dataList is left to
 * whoever fills the bean. SyncDataSetBean pairs it with a SyncSetBean.
 */
package com.renrenia.sdk.bean;

import java.util.List;

public class SyncDataBean extends BaseBean{
    private long cTime;//创建时间、分组数据创建时间
    private long mTime;
    /**
     * loLimit and hiLimit default to 0, unlike the serious limits, so a zero here cannot be told
     * apart from an unset value.
     */
    private float loLimit;
    private float hiLimit;
    private int dataStart;
    private int dataCnt;
    /**
     * Stored as a plain int; nothing in this class computes it or checks it against dataList.
     */
    private int crc16;
    private float allAverage;
    private float allMin;
    private float allMax;
    private float allStDev;
    private float allCV;
    /**
     * Null until setDataList runs; the setter keeps the caller's list reference, so later edits to
     * that list show through getDataList.
     */
    private List<ValueBean> dataList;
    /**
     * Read through isT1bPart and written through setT1bPart, following the bean naming rule for
     * booleans.
     */
    private boolean isT1bPart;
    // -1 means unset: gauges that report no serious limits leave them so
    private float seriousLoLimit = -1;
    private float seriousHiLimit = -1;

    public boolean isT1bPart() {
        return isT1bPart;
    }

    public void setT1bPart(boolean t1bPart) {
        isT1bPart = t1bPart;
    }

    /**
     * One reading: a boxed Float, so the value may be null, plus a char tag; the constructor
     * stores both unchanged.
     */
    public static class ValueBean {

        public ValueBean(Float value, char type) {
            this.value =  value;
            this.type = type;
        }

        /**
         * 厚度
         */
        private Float value;
        /**
         * 种类
         */
        private char type;

        public char getType() {
            return type;
        }

        public Float getValue() {
            return value;
        }

        public void setType(char type) {
            this.type = type;
        }

        public void setValue(Float value) {
            this.value = value;
        }
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public long getcTime() {
        return cTime;
    }

    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    public float getLoLimit() {
        return loLimit;
    }

    public float getHiLimit() {
        return hiLimit;
    }

    public int getDataStart() {
        return dataStart;
    }

    public int getDataCnt() {
        return dataCnt;
    }

    public int getCrc16() {
        return crc16;
    }

    public void setLoLimit(float loLimit) {
        this.loLimit = loLimit;
    }

    public void setHiLimit(float hiLimit) {
        this.hiLimit = hiLimit;
    }

    public void setDataStart(int dataStart) {
        this.dataStart = dataStart;
    }

    public void setDataCnt(int dataCnt) {
        this.dataCnt = dataCnt;
    }

    public void setCrc16(int crc16) {
        this.crc16 = crc16;
    }

    public float getAllAverage() {
        return allAverage;
    }

    public float getAllMin() {
        return allMin;
    }

    public float getAllMax() {
        return allMax;
    }

    public float getAllStDev() {
        return allStDev;
    }

    public float getAllCV() {
        return allCV;
    }

    public void setAllAverage(float allAverage) {
        this.allAverage = allAverage;
    }

    public void setAllMin(float allMin) {
        this.allMin = allMin;
    }

    public void setAllMax(float allMax) {
        this.allMax = allMax;
    }

    public void setAllStDev(float allStDev) {
        this.allStDev = allStDev;
    }

    public void setAllCV(float allCV) {
        this.allCV = allCV;
    }

    public List<ValueBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<ValueBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        // Leaves out isT1bPart and the two serious limits, so logs built from this string will not
        // show them; dataList entries print through ValueBean's inherited Object toString.
        return "SyncDataBean{" +
                "cTime=" + cTime +
                ", mTime=" + mTime +
                ", loLimit=" + loLimit +
                ", hiLimit=" + hiLimit +
                ", dataStart=" + dataStart +
                ", dataCnt=" + dataCnt +
                ", crc16=" + crc16 +
                ", allAverage=" + allAverage +
                ", allMin=" + allMin +
                ", allMax=" + allMax +
                ", allStDev=" + allStDev +
                ", allCV=" + allCV +
                ", dataList=" + dataList +
                "} " + super.toString();
    }

    public float getSeriousLoLimit() {
        return seriousLoLimit;
    }

    public void setSeriousLoLimit(float seriousLoLimit) {
        this.seriousLoLimit = seriousLoLimit;
    }

    public float getSeriousHiLimit() {
        return seriousHiLimit;
    }

    public void setSeriousHiLimit(float seriousHiLimit) {
        this.seriousHiLimit = seriousHiLimit;
    }
}
