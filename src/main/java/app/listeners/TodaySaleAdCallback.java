package app.listeners;

import xyz.valnelix.stockxpro.activity.TodaySale;

public final class TodaySaleAdCallback extends f.b.b.b.a.c_2 {

    public final TodaySale sale;

    public TodaySaleAdCallback(TodaySale sale) {
        this.sale = sale;
    }

    @Override
    public void c() {
        f.a.a.a.a.D(sale.interstitialAd);
        // Writes the same sellTimePrefs key as SellAdCallback, so both screens share one counter
        // and either one resets it to 0.
        sale.getSharedPreferences("mainSharedPrefs", 0).edit().putInt("sellTimePrefs", 0).apply();
    }
}
