package app.listeners;

import com.google.android.gms.ads.AdListener;

import app.util.OutlinedCalls;

import xyz.valnelix.stockxpro.activity.Sell;

public final class SellAdCallback extends AdListener {

    public final Sell sell;

    public SellAdCallback(Sell sell) {
        this.sell = sell;
    }

    @Override
    public void onAdClosed() {
        OutlinedCalls.loadAd(sell.interstitialAd);
        // Resets the stored sell time counter to 0 each time onAdClosed() is called.
        sell.getSharedPreferences("mainSharedPrefs", 0).edit().putInt("sellTimePrefs", 0).apply();
    }
}
