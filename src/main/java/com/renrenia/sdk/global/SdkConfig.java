/*
 * Holds shared constants: five integer GCP mode codes and nineteen two-byte part codes, one per
 * body position named by the Chinese comment above each. The part codes are byte arrays, the same
 * element type as the rows of the partTypes argument of SdkManager.syncGcp4CarDataAll.
 */
package com.renrenia.sdk.global;

public class SdkConfig {
    /**
     * The mode values are 0, 1, 2, 16 and 32, written in hex; nothing in this class ties them to
     * the part codes.
     */
    public static final int GCP_MODE_0 = 0x00;
    public static final int GCP_MODE_1 = 0x01;
    public static final int GCP_MODE_2 = 0x02;
    public static final int GCP_MODE_16 = 0x10;
    public static final int GCP_MODE_32 = 0x20;

    //前发动机罩
    public static final byte[] CP_FrontHatch = new byte[]{16, -128};
    //左前翼子板
    public static final byte[] CP_FL_Wing = new byte[]{16, 0};
    //左A柱
    public static final byte[] CP_L_A_Column = new byte[]{49, 0};
    //左前车门
    public static final byte[] CP_FL_Door = new byte[]{32, 0};
    //左B柱
    public static final byte[] CP_L_B_Column = new byte[]{50, 8};
    //左后车门
    public static final byte[] CP_BL_Door = new byte[]{32, 15};
    //左C柱
    public static final byte[] CP_L_C_Column = new byte[]{51, 15};
    //左后翼子板
    public static final byte[] CP_BL_Wing = new byte[]{16, 15};
    //左D柱
    public static final byte[] CP_L_D_Column = new byte[]{52, 15};
    //行李箱盖
    public static final byte[] CP_TrunkCover = new byte[]{16, -113};
    //右D柱
    public static final byte[] CP_R_D_Column = new byte[]{52, -1};
    //右后翼子板
    public static final byte[] CP_BR_Wing = new byte[]{16, -1};
    //右C柱
    public static final byte[] CP_R_C_Column = new byte[]{51, -1};
    //右后车门
    public static final byte[] CP_BR_Door = new byte[]{32, -1};
    //右B柱
    public static final byte[] CP_R_B_Column = new byte[]{50, -8};
    //右前车门
    public static final byte[] CP_FR_Door = new byte[]{32, -16};
    //右A柱
    public static final byte[] CP_R_A_Column = new byte[]{49, -16};
    //右前翼子板
    public static final byte[] CP_FR_Wing = new byte[]{16, -16};
    //车顶
    public static final byte[] CP_ROOF = new byte[]{16, -120};
}
