package com.oblevex.mobiledatademo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WifiDemo extends AppCompatActivity {
    Button buttonConnect;
    Button buttonScan;
    ListView lv;
    InterstitialAd mInterstitialAd;
    WifiManager wifi;
    ProgressBar spinner;
    int size = 0;
    int maxSize = -1;
    boolean wifistate = false;
    List<ScanResult> results;
    String ITEM_KEY = "key";
    ArrayList<HashMap<String, String>> arraylist = new ArrayList<>();
    SimpleAdapter adapter;
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_demo);
        this.spinner = (ProgressBar) findViewById(R.id.progressBar);
        this.spinner.setVisibility(View.INVISIBLE);
        this.wifi = (WifiManager) getSystemService("wifi");
        if (!this.wifi.isWifiEnabled()) {
            Toast.makeText(getApplicationContext(), "wifi is disabled..making it enabled", Toast.LENGTH_LONG).show();
            this.wifi.setWifiEnabled(true);
        }
        try {
            setConnectionRoot("svc data enable\n ");
        } catch (Exception e) {
            Toast.makeText(this, "You need root your device", Toast.LENGTH_SHORT).show();
        }
        this.buttonScan = (Button) findViewById(R.id.buttonScan);
        this.buttonConnect = (Button) findViewById(R.id.buttonConnect);
        this.buttonScan.setVisibility(View.VISIBLE);
        this.buttonConnect.setVisibility(View.INVISIBLE);
        this.lv = (ListView) findViewById(R.id.list);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                WifiDemo.this.requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        this.adapter = new SimpleAdapter(this, this.arraylist, R.layout.row, new String[]{this.ITEM_KEY}, new int[]{R.id.list_value});
        this.lv.setAdapter(this.adapter);
        registerReceiver(this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                WifiDemo.this.results = WifiDemo.this.wifi.getScanResults();
                WifiDemo.this.size = WifiDemo.this.results.size();
            }
        }, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
        this.buttonScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiDemo.this.spinner.setVisibility(View.VISIBLE);
                WifiDemo.this.dismisNotification();
                new CountDownTimer(10000L, 2000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        WifiDemo.this.scanWifi();
                    }

                    @Override
                    public void onFinish() {
                        WifiDemo.this.spinner.setVisibility(View.GONE);
                        WifiDemo.this.buttonScan.setVisibility(View.INVISIBLE);
                        WifiDemo.this.buttonConnect.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        });
        this.buttonConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiDemo.this.mInterstitialAd.show();
                WifiDemo.this.getWifiState();
                if (!WifiDemo.this.wifistate) {
                    WifiDemo.this.wifi.setWifiEnabled(false);
                    WifiDemo.this.showNotification("Connected to WIFI FREE");
                    try {
                        WifiDemo.setConnectionRoot("svc data enable\n ");
                        return;
                    } catch (Exception e) {
                        Toast.makeText(WifiDemo.this, "You need root your device", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                WifiDemo.this.wifi.setWifiEnabled(false);
                WifiDemo.this.showNotification("Connected to WIFI FREE");
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.receiver);
        super.onDestroy();
    }

    public void scanWifi() {
        this.wifi.startScan();
        if (this.maxSize <= this.size) {
            this.maxSize = this.size;
            this.arraylist.clear();
            HashMap<String, String> item1 = new HashMap<>();
            item1.put(this.ITEM_KEY, "WIFI FREE");
            this.arraylist.add(item1);
            this.adapter.notifyDataSetChanged();
            try {
                int i = this.size - 1;
                while (i >= 0) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put(this.ITEM_KEY, this.results.get(i).SSID);
                    this.arraylist.add(item);
                    i--;
                    this.adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    }

    void showNotification(String matchText) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bigicon);
        int height = (int) getResources().getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) getResources().getDimension(android.R.dimen.notification_large_icon_width);
        bmp = getResizedBitmap(bmp, width, height);
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.oblevex.mobiledatademo");
        PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, 0);
        Notification notification = new NotificationCompat.Builder(getApplicationContext()).setContentTitle("Wifi connected!").setContentText(matchText).setSmallIcon(R.drawable.smallicon).setLargeIcon(bmp).setContentIntent(pending).setOngoing(true).build();
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService("notification");
        notificationManager.notify(2494, notification);
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        bm.recycle();
        return resizedBitmap;
    }

    public void dismisNotification() {
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService("notification");
        mNotifyMgr.cancel(2494);
    }

    public void getWifiState() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi.isConnected()) {
            this.wifistate = true;
        } else {
            this.wifistate = false;
        }
    }

    // Runs the given command in a root shell
    public static void setConnectionRoot(String command2Perform) throws IOException {
        Process localProcess = Runtime.getRuntime().exec("su");
        DataOutputStream localDataOutputStream = new DataOutputStream(localProcess.getOutputStream());
        localDataOutputStream.writeBytes(command2Perform);
        localDataOutputStream.flush();
        localDataOutputStream.writeBytes("exit\n");
        localDataOutputStream.flush();
        new Thread(() -> {
            try {
                localProcess.waitFor();
                localDataOutputStream.close();
            } catch (Exception e) {
            }
        }).start();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        this.mInterstitialAd.loadAd(adRequest);
    }
}
