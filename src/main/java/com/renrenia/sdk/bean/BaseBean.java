/*
 * Base type that holds the header fields shared by the bean subclasses: source and destination
 * port, length, checksum and a device type string. Subclasses add their own data, and InfoDataBean
 * and LiveDataBean append this header through super.toString().
 */
package com.renrenia.sdk.bean;

public class BaseBean {
    public static final String TYPE_DEVICE_Gcp = "";
    public static final String TYPE_DEVICE_Gcp4 = "";
    public static final String TYPE_DEVICE_T1B = "";

    private int sourcePort;
    private int destinationPort;
    private int length;
    private int checksum;
    /**
     * Null until setTypeDevice runs, since no constructor sets it.
     */
    private String typeDevice;

    public int getChecksum() {
        return checksum;
    }

    public int getDestinationPort() {
        return destinationPort;
    }

    public int getLength() {
        return length;
    }

    public int getSourcePort() {
        return sourcePort;
    }

    public String getTypeDevice() {
        return typeDevice;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public void setDestinationPort(int destinationPort) {
        this.destinationPort = destinationPort;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setSourcePort(int sourcePort) {
        this.sourcePort = sourcePort;
    }

    public void setTypeDevice(String typeDevice) {
        this.typeDevice = typeDevice;
    }

    @Override
    public String toString() {
        // The output is labelled Head and leaves out typeDevice, so subclass logs show only the
        // four numeric header fields.
        return "Head{" +
                "sourcePort=" + sourcePort +
                ", destinationPort=" + destinationPort +
                ", length=" + length +
                ", checksum=" + checksum +
                '}';
    }
}
