/* Stand-in for the BluetoothKit BLE library, which no registry serves: only the members this app calls. */
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

/** A series of LE scans, run one after another, each for its duration. */
public class SearchRequest {
    private final List<Integer> durations;

    private SearchRequest(List<Integer> durations) {
        this.durations = durations;
    }

    public List<Integer> getDurations() {
        return durations;
    }

    public static class Builder {
        private final List<Integer> durations = new ArrayList<>();

        public Builder searchBluetoothLeDevice(int durationMs) {
            durations.add(durationMs);
            return this;
        }

        public Builder searchBluetoothLeDevice(int durationMs, int times) {
            for (int i = 0; i < times; i++) {
                durations.add(durationMs);
            }
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(new ArrayList<>(durations));
        }
    }
}
