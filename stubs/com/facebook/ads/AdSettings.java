// Stand-in for the Facebook Audience Network SDK, not the SDK: only what com.download calls.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdSettings {
    public static final Set<String> testDevices = new LinkedHashSet<>();

    public static void addTestDevice(String hash) {
        testDevices.add(hash);
    }
}
