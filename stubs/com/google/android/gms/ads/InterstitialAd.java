// Stand-in for the Google Mobile Ads SDK, not the SDK: a plain Dialog stands for the full-screen ad.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private AdListener adListener;
    private String adUnitId;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdListener.post(adUnitId, () -> adListener);
    }

    /**
     * Shows even when nothing has loaded, where the real SDK shows nothing until an ad is loaded.
     */
    public void show() {
        Dialog dialog = new Dialog(context);
        dialog.setOnDismissListener(d -> adListener.onAdClosed());
        dialog.show();
    }
}
