// Stand-in for the Google Mobile Ads SDK's listener: only the event the app handles.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
