package app.listeners;

import xyz.valnelix.stockxpro.activity.Sell;

public final class SellAdCallback extends f.b.b.b.a.c_2 {

    public final Sell sell;

    public SellAdCallback(Sell sell) {
        this.sell = sell;
    }

    @Override
    public void c() {
        f.a.a.a.a.D(sell.interstitialAd);
        // Resets the stored sell time counter to 0 each time c() is called.
        sell.getSharedPreferences("mainSharedPrefs", 0).edit().putInt("sellTimePrefs", 0).apply();
    }
}
