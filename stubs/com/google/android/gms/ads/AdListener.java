// Stand-in for the Google Mobile Ads SDK's AdListener (no registry serves it): the ad events
// that InterstitialAd reports; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
