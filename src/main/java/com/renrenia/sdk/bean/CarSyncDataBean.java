package com.renrenia.sdk.bean;

import java.util.ArrayList;

public class CarSyncDataBean extends BaseBean {
    private ArrayList<DataBean> dataBeenList;

    public ArrayList<DataBean> getDataBeanList() {
        return dataBeenList;
    }

    public void setDataBeanList(ArrayList<DataBean> dataBeenList) {
        this.dataBeenList = dataBeenList;
    }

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
