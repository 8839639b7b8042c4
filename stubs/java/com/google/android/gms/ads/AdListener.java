// Stand-in for Google Mobile Ads (com.google.android.gms.ads): interstitial events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
