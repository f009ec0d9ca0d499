package com.oblevex.mobiledatademo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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

// The start: Robolectric plays the phone. It launches the app as the launcher does, gives the
// networks in -Dssids as the scan results, taps the views in -Dtap in order, and prints the screen.
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : System.getProperty("ssids", "").split(",")) {
            if (!ssid.isEmpty()) {
                results.add(new ScanResult());
                results.get(results.size() - 1).SSID = ssid;
            }
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (!tap.isEmpty()) {
                activity.findViewById(activity.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
                ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            }
        }
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("row: " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
        }
        for (int id : new int[]{R.id.buttonScan, R.id.buttonConnect}) {
            TextView button = activity.findViewById(id);
            System.out.println("button " + button.getText() + (button.isShown() ? ": shown" : ": hidden"));
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
        }
    }
}
