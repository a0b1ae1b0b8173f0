/*
 * Keeps one shared registry of 19 SdkPart constants, built lazily by the holder class on first
 * getInstance. It is looked up by id or by code. Each lookup first fills the list if it is missing
 * or empty, then scans it in order and returns the first match, or null when none matches. A null
 * code matches nothing, so findByCode returns null for it.
 */
package ble.sync;

import com.renrenia.sdk.bean.SdkPart;

import java.util.ArrayList;

public class PartRegistry {
    private ArrayList<SdkPart> parts;

    public static PartRegistry getInstance() {
        return Holder.INSTANCE;
    }

    private void ensureParts() {
        if (this.parts == null) {
            this.parts = new ArrayList<>();
        }
        if (this.parts.size() == 0) {
            this.parts.add(SdkPart.PART_CEF);
            this.parts.add(SdkPart.PART_PRF);
            this.parts.add(SdkPart.PART_SRA);
            this.parts.add(SdkPart.PART_DRF);
            this.parts.add(SdkPart.PART_SRB);
            this.parts.add(SdkPart.PART_DRB);
            this.parts.add(SdkPart.PART_SRC);
            this.parts.add(SdkPart.PART_PRB);
            this.parts.add(SdkPart.PART_TKB);
            this.parts.add(SdkPart.PART_PLB);
            this.parts.add(SdkPart.PART_SLC);
            this.parts.add(SdkPart.PART_DLB);
            this.parts.add(SdkPart.PART_SLB);
            this.parts.add(SdkPart.PART_DLF);
            this.parts.add(SdkPart.PART_SLA);
            this.parts.add(SdkPart.PART_PLF);
            this.parts.add(SdkPart.PART_TOP);
            this.parts.add(SdkPart.PART_SLD);
            this.parts.add(SdkPart.PART_SRD);
        }
    }

    public SdkPart findById(byte id) {
        ensureParts();
        for (SdkPart part : this.parts) {
            if (part.getId() == id) {
                return part;
            }
        }
        return null;
    }

    private static class Holder {
        public static final PartRegistry INSTANCE = new PartRegistry();
    }

    public SdkPart findByCode(String code) {
        ensureParts();
        for (SdkPart part : this.parts) {
            if (part.getCode().equals(code)) {
                return part;
            }
        }
        return null;
    }
}
