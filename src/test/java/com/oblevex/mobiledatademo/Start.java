/*
 * Drives WifiDemo under Robolectric as a script. launch puts scan results on the shadow
 * WifiManager and then builds the activity from the launch intent. tap clicks a view found by its
 * id name and then runs the main looper on. rows reads the list's text back. The start test chains
 * these three from system properties, and WifiDemoTest uses the same three through static imports.
 */
package com.oblevex.mobiledatademo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// The start: launches the app as the launcher does, gives the networks in -Dssids as the scan
// results, taps the views in -Dtap in order, and prints the screen.
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * The scan results go onto the shadow WifiManager before the activity is built, so they are
     * already there when it starts. Each ScanResult starts empty and gets only its SSID, and no
     * ssids gives an empty scan list.
     */
    static WifiDemo launch(String... ssids) {
        Context app = RuntimeEnvironment.getApplication();
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            results.add(new ScanResult());
            results.get(results.size() - 1).SSID = ssid;
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        // setup() takes the activity through create, start, resume and visible, using the intent
        // the launcher would send for this package.
        return Robolectric.buildActivity(WifiDemo.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    // Taps the view of that id name, then lets the clock run past the scan's 10 s
    static void tap(Activity activity, String id) {
        // An id name the app lacks resolves to 0, matches no view and fails here with a
        // NullPointerException.
        activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
    }

    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is a fresh adapter view (null convertView) cast to TextView, so a row
            // layout of another type would throw ClassCastException.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    @Test
    public void start() {
        // Splitting "" would give one empty SSID, hence the check: an unset or empty property
        // means no networks, while -Dssids=HomeNet,CoffeeShop gives two results.
        String ssids = System.getProperty("ssids", "");
        Activity activity = launch(ssids.isEmpty() ? new String[0] : ssids.split(","));
        // Empty names from a doubled comma or an unset property are skipped, and
        // -Dtap=buttonScan,buttonConnect taps scan, runs 11 s, then taps connect.
        for (String id : System.getProperty("tap", "").split(",")) {
            if (!id.isEmpty()) {
                tap(activity, id);
            }
        }
        rows(activity).forEach(row -> System.out.println("row: " + row));
        // isShown also needs every ancestor to be visible and attached, so it can differ from the
        // button's own visibility.
        for (int id : new int[]{R.id.buttonScan, R.id.buttonConnect}) {
            TextView button = activity.findViewById(id);
            System.out.println("button " + button.getText() + (button.isShown() ? ": shown" : ": hidden"));
        }
        // Only the latest toast is printed, and null when there was none.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        for (Notification n : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
        }
    }
}
