/*
 * Robolectric tests drive the ad loaders LoadAdMob and LoadFAN on a fresh Activity and check what
 * they add over its decor view and which dialogs they show. setUp first resets their static flags
 * and sets ids the way an app would. It then starts a local UpdateServer over an empty temporary
 * file and points LoadAdMob.updateUrl at it, and tearDown stops that server. The stubbed SDKs post
 * every load result to the main looper, so each check idles that looper before looking. An empty
 * id makes a stub report a load error, which is how each fallback from one ad network to the next
 * is reached.
 */
package com.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class LoadAdsTest {
    /**
     * Passed to setId and expected back as the gravity of the RelativeLayout that holds a banner,
     * so each banner test checks that the position is carried through.
     */
    private static final int POS = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;
    private FrameLayout decor;
    private Path data;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // These flags are static and outlive a test, so every test starts from false.
        LoadAdMob.isAddAds = false;
        LoadFAN.isAddAds = false;
        LoadFAN.isResume = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (FrameLayout) activity.getWindow().getDecorView();
        // As the README example sets up an app
        LoadAdMob.setId("admob-banner", POS);
        LoadAdMob.setId2("admob-interstitial");
        LoadFAN.setFanId("fan-banner");
        LoadFAN.setFanId2("fan-interstitial");
        // The StartApp stub loads only once an app id has been set, which the StartApp fallback
        // tests rely on.
        LoadAdMob.initSA(activity, "startapp-app");
        data = folder.newFile().toPath();
        // Port 0 lets the system pick a free port, which is read back for updateUrl; checkUpdate
        // later writes the lines the server answers with into data.
        server = UpdateServer.start(0, data);
        // Ends in "pn=" so a name added to it becomes the query that UpdateServer filters on.
        LoadAdMob.updateUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.php?pn=";
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        // isUpdate is private and static, so reflection is the only way to reset it; left set, it
        // would carry into the next test.
        Field isUpdate = LoadAdMob.class.getDeclaredField("isUpdate");
        isUpdate.setAccessible(true);
        isUpdate.set(null, false);
    }

    /** The ad in the top layer over the decor view, once the main looper has run. */
    private View topAd() {
        // Runs posted load results first; the last child of the decor is taken as the top layer,
        // and a last child that is not a RelativeLayout throws ClassCastException.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RelativeLayout) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0);
    }

    /**
     * Loads a banner twice: the first load lays it at POS, the second reloads it in place. A new
     * activity, as after rotation, then gets a banner of its own.
     */
    private View loadTwice(Runnable load) {
        load.run();
        View ad = topAd();
        // Taken after the first load, so the reload below must neither add a layer nor swap in a
        // new view.
        int layers = decor.getChildCount();
        load.run();
        assertSame(ad, topAd());
        assertEquals(layers, decor.getChildCount());
        assertEquals(POS, ((RelativeLayout) ad.getParent()).getGravity());
        // A new activity stands for a recreated one: it must get the same number of layers as the
        // first one did, holding a view built on the new activity rather than the kept one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        decor = (FrameLayout) activity.getWindow().getDecorView();
        load.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(layers, decor.getChildCount());
        assertSame(activity, topAd().getContext());
        return ad;
    }

    private void assertHalfWidth(View ad) {
        // Half the display width in pixels; for example, a 1080-pixel-wide display expects a width
        // of 540.
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 2, ad.getLayoutParams().width);
    }

    @Test
    public void fanBannerIsLaidAtHalfWidthAndReloaded() {
        View ad = loadTwice(() -> LoadFAN.loadBannerAd(activity));
        assertTrue(ad instanceof com.facebook.ads.AdView);
        assertHalfWidth(ad);
    }

    @Test
    public void fanBannerErrorFallsBackToAdMobBanner() {
        // With an empty id the FAN stub posts onError, and the AdMob banner is expected in its
        // place.
        LoadFAN.setFanId("");
        LoadFAN.loadBannerAd(activity);
        assertTrue(topAd() instanceof AdView);
    }

    @Test
    public void adMobBannerIsLaidAndReloaded() {
        assertTrue(loadTwice(() -> LoadAdMob.loadAdmob(activity)) instanceof AdView);
    }

    @Test
    public void failedAdMobBannerFallsBackToStartAppBanner() {
        // The AdMob stub fails on the empty unit id, so the StartApp Banner must appear at the
        // same gravity and half width.
        LoadAdMob.setId("", POS);
        LoadAdMob.loadAdmob(activity);
        View banner = topAd();
        assertTrue(banner instanceof Banner);
        assertEquals(POS, ((RelativeLayout) banner.getParent()).getGravity());
        assertHalfWidth(banner);
    }

    /**
     * Nothing may appear by millis - 100 and an AdMob banner must be there by millis + 100; for
     * 5000, there is no layer at 4900 ms and a banner by 5100 ms.
     */
    private void assertBannerAfter(int millis, Runnable start) {
        // Reset so the second call in the test below starts with isAddAds false, as the first one
        // did after setUp.
        LoadAdMob.isAddAds = false;
        int layers = decor.getChildCount();
        start.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - 100));
        assertEquals(layers, decor.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(topAd() instanceof AdView);
    }

    @Test
    public void delayedBannerComesAfterFiveSecondsOrTheGivenSeconds() {
        assertBannerAfter(5000, () -> LoadAdMob.loadAdmob3(activity));
        assertBannerAfter(3000, () -> LoadAdMob.loadAdmob3(activity, 3));
    }

    /** The interstitial shows once, sets isResume, and its dismissal brings the FAN banner. */
    private void assertInterstitialShownOnce(Runnable load) {
        load.run();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(LoadFAN.isResume);
        ad.dismiss();
        assertTrue(topAd() instanceof com.facebook.ads.AdView);
        load.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fanInterstitial() {
        assertInterstitialShownOnce(() -> LoadFAN.loadInterstitialAd(activity));
    }

    @Test
    public void fanInterstitialErrorHandsOnToAdMob() {
        // The FAN stub fails on the empty id, yet the same single dialog, isResume and FAN banner
        // after dismissal are expected.
        LoadFAN.setFanId2("");
        assertInterstitialShownOnce(() -> LoadFAN.loadInterstitialAd(activity));
    }

    @Test
    public void adMobInterstitial() {
        assertInterstitialShownOnce(() -> LoadAdMob.loadAdmob2(activity));
    }

    @Test
    public void failedAdMobInterstitialShowsStartAppInterstitial() {
        // The AdMob stub fails, so the dialog comes from StartApp, which loads only because initSA
        // set an app id.
        LoadAdMob.setId2("");
        assertInterstitialShownOnce(() -> LoadAdMob.loadAdmob2(activity));
    }

    private static String line(int status, String pn) {
        return "{\"status\":" + status + ",\"pn\":\"" + pn + "\",\"mess\":\"Update now\",\"url\":\"market://details?id=" + pn + "\"}";
    }

    /** Serves the lines, runs the update check to its end and returns the dialogs shown so far. */
    private List<Dialog> checkUpdate(String... lines) throws Exception {
        Files.write(data, Arrays.asList(lines));
        // Threads are listed before the call, and every thread that appears afterwards is joined
        // for up to 10 s each, so that work started by the check ends before the looper is idled.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        LoadAdMob.showPopupUpdate(activity);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
        // Runs whatever the finished threads posted to the main thread, such as showing the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs();
    }

    @Test
    public void updateMessageShowsDialogAndTakesThePlaceOfTheInterstitial() throws Exception {
        String pn = activity.getPackageName();
        // The server answers only the line whose pn matches, so the other.app line must have no
        // effect; status 0 must leave the negative button visible.
        checkUpdate(line(0, "other.app"), line(0, pn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update now", shadowOf(dialog).getMessage());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // The positive button must open the line's url with ACTION_VIEW.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + pn, intent.getDataString());

        // With status 1 the negative button is GONE; the count is taken so that the next load can
        // be shown to add no dialog and to lay a banner instead.
        int shown = checkUpdate(line(1, pn)).size();
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        LoadAdMob.loadAdmob2(activity);
        assertTrue(topAd() instanceof AdView);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noLineForThePackageOrALineLackingAKeyShowsNoDialog() throws Exception {
        String pn = activity.getPackageName();
        // No line matches, so the server sends an empty body and no dialog may appear.
        assertTrue(checkUpdate(line(0, "other.app")).isEmpty());
        // Renaming the "url" key to "link" leaves a matching line without a url, which must also
        // show nothing.
        assertTrue(checkUpdate(line(0, pn).replace(",\"url\"", ",\"link\"")).isEmpty());
        // After the two failed checks the interstitial must still show its one dialog.
        LoadAdMob.loadAdmob2(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
