/*
 * Carries a list of SdkPart entries over the BaseBean header; the list is null until setSdkParts
 * runs.
 */
package com.renrenia.sdk.bean;

import java.util.ArrayList;

public class CarMeasureOrderBean extends BaseBean {
    private ArrayList<SdkPart> sdkParts;

    public ArrayList<SdkPart> getSdkParts() {
        return sdkParts;
    }

    public void setSdkParts(ArrayList<SdkPart> sdkParts) {
        this.sdkParts = sdkParts;
    }
}
