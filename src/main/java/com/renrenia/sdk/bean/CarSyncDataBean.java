/*
 * Groups synced car values by part: the outer list holds DataBean entries, and each entry pairs an
 * SdkPart with its float values. Both lists are null until set.
 */
package com.renrenia.sdk.bean;

import java.util.ArrayList;

public class CarSyncDataBean extends BaseBean {
    private ArrayList<DataBean> dataBeanList;

    public ArrayList<DataBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(ArrayList<DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    /**
     * Static nested type, so it can be created without an outer CarSyncDataBean.
     */
    public static class DataBean {
        private SdkPart sdkPart;
        private ArrayList<Float> valueList;

        public SdkPart getSdkPart() {
            return sdkPart;
        }

        public ArrayList<Float> getValueList() {
            return valueList;
        }

        public void setSdkPart(SdkPart sdkPart) {
            this.sdkPart = sdkPart;
        }

        public void setValueList(ArrayList<Float> valueList) {
            this.valueList = valueList;
        }
    }
}
