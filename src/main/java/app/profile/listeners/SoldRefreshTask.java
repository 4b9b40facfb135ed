/*
 * Deferred step that shows the daily-sold screen's interstitial ad through
 * DailySold.showInterstitialAd, unless the activity is already destroyed.
 */
package app.profile.listeners;

import xyz.valnelix.stockxpro.activity.profile.DailySold;

public final class SoldRefreshTask implements Runnable {

    public final DailySold sold;

    public SoldRefreshTask(DailySold sold) {
        this.sold = sold;
    }

    @Override
    public final void run() {
        // A closed screen retries no more.
        if (sold.isDestroyed()) return;
        DailySold.showInterstitialAd(sold);
    }
}
