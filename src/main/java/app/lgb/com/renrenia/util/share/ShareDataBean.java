/*
 * Holds the summary of one part's readings: its position, min, max and average, the raw or
 * averaged values, a joined value string, a spread text and a coat status. ShareDataHelper fills
 * it; the digger path sets only part, values list, max, min and average, and uses -1000 in the
 * last three when there is no data.
 */
package app.lgb.com.renrenia.util.share;

import java.util.List;

public class ShareDataBean {

    private int part;
    private float max;
    private float min;
    private float average;
    private String values;
    private String stdev;
    /**
     * DiggerPdfUtils prints at most the first three entries; it may be null when no readings
     * exist.
     */
    private List<Float> valueList;

    private int coatType;

    public float getAverage() {
        return average;
    }

    public int getCoatType() {
        return coatType;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public int getPart() {
        return part;
    }

    public String getStdev() {
        return stdev;
    }

    public List<Float> getValueList() {
        return valueList;
    }

    public String getValues() {
        return values;
    }

    public void setAverage(float average) {
        this.average = average;
    }

    public void setCoatType(int coatType) {
        this.coatType = coatType;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public void setStdev(String stdev) {
        this.stdev = stdev;
    }

    public void setValueList(List<Float> valueList) {
        this.valueList = valueList;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
