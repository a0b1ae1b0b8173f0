/*
 * Holds six text fields of info data, plus two boolean flags that setMD derives from the MD text,
 * over the BaseBean header. The other setters store their values unchanged.
 */
package com.renrenia.sdk.bean;

import android.text.TextUtils;

public class InfoDataBean extends BaseBean {
    private String CP;
    private String CS;
    private String HV;
    private String MD;
    private String SN;
    private String SV;
    private boolean hasCarMode;
    private boolean hasCoatingMode;

    public String getCP() {
        return CP;
    }

    public String getCS() {
        return CS;
    }

    public String getHV() {
        return HV;
    }

    public String getMD() {
        return MD;
    }

    public String getSN() {
        return SN;
    }

    public String getSV() {
        return SV;
    }

    /**
     * The flags have no setters, so setMD is the only way they change.
     */
    public boolean hasCarMode() {
        return hasCarMode;
    }

    public boolean hasCoatingMode() {
        return hasCoatingMode;
    }

    public void setCP(String CP) {
        this.CP = CP;
    }

    public void setCS(String CS) {
        this.CS = CS;
    }

    public void setHV(String HV) {
        this.HV = HV;
    }

    /**
     * The flags are recalculated only when MD is non-null and non-empty. A null or empty MD is
     * still stored but leaves both flags as they were, which is false if they were never set.
     */
    public void setMD(String MD) {
        if (!TextUtils.isEmpty(MD)) {
            hasCoatingMode = MD.contains("") || MD.contains("") || MD.contains("");
            hasCarMode = MD.contains("") || MD.contains("");
        }
        this.MD = MD;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public void setSV(String SV) {
        this.SV = SV;
    }

    @Override
    public String toString() {
        // Prints the six text fields followed by BaseBean's header text; the two flags are not
        // included.
        return "InfoDataBean{" +
                "MD='" + MD + "" +
                SN + "" +
                HV + "" +
                SV + "" +
                CP + "" +
                CS + "'} " +
                super.toString();
    }
}
