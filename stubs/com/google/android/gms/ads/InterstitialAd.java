// Stand-in for the Google Mobile Ads SDK's InterstitialAd (no registry serves it): no ad server
// answers, so an ad never loads unless a test calls loadForTest(); a loaded ad, once shown,
// closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // The request goes nowhere: nothing is loaded.
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }

    // For tests only: the ad counts as loaded and the listener hears of it.
    public void loadForTest() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
