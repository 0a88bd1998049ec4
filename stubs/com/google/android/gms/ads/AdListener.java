// Stand-in for the Google Mobile Ads SDK, not the SDK: only what com.download calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    /** Posts a load's result: an ad unit id that is a non-empty string loads, any other fails. */
    static void post(String adUnitId, Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The result rests only on the id being empty, with no network request as in the real
            // SDK.
            if (adUnitId != null && !adUnitId.isEmpty()) {
                listener.get().onAdLoaded();
            } else {
                listener.get().onAdFailedToLoad(3);
            }
        });
    }
}
