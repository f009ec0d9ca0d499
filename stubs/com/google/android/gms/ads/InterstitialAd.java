// Stand-in for the Google Mobile Ads SDK's interstitial: loading marks it loaded, and showing a
// loaded one closes it at once and tells the listener. It logs each step under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loaded at once here; the SDK loads in the background and calls onAdLoaded.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        Log.i("Ads", "interstitial loaded");
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("Ads", "interstitial closed");
            listener.onAdClosed();
        }
    }
}
