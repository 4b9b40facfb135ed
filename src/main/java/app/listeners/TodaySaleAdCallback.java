/*
 * When the TodaySale screen's interstitial ad is closed, loads the next ad through
 * OutlinedCalls.loadAd and sets the stored sellTimePrefs counter back to zero.
 */
package app.listeners;

import com.google.android.gms.ads.AdListener;

import app.util.OutlinedCalls;

import xyz.valnelix.stockxpro.activity.TodaySale;

public final class TodaySaleAdCallback extends AdListener {

    public final TodaySale sale;

    public TodaySaleAdCallback(TodaySale sale) {
        this.sale = sale;
    }

    @Override
    public void onAdClosed() {
        OutlinedCalls.loadAd(sale.interstitialAd);
        sale.getSharedPreferences("mainSharedPrefs", 0).edit().putInt("sellTimePrefs", 0).apply();
    }
}
