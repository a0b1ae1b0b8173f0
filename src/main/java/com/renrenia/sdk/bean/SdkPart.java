/*
 * Describes one part with a byte id, a code, a command byte array and a name. It predefines
 * nineteen shared instances with ids 0x00 through 0x12. Each constant is a single shared object
 * and the class has setters, so changing one through a setter changes it for every holder. The
 * class defines no equals, so comparing two parts uses object identity.
 */
package com.renrenia.sdk.bean;

public class SdkPart {
    /**
     * Ids run in sequence from 0x00 for PART_CEF to 0x12 for PART_SRD, one per constant, so no two
     * constants share an id.
     */
    public static final SdkPart PART_CEF = new SdkPart((byte) 0x00, "", new byte[]{}, "");
    public static final SdkPart PART_PRF = new SdkPart((byte) 0x01, "", new byte[]{}, "");
    public static final SdkPart PART_SRA = new SdkPart((byte) 0x02, "", new byte[]{}, "");
    public static final SdkPart PART_DRF = new SdkPart((byte) 0x03, "", new byte[]{}, "");
    public static final SdkPart PART_SRB = new SdkPart((byte) 0x04, "", new byte[]{}, "");
    public static final SdkPart PART_DRB = new SdkPart((byte) 0x05, "", new byte[]{}, "");
    public static final SdkPart PART_SRC = new SdkPart((byte) 0x06, "SRC", new byte[]{}, "");
    public static final SdkPart PART_PRB = new SdkPart((byte) 0x07, "", new byte[]{}, "");
    public static final SdkPart PART_TKB = new SdkPart((byte) 0x08, "", new byte[]{}, "");
    public static final SdkPart PART_PLB = new SdkPart((byte) 0x09, "", new byte[]{}, "");
    public static final SdkPart PART_SLC = new SdkPart((byte) 0x0A, "", new byte[]{}, "");
    public static final SdkPart PART_DLB = new SdkPart((byte) 0x0B, "", new byte[]{}, "");
    public static final SdkPart PART_SLB = new SdkPart((byte) 0x0C, "", new byte[]{}, "");
    public static final SdkPart PART_DLF = new SdkPart((byte) 0x0D, "", new byte[]{}, "");
    public static final SdkPart PART_SLA = new SdkPart((byte) 0x0E, "", new byte[]{}, "");
    public static final SdkPart PART_PLF = new SdkPart((byte) 0x0F, "", new byte[]{}, "");
    public static final SdkPart PART_TOP = new SdkPart((byte) 0x10, "TOP", new byte[]{}, "");
    public static final SdkPart PART_SLD = new SdkPart((byte) 0x11, "", new byte[]{}, "");
    public static final SdkPart PART_SRD = new SdkPart((byte) 0x12, "", new byte[]{}, "");

    private byte id;
    private String code;
    private byte[] cmd;
    private String name;

    /**
     * Stores cmd by reference, so a caller that changes the array later also changes this part's
     * command.
     */
    public SdkPart(byte id, String code, byte[] cmd, String name) {
        this.id = id;
        this.code = code;
        this.cmd = cmd;
        this.name = name;
    }

    /**
     * Returns the internal array itself, so edits made by the caller reach the part.
     */
    public byte[] getCmd() {
        return cmd;
    }

    public String getCode() {
        return code;
    }

    public byte getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(byte id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
