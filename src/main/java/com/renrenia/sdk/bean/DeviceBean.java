package com.renrenia.sdk.bean;

/**
 * A gauge found by a scan, stored as the bound device.
 */
public class DeviceBean {
    /**
     * Holds the scan result's address unchanged, as ByteUtils.getDevice copies it.
     */
    private String mac;
    private String name;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
