// Stand-in for the Google Mobile Ads SDK, not the SDK: only what com.download calls.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
