// Stand-in for the Facebook Audience Network SDK, not the SDK: a plain view that loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.function.Supplier;

public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        post(this, placementId, () -> adListener);
    }

    /** Posts a load's result: a placement id that is a non-empty string loads, any other fails. */
    static void post(Ad ad, String placementId, Supplier<? extends AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The result rests only on the id being empty; the real SDK requests an ad over the
            // network, which can fail for a valid id.
            if (placementId != null && !placementId.isEmpty()) {
                listener.get().onAdLoaded(ad);
            } else {
                listener.get().onError(ad, new AdError(1001, "No fill: empty placement id"));
            }
        });
    }
}
