/*
 * Places banner and interstitial ads over an activity's window, moving on to other networks when a
 * load fails, and runs a one-off update check that can show a dialog. Ad unit ids and the banner
 * gravity are static fields filled by setId, setId2 and setIdNative, and the load methods read
 * them. loadAdmob overlays a banner on the decor view's root FrameLayout and adds a StartApp
 * banner on failure. loadAdmob2 shows an interstitial, or a StartApp one, then calls
 * LoadFAN.loadBannerAd. showPopupUpdate fetches JSON off the main thread, then sets mess, mUrl and
 * force on the UI thread before showPopUp reads them.
 */
package com.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class LoadAdMob {

    /**
     * admobId feeds the banner and admobId2 the interstitial; admobId3 is only written, by
     * setIdNative.
     */
    public static String admobId;
    public static String admobId2;
    public static String admobId3;

    /**
     * Set once an update message arrives and not cleared here; from then on an interstitial loaded
     * in loadAdmob2 is dropped and a banner is loaded instead.
     */
    private static Boolean isUpdate = false;
    public static AdView localAdView;
    /**
     * Gravity passed to RelativeLayout.setGravity for each banner wrapper; setId also copies it to
     * LoadFAN.mPos.
     */
    public static int admobPos;
    /**
     * mess, mUrl and force are written together on the UI thread by showPopupUpdate just before
     * showPopUp reads them.
     */
    private static String mess;
    private static String mUrl;
    private static int force;
    public static boolean isAddAds = false;
    /**
     * The package name is appended, so the request ends in pn= followed by the package.
     */
    public static String updateUrl = "https://updates.example/a.php?pn=";

    public static String getAdmobId() {
        return admobId;
    }


    /**
     * Initialises the StartApp SDK that the fallbacks in loadAdmob and loadAdmob2 use, and turns
     * off its splash ad.
     */
    public static void initSA(Activity activity, String appId) {
        StartAppSDK.init(activity, appId, false);
        StartAppAd.disableSplash();
    }

    public static void loadAdmob(final Activity activity) {
        Log.v("LoadAdMob", "Loading");

        // isAddAds is set once and never reset here. Later calls for the same activity only request
        // a new ad into the existing localAdView; another activity gets a new one.
        if (!isAddAds || localAdView.getContext() != activity) {
            isAddAds = true;
            // The wrapper is added as the last child of this root, so it is drawn over the
            // activity's content.
            final FrameLayout rootLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView();
            localAdView = new AdView(activity);
            localAdView.setAdSize(AdSize.BANNER);
            localAdView.setAdUnitId(admobId);
            // Devices on this list get test ads; other devices get an ordinary request.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("DA7657C0A4E3B956F52316774044B3D9").build();
            localAdView.loadAd(adRequest);
            // On failure a StartApp banner is added as a second overlay; the AdMob wrapper stays
            // in the root layout.
            localAdView.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int errorCode) {
                    Log.v("LoadMC", "Loading fail AM");
                            // Fall back to a StartApp banner sized to half the screen width
                            Banner banner = new Banner(activity);
                            RelativeLayout.LayoutParams banner_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            banner_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            banner_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            RelativeLayout banner_layout = new RelativeLayout(activity);

                            RelativeLayout.LayoutParams layout_size_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;
                            Log.v("LoadFAN", "Layout " + width);
                            // Half the screen width, e.g. a 1080 px wide display gives a 540 px
                            // wide banner.
                            layout_size_lp.width = width / 2;
                            banner_layout.setGravity(admobPos);
                            banner_layout.addView(banner, layout_size_lp);
                            rootLayout.addView(banner_layout);
                }

            });
            // The AdView is wrapped in a RelativeLayout so that the admobPos gravity can place it
            // within the full-window overlay.
            RelativeLayout adLayout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adLayout.setGravity(admobPos);
            adLayout.addView(localAdView, layoutParams);
            rootLayout.addView(adLayout);
        } else {
            // Same activity and view already attached: only a new request, without test devices,
            // goes into the existing view.
            localAdView.loadAd(new AdRequest.Builder().build());
        }

    }

    /**
     * Skipped once LoadFAN.isResume is true. A new InterstitialAd is made on each call and is
     * shown from onAdLoaded, not kept in a field.
     */
    public static void loadAdmob2(final Activity activity) {

        if (!LoadFAN.isResume) {

            final InterstitialAd interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(admobId2);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("DA7657C0A4E3B956F52316774044B3D9").build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {

                // After the interstitial closes, the Facebook banner is loaded for the same
                // activity.
                public void onAdClosed() {
                    Log.v("LoadAM", "On Quit AM In");
                    LoadFAN.loadBannerAd(activity);

                }

                public void onAdFailedToLoad(int errorCode) {
                    Log.v("LoadAM Fail", "On fail Inter Admob");
                    // The StartApp interstitial is shown as soon as it is received; its display
                    // sets isResume and hiding it loads the Facebook banner, as on the AdMob path.
                    final StartAppAd startAppAd = new StartAppAd(activity);
                    startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(Ad ad) {
                                    LoadFAN.loadBannerAd(activity);

                                }

                                @Override
                                public void adDisplayed(Ad ad) {
                                    LoadFAN.isResume = true;
                                }

                                @Override
                                public void adClicked(Ad ad) {

                                }

                                @Override
                                public void adNotDisplayed(Ad ad) {

                                }
                            });
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {

                        }
                    });

                }

                public void onAdLoaded() {
                    Log.v("LoadAM u", "On onAdLoaded AM In");
                    // Set on load, before show, so later calls to this method and
                    // LoadFAN.loadInterstitialAd return without loading.
                    LoadFAN.isResume = true;

                    // When the update check has posted a dialog, the interstitial is not shown and
                    // a banner is loaded instead.
                    if (!isUpdate) {
                        interstitialAd.show();

                    } else {
                        LoadAdMob.loadAdmob(activity);
                    }
                }
            });
        }
    }

    public static void loadAdmob3(final Activity activity) {
        // Calls loadAdmob once, 5000 ms after start; the 1000 ms tick does nothing. CountDownTimer
        // calls back on the creating thread's Looper, so the caller needs one, normally the UI
        // thread.
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                LoadAdMob.loadAdmob(activity);
            }
        }.start();
    }

    public static void loadAdmob3(final Activity activity, int time) {
        // time is in seconds, e.g. 3 gives a 3000 ms countdown with a tick logged each second and
        // the banner loaded when it finishes.
        new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.v("Timer", "Tick");
            }

            public void onFinish() {
                Log.v("Timer", "Done");
                LoadAdMob.loadAdmob(activity);
            }
        }.start();
    }

    /**
     * The position is copied to LoadFAN so that the banners of both networks take the same
     * gravity.
     */
    public static void setId(String id, int position) {
        admobId = id;
        admobPos = position;
        LoadFAN.setmPos(position);

    }

    public static void setId2(String id) {
        admobId2 = id;
    }

    /**
     * Also overwrites admobPos, so whichever of setId and setIdNative runs last decides the banner
     * gravity.
     */
    public static void setIdNative(String id, int position) {
        admobId3 = id;
        admobPos = position;
    }

    /**
     * Ok opens mUrl through an ACTION_VIEW intent. The url is copied into a local first, so the
     * button uses the value in place when the dialog was built.
     */
    public static void showPopUp(final Activity activity) {
        Log.e("------ mess 2", mess);
        final String url = mUrl;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(mess);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        });
        // Only force 0 adds Cancel; any other status leaves Ok as the only button.
        if (force == 0) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }
        builder.create().show();
    }

    public static void showPopupUpdate(final Activity activity) {

        // Network calls run on a new thread because Android refuses them on the main thread; the
        // UI work is posted back with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    String sURL = updateUrl + activity.getPackageName();
                    Log.e("Url", sURL);

                    HttpGet httpGet = new HttpGet(sURL);
                    HttpResponse response = httpClient.execute(httpGet);
                    HttpEntity entity = response.getEntity();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));

                    String line;
                    // Each line of the body is parsed as its own JSON object; a line that is not
                    // JSON throws and ends the loop in the catch. Each line with a non-empty mess
                    // posts its own dialog.
                    while ((line = reader.readLine()) != null) {
                        JSONObject jObject = new JSONObject(line);
                        final int status = jObject.getInt("status");
                        // The result is discarded, but a missing pn key still throws JSONException
                        // and stops the loop.
                        jObject.getString("pn");
                        final String message = jObject.getString("mess");
                        final String url = jObject.getString("url");
                        if(message!=null&&!message.equals("")) {
                            // Set on the worker thread, before the dialog is posted.
                            isUpdate = true;
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    force = status;
                                    mess = message;
                                    mUrl = url;
                                    showPopUp(activity);
                                }
                            });


                        }
                    }

                } catch (Exception e) {
                    Log.e("log_tag", "Error in http connection " + e.toString());
                } finally {
                    // Releases the connection whether the read finished or threw.
                    httpClient.getConnectionManager().shutdown();
                }
            }

        }).start();
    }

}
