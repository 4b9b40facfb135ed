/*
 * Shows the statistics screen's interstitial ad as soon as loading finishes, so no separate show
 * call is needed once the ad is ready.
 */
package app.profile.listeners;

import xyz.valnelix.stockxpro.activity.profile.Statistics;

public final class StatisticsAdCallback extends com.google.android.gms.ads.AdListener {

    public final Statistics statistics;

    public StatisticsAdCallback(Statistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void onAdLoaded() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = statistics.interstitialAd;
        interstitialAd.show();
    }
}
