package app.profile.listeners;

import xyz.valnelix.stockxpro.activity.profile.Statistics;

/**
 * Unlike the Profile and DailySold callbacks, this one leaves sellTimePrefs untouched.
 */
public final class StatisticsAdCallback extends f.b.b.b.a.c_2 {

    public final Statistics statistics;

    public StatisticsAdCallback(Statistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void B() {
        f.b.b.b.a.l_2 interstitialAd = statistics.interstitialAd;
        interstitialAd.f();
    }
}
