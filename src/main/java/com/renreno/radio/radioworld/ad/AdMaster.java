/*
 * Creates and runs a screen's ads: a banner placed into a given container, and an interstitial
 * that is loaded ahead of time, shown on request and reloaded after each close. The interstitial's
 * listener reads the two callback fields only when an event fires, so the chaining setters can
 * swap callbacks after creation. The lifecycle methods forward to the banner alone and do nothing
 * until createBannerAd has run with a non-null container.
 */
package com.renreno.radio.radioworld.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Banner and interstitial ads of a screen. Called Kotlin-style: AdMaster.Companion.init(context)
 * once, then one AdMaster per screen. The int arguments name the ad slot (0 is the only one used).
 */
public class AdMaster {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void init(Context context) {
            MobileAds.initialize(context);
        }
    }

    private AdView adView;
    private InterstitialAd interstitialAd;
    private Function0<Unit> onCloseInterstitialAd;
    private Function0<Unit> onOpenedInterstitialAd;

    public void createBannerAd(Activity activity, FrameLayout container, int slot) {
        // A null container leaves adView unset, so onResume, onPause and onDestroy stay no-ops.
        if (container == null) return;
        adView = new AdView(activity);
        // Clearing first leaves exactly one ad view in the container even when this is called
        // again.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd();
    }

    public void createInterstitialAd(Context context, int slot, Function0<Unit> onClose, Function0<Unit> onOpened) {
        onCloseInterstitialAd = onClose;
        onOpenedInterstitialAd = onOpened;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                if (onOpenedInterstitialAd != null) onOpenedInterstitialAd.invoke();
            }

            @Override
            public void onAdClosed() {
                interstitialAd.loadAd();    // the next show needs a fresh ad
                if (onCloseInterstitialAd != null) onCloseInterstitialAd.invoke();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * The listener reads this field at each close, so a callback set here applies from the next
     * close on.
     */
    public AdMaster setOnCloseInterstitialAd(Function0<Unit> onClose) {
        onCloseInterstitialAd = onClose;
        return this;
    }

    /**
     * Returns this for chaining; the listener reads the new callback the next time an ad opens.
     */
    public AdMaster setOnOpenedInterstitialAd(Function0<Unit> onOpened) {
        onOpenedInterstitialAd = onOpened;
        return this;
    }

    public void showInterstitialAd(int slot) {
        // A call before loading has finished shows nothing and is not retried.
        if (interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
    }

    public void onResume() {
        if (adView != null) adView.resume();
    }

    public void onPause() {
        if (adView != null) adView.pause();
    }

    public void onDestroy() {
        if (adView != null) adView.destroy();
    }
}
