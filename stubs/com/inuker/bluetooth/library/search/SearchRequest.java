/* Stand-in for the BluetoothKit BLE library, which no registry serves: only the members this app calls. */
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

/** A series of LE scans, run one after another, each for its duration. */
public class SearchRequest {
    private final List<Integer> durations;
    private final int retries;

    private SearchRequest(List<Integer> durations, int retries) {
        this.durations = durations;
        this.retries = retries;
    }

    public List<Integer> getDurations() {
        return durations;
    }

    /** How often a scan that fails to start is tried again. */
    public int getRetries() {
        return retries;
    }

    public static class Builder {
        private final List<Integer> durations = new ArrayList<>();
        private int retries;

        public Builder searchBluetoothLeDevice(int durationMs) {
            durations.add(durationMs);
            return this;
        }

        /** One scan of that duration, tried up to times more times if it fails to start. */
        public Builder searchBluetoothLeDevice(int durationMs, int times) {
            // The library queues this many scans of this length. Here it is one scan plus retries.
            durations.add(durationMs);
            retries = times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(new ArrayList<>(durations), retries);
        }
    }
}
