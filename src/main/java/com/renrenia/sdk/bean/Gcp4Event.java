/*
 * Wrapper for a single Gcp4 notification, built from exactly one of seven payload types, six of
 * them nested here. Each constructor sets one field and leaves the others null, and there is no
 * type code. A receiver must therefore test the getters for non-null to tell which payload it
 * holds. The nested beans are value holders with no setters, and any arrays they receive are
 * stored as given, not copied.
 */
package com.renrenia.sdk.bean;

public class Gcp4Event {
    private CleanDataBean cleanDataBean;
    private CleanSingleDataBean cleanSingleDataBean;
    private Gcp4CarSyncDataBean gcp4CarSyncDataBean;
    private ModeBean modeBean;
    private NullDataGrpNoBean nullDataGrpNoBean;
    private PartBean partBean;
    private SetDataGrpNoBean setDataGrpNoBean;

    public Gcp4Event(CleanDataBean cleanDataBean) {
        this.cleanDataBean = cleanDataBean;
    }

    public Gcp4Event(CleanSingleDataBean cleanSingleDataBean) {
        this.cleanSingleDataBean = cleanSingleDataBean;
    }

    public Gcp4Event(Gcp4CarSyncDataBean gcp4CarSyncDataBean) {
        this.gcp4CarSyncDataBean = gcp4CarSyncDataBean;
    }

    public Gcp4Event(ModeBean modeBean) {
        this.modeBean = modeBean;
    }

    public Gcp4Event(NullDataGrpNoBean nullDataGrpNoBean) {
        this.nullDataGrpNoBean = nullDataGrpNoBean;
    }

    public Gcp4Event(PartBean partBean) {
        this.partBean = partBean;
    }

    public Gcp4Event(SetDataGrpNoBean setDataGrpNoBean) {
        this.setDataGrpNoBean = setDataGrpNoBean;
    }

    public CleanSingleDataBean getCleanSingleDataBean() {
        return cleanSingleDataBean;
    }

    public CleanDataBean getCleanDataBean() {
        return cleanDataBean;
    }

    public Gcp4CarSyncDataBean getGcp4CarSyncDataBean() {
        return gcp4CarSyncDataBean;
    }

    public ModeBean getModeBean() {
        return modeBean;
    }

    public NullDataGrpNoBean getNullDataGrpNoBean() {
        return nullDataGrpNoBean;
    }

    public PartBean getPartBean() {
        return partBean;
    }

    public SetDataGrpNoBean getSetDataGrpNoBean() {
        return setDataGrpNoBean;
    }


    /**
     * Holds the two-dimensional byte array by reference, so changes the caller makes to it later
     * show through getParts.
     */
    public static class CleanDataBean {
        private final byte[][] parts;

        public CleanDataBean(byte[][] parts) {
            this.parts = parts;
        }

        public byte[][] getParts() {
            return parts;
        }

    }

    /**
     * account is not final, but with no setter it stays fixed after construction, like the final
     * fields of the other nested types.
     */
    public static class CleanSingleDataBean {
        private int account;

        public CleanSingleDataBean(int account) {
            this.account = account;
        }

        public int getAccount() {
            return account;
        }
    }

    /**
     * Holds a single int mode that cannot change after construction.
     */
    public static class ModeBean {
        private final int mode;

        public ModeBean(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }

    }

    /**
     * Carries only a group number, fixed at construction.
     */
    public static class NullDataGrpNoBean {
        private final int grpNo;

        public NullDataGrpNoBean(int grpNo) {
            this.grpNo = grpNo;
        }

        public int getGrpNo() {
            return grpNo;
        }
    }

    /**
     * Holds one byte array, stored by reference in the same way as CleanDataBean's parts.
     */
    public static class PartBean {
        private final byte[] parts;

        public PartBean(byte[] parts) {
            this.parts = parts;
        }

        public byte[] getParts() {
            return parts;
        }

    }

    /**
     * Pairs a group number with a device change flag; both fields are final.
     */
    public static class SetDataGrpNoBean {
        private final int grpNo;
        private final boolean isDeviceChange;

        public SetDataGrpNoBean(int grpNo, boolean isDeviceChange) {
            this.grpNo = grpNo;
            this.isDeviceChange = isDeviceChange;
        }

        public int getGrpNo() {
            return grpNo;
        }

        public boolean isDeviceChange() {
            return isDeviceChange;
        }
    }
}
