/*
 * Carries averaged measurements for one result: a per-part list and one figure for the whole
 * vehicle; both setters return this so they can be chained.
 */
package app.lgb.com.renrenia.bean;

import java.util.List;

public class DiggerAverageBean {
    /**
     * Null until setAverageValueList is called.
     */
    private List<Float> averageValueList;
    /**
     * Reads 0 until setAverageAll is called.
     */
    private float averageAll;

    /**
     * 获取全车 测量平均值
     */
    public float getAverageAll() {
        return averageAll;
    }

    /**
     * 获取每个部位 测量平均值 list
     */
    public List<Float> getAverageValueList() {
        return averageValueList;
    }

    public DiggerAverageBean setAverageAll(float averageAll) {
        this.averageAll = averageAll;
        return this;
    }

    public DiggerAverageBean setAverageValueList(List<Float> averageValueList) {
        this.averageValueList = averageValueList;
        return this;
    }
}
