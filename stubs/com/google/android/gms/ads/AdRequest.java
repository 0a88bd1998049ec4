// Stand-in for the Google Mobile Ads SDK, not the SDK: only what com.download calls.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
    public final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String hash) {
            testDevices.add(hash);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
