/*
 * Holds the readings for one body part position: a list of ValueBean readings plus a part-level
 * coat type. Each ValueBean works out its own coat code when it is built, by passing itself to
 * CarCoatHelper.getCoatCodeFromValue once its other fields are filled in.
 */
package app.lgb.com.renrenia.bean;

import app.lgb.com.renrenia.device.CarCoatHelper;

import java.util.ArrayList;
import java.util.List;

public class CarBean {
    private int partPosition;
    private List<ValueBean> valueList;
    private int coatType;

    public CarBean(int partPosition) {
        this.partPosition = partPosition;
        // -1 means no coat type has been chosen for the part yet; DiggerBean.clean puts the same
        // -1 back.
        coatType = -1;
        valueList = new ArrayList<>();
    }

    public int getCoatType() {
        return coatType;
    }

    public int getPartPosition() {
        return partPosition;
    }

    public List<ValueBean> getValueList() {
        return valueList;
    }

    public void setCoatType(int coatType) {
        this.coatType = coatType;
    }

    public void setPartPosition(int partPosition) {
        this.partPosition = partPosition;
    }

    public void setValueList(List<ValueBean> valueList) {
        this.valueList = valueList;
    }

    public static class ValueBean {
        private int dataCnt;
        private float value;
        private int coatType;
        private char type;

        public ValueBean(int dataCnt, float value) {
            this.dataCnt = dataCnt;
            this.value = value;
            this.coatType = CarCoatHelper.getCoatCodeFromValue(this);
        }
        public ValueBean(int dataCnt, float value,char type) {
            this.dataCnt = dataCnt;
            this.value = value;
            this.type = type;
            // The coat code is computed last, after type is set, so the helper sees all three
            // inputs.
            this.coatType = CarCoatHelper.getCoatCodeFromValue(this);
        }

        public int getCoatType() {
            return coatType;
        }

        public int getDataCnt() {
            return dataCnt;
        }

        public char getType() {
            return type;
        }

        public float getValue() {
            return value;
        }

        /**
         * Overrides the computed code; setValue and setDataCnt do not recompute it, so after
         * changing them coatType can disagree with the new value.
         */
        public void setCoatType(int coatType) {
            this.coatType = coatType;
        }

        public void setDataCnt(int dataCnt) {
            this.dataCnt = dataCnt;
        }

        public void setType(char type) {
            this.type = type;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
