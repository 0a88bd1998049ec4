// Stand-in for the StartApp SDK, not the SDK: a plain Dialog stands for the full-screen ad.
package com.startapp.android.publish.adsCommon;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public static boolean splashDisabled;
    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    /**
     * Only sets a flag in this stub; the real SDK turns off the splash ad it would show at launch.
     */
    public static void disableSplash() {
        splashDisabled = true;
    }

    /** Loads only after StartAppSDK.init with a non-empty app id. */
    public void loadAd(AdEventListener listener) {
        boolean ok = StartAppSDK.appId != null && !StartAppSDK.appId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public void showAd(AdDisplayListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.setOnDismissListener(d -> listener.adHidden(this));
        dialog.show();
        listener.adDisplayed(this);
    }
}
