/*
 * Holds two integer counts, dataAll and dataCnt, through plain getters and setters; both read zero
 * until set.
 */
package com.renrenia.sdk.bean;

public class T1bDatCntBean extends BaseBean {
    private int dataAll;
    private int dataCnt;

    public int getDataAll() {
        return dataAll;
    }

    public int getDataCnt() {
        return dataCnt;
    }

    public void setDataAll(int dataAll) {
        this.dataAll = dataAll;
    }

    public void setDataCnt(int dataCnt) {
        this.dataCnt = dataCnt;
    }
}
