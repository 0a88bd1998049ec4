/*
 * Loads Facebook ads SDK banners and interstitials over an activity's window and calls LoadAdMob
 * when either fails. Ad ids and the banner gravity are static fields set by setFanId, setFanId2
 * and setmPos; LoadAdMob.setId also calls setmPos. loadInterstitialAd runs only while isResume is
 * false, and dismissing its ad calls loadBannerAd. isResume is shared with LoadAdMob.loadAdmob2,
 * so once an interstitial from either class sets it, neither tries again.
 */
package com.download;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public abstract class LoadFAN implements InterstitialAdListener {

    public static String fanId;
    public static String fanId2;
    private static AdView adView;
    /**
     * Replaced on each interstitial load; onAdLoaded shows whatever this field holds at that
     * moment.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Set to true by either class after an interstitial is loaded or displayed; nothing here sets
     * it back to false.
     */
    public static boolean isResume = false;
    public static boolean isAddAds = false;

    /**
     * Gravity for the banner wrapper, copied from LoadAdMob.setId.
     */
    public static int mPos;

    public static void loadBannerAd(final Activity activity) {
        // Separate from LoadAdMob.isAddAds. After the first call, the same activity only reloads
        // the same adView; another activity gets a new one.
        if (!isAddAds || adView.getContext() != activity) {
            isAddAds = true;
            // BANNER_HEIGHT_50 fixes the height; the width comes from layoutParams below.
            adView = new AdView(activity, fanId, AdSize.BANNER_HEIGHT_50);
            FrameLayout rootLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView();
            adView.setAdListener(new AdListener() {

                public void onAdClicked(Ad ad) {

                }

                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("LoadFAN b e", "On LoadFAN b adError ---- " + adError.getErrorCode() + adError.getErrorMessage());
                    // On error the AdMob banner is tried; if that also fails, loadAdmob adds a
                    // StartApp banner, where the chain stops.
                    LoadAdMob.loadAdmob(activity);

                }


                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Registered before loadAd so that these devices are served test ads.
            AdSettings.addTestDevice("39bda0f6bf82670e86feabe72ba2e757");
            AdSettings.addTestDevice("aa75d40b500d3e25ff7d86d41b61cdd3");
            AdSettings.addTestDevice("ea4a88a85b721b2fdba0c62db5f89949");
            adView.loadAd();
            RelativeLayout adLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            Log.v("LoadFAN", "Layout " + width);
            // Half the screen width, e.g. a 720 px display gives a banner 360 px wide and 50 dp
            // tall.
            layoutParams.width = width / 2;

            adLayout.setGravity(mPos);
            adLayout.addView(adView, layoutParams);
            rootLayout.addView(adLayout);

        } else {
            // Reuses the attached view with a new request and adds no new overlay.
            adView.loadAd();
        }
    }

    public static void loadInterstitialAd(final Activity activity) {
            Log.e("LoadFAN", "On LoadFAN ---- 1" + isResume);
            // Returns without loading once any interstitial in either class has set isResume.
            if (!isResume) {
                Log.e("LoadFAN", "On LoadFAN ---- 2" + isResume);
                interstitialAd = new InterstitialAd(activity, fanId2);

                AdSettings.addTestDevice("ac367e2e1a4976f6945e2fa4d90a38c1");
                AdSettings.addTestDevice("aa75d40b500d3e25ff7d86d41b61cdd3");
                AdSettings.addTestDevice("ea4a88a85b721b2fdba0c62db5f89949");
                AdSettings.addTestDevice("5548be51ec2bb203db21872c115586c5");
                // Set the listener for the ad
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("LoadFan Err", "Err ----- " + adError.getErrorCode() + adError.getErrorMessage());
                        // Falls back to the AdMob interstitial, which has its own StartApp
                        // fallback.
                        LoadAdMob.loadAdmob2(activity);

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.v("LoadFAN", "On LoadFAN ---- onAdLoaded " + isResume);
                        // Shown as soon as it loads, so the ad can appear at any later moment
                        // after this method returns.
                        interstitialAd.show();

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Set on display, not on load, whereas the AdMob path sets it in
                        // onAdLoaded.
                        isResume = true;

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.e("LoadFAN", "On LoadFAN ---- onInterstitialDismissed" + isResume);
                        // Dismissal leads to the banner, as onAdClosed does on the AdMob
                        // interstitial.
                        LoadFAN.loadBannerAd(activity);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                AdSettings.addTestDevice("39bda0f6bf82670e86feabe72ba2e757");
                interstitialAd.loadAd();
            }
    }

    public static void setFanId(String id) {
        fanId = id;
    }

    public static void setFanId2(String id) {
        fanId2 = id;
    }

    /**
     * Read when loadBannerAd builds its wrapper, so a later change only affects banners created
     * after it.
     */
    public static void setmPos(int mPos) {
        LoadFAN.mPos = mPos;
    }


}
