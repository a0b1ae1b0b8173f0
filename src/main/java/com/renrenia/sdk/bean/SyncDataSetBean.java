/*
 * Pairs one SyncDataBean with one SyncSetBean; SdkManager.getWholeGroupData returns this type.
 * Both setters return this for chaining, and either getter yields null until its setter runs.
 */
package com.renrenia.sdk.bean;

public class SyncDataSetBean {
    private SyncDataBean syncDataBean;
    private SyncSetBean syncSetBean;

    public SyncDataBean getSyncDataBean() {
        return syncDataBean;
    }

    public SyncSetBean getSyncSetBean() {
        return syncSetBean;
    }

    public SyncDataSetBean setSyncDataBean(SyncDataBean syncDataBean) {
        this.syncDataBean = syncDataBean;
        return this;
    }

    public SyncDataSetBean setSyncSetBean(SyncSetBean syncSetBean) {
        this.syncSetBean = syncSetBean;
        return this;
    }
}
