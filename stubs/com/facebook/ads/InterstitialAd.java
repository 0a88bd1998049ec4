// Stand-in for the Facebook Audience Network SDK, not the SDK: a plain Dialog stands for the full-screen ad.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdView.post(this, placementId, () -> adListener);
    }

    /**
     * Shows a dialog even if no ad has loaded, whereas the real show() returns false then.
     */
    public void show() {
        Dialog dialog = new Dialog(context);
        dialog.setOnDismissListener(d -> adListener.onInterstitialDismissed(this));
        dialog.show();
        adListener.onInterstitialDisplayed(this);
    }
}
