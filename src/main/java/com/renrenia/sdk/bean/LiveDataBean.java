/*
 * Holds one live data point over the BaseBean header: a long group time, dataStart and dataCnt
 * integers, a float value with a char type, and a part byte array.
 */
package com.renrenia.sdk.bean;

/**
 * Suppresses unused warnings for the whole class, so accessors that nothing calls raise no
 * warnings.
 */
@SuppressWarnings("unused")
public class LiveDataBean extends BaseBean {
    private long grpCTime;
    private int dataStart;
    private int dataCnt;
    private float value;
    private char type;
    private byte[] part;

    public int getDataCnt() {
        return dataCnt;
    }

    public int getDataStart() {
        return dataStart;
    }

    public long getGrpCTime() {
        return grpCTime;
    }

    public byte[] getPart() {
        return part;
    }

    public char getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public void setDataCnt(int dataCnt) {
        this.dataCnt = dataCnt;
    }

    public void setDataStart(int dataStart) {
        this.dataStart = dataStart;
    }

    public void setGrpCTime(long grpCTime) {
        this.grpCTime = grpCTime;
    }

    /**
     * Stores the array reference as given; no copy is made.
     */
    public void setPart(byte[] part) {
        this.part = part;
    }

    public void setType(char type) {
        this.type = type;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // part is left out of the output, and the BaseBean header text is appended last.
        return "LiveDataBean{" +
                "grpCTime=" + grpCTime +
                ", dataStart=" + dataStart +
                ", dataCnt=" + dataCnt +
                ", value=" + value +
                ", type=" + type +
                "} " + super.toString();
    }
}
