/*
 * Checks WifiDemo's behaviour through Robolectric shadows, using Start's helpers to launch the
 * activity and tap its buttons. The assertions look at the WifiManager's enabled flag and scan
 * results, the latest toast, registered receivers, posted notifications, log entries under "Ads",
 * and a file that the app's mobile-data switch writes. Tests that check the file delete it first
 * and sleep a second, so they depend on the write finishing within that time.
 */
package com.oblevex.mobiledatademo;

import static com.oblevex.mobiledatademo.Start.launch;
import static com.oblevex.mobiledatademo.Start.rows;
import static com.oblevex.mobiledatademo.Start.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiDemoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The path is relative to the working directory the tests run in; finding the file after a
     * deletion shows the app wrote it.
     */
    private final File mobileData = new File("target/mobile-data");

    /**
     * Joins View visibility constants with a trailing space (0 VISIBLE, 4 INVISIBLE, 8 GONE), so
     * "4 0 4 " means the progress bar and connect are invisible and scan is visible.
     */
    private String shown(WifiDemo demo, int... ids) {
        String shown = "";
        for (int id : ids) {
            shown += demo.findViewById(id).getVisibility() + " ";
        }
        return shown;
    }

    @Test
    public void launchSwitchesWifiOnAndShowsScanOnly() {
        // Wifi starts off, so the launch has to switch it on and show the toast.
        wifi.setWifiEnabled(false);
        WifiDemo demo = launch();
        assertTrue(wifi.isWifiEnabled());
        assertEquals("wifi is disabled..making it enabled", ShadowToast.getTextOfLatestToast());
        assertEquals("4 0 4 ", shown(demo, R.id.progressBar, R.id.buttonScan, R.id.buttonConnect));
        // Recreating destroys and rebuilds the activity. Exactly one receiver afterwards shows
        // that the old instance's registration was not left beside the new one.
        demo.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void launchWithWifiOnSwitchesMobileDataOnThroughRootWithNoToast() throws Exception {
        // Wifi is on here, so no toast is expected.
        mobileData.delete();
        launch();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The write gets one second; if the file is still missing, readString throws
        // NoSuchFileException.
        Thread.sleep(1000);
        assertEquals("enabled", Files.readString(mobileData.toPath()).trim());
    }

    @Test
    public void scanDismissesTheNotificationAndListsWifiFreeThenTheNetworks() {
        WifiDemo demo = launch("HomeNet", "CoffeeShop");
        // The notification is posted directly so the scan tap can be shown to cancel id 2494.
        demo.showNotification("Connected to WIFI FREE");
        tap(demo, "buttonScan");
        assertNull(shadowOf(notifications).getNotification(2494));
        // WIFI FREE comes first, then the scan results in reverse of the launch order (launch gave
        // HomeNet, CoffeeShop).
        assertEquals(List.of("WIFI FREE", "CoffeeShop", "HomeNet"), rows(demo));
        // After a scan: progress bar gone, scan invisible, connect visible.
        assertEquals("8 4 0 ", shown(demo, R.id.progressBar, R.id.buttonScan, R.id.buttonConnect));
        // Cutting the scan to its first result and scanning again checks that WIFI FREE still
        // heads the rebuilt list.
        shadowOf(wifi).setScanResults(wifi.getScanResults().subList(0, 1));
        tap(demo, "buttonScan");
        assertEquals("WIFI FREE", rows(demo).get(0));
    }

    @Test
    public void scanWithNoNetworksStillListsWifiFree() {
        WifiDemo demo = launch();
        tap(demo, "buttonScan");
        assertEquals(List.of("WIFI FREE"), rows(demo));
    }

    @Test
    public void connectSwitchesWifiOffAndPostsTheOngoingNotification() throws Exception {
        tap(launch(), "buttonConnect");
        assertFalse(wifi.isWifiEnabled());
        Notification n = shadowOf(notifications).getNotification(2494);
        assertEquals("Wifi connected!", n.extras.get(Notification.EXTRA_TITLE));
        assertEquals("Connected to WIFI FREE", n.extras.get(Notification.EXTRA_TEXT));
        // FLAG_ONGOING_EVENT means the notification cannot be swiped away.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.drawable.smallicon, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon().getBitmap());
        // The shadow records the started activity instead of launching it.
        n.contentIntent.send();
        assertEquals(WifiDemo.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectSwitchesMobileDataOnOnlyWhenWifiWasNotConnected() throws Exception {
        WifiDemo demo = launch();
        mobileData.delete();
        tap(demo, "buttonConnect");
        Thread.sleep(1000);
        // delete() both proves the first connect wrote the file and clears it for the second half.
        assertTrue(mobileData.delete());
        // Type 1 is ConnectivityManager.TYPE_WIFI. Once it reports connected, connect must not
        // write the file.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(1,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
        tap(demo, "buttonConnect");
        assertFalse(mobileData.exists());
    }

    @Test
    public void adsLoadAndTheInterstitialIsRequestedAgainAfterItCloses() {
        List<String> log = new ArrayList<>();
        tap(launch(), "buttonConnect");
        ShadowLog.getLogsForTag("Ads").forEach(entry -> log.add(entry.msg));
        // The expected order is: banner and interstitial load at launch, tapping connect leads to
        // show(), the stub closes the ad at once, and the close handler loads the interstitial
        // again.
        assertEquals(List.of("banner loaded", "interstitial loaded", "interstitial closed", "interstitial loaded"), log);
    }
}
