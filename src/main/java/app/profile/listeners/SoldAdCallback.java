/*
 * When the daily-sold screen's interstitial ad is closed, this loads the next ad into the same
 * object through OutlinedCalls.loadAd. It then sets the int sellTimePrefs in mainSharedPrefs to 0,
 * the same value that ProfileAdCallback resets from the profile screen.
 */
package app.profile.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.OutlinedCalls;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import xyz.valnelix.stockxpro.activity.profile.DailySold;

public final class SoldAdCallback extends AdListener {

    public final DailySold sold;

    public SoldAdCallback(DailySold sold) {
        this.sold = sold;
    }

    @Override
    public void onAdClosed() {
        InterstitialAd interstitialAd = sold.interstitialAd;
        OutlinedCalls.loadAd(interstitialAd);
        SharedPreferences preferences = sold.getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sellTimePrefs", 0);
        editor.apply();
    }
}
