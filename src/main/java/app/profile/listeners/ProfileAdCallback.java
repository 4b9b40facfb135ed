/*
 * When the profile screen's interstitial ad is closed, this loads the next ad into the same object
 * through OutlinedCalls.loadAd. It then sets the int sellTimePrefs in mainSharedPrefs back to 0.
 * SoldAdCallback does the same for the daily-sold screen, so both reset one shared value.
 */
package app.profile.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.OutlinedCalls;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import xyz.valnelix.stockxpro.activity.profile.Profile;

public final class ProfileAdCallback extends AdListener {

    public final Profile profile;

    public ProfileAdCallback(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onAdClosed() {
        InterstitialAd interstitialAd = profile.interstitialAd;
        OutlinedCalls.loadAd(interstitialAd);
        SharedPreferences preferences = profile.getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("sellTimePrefs", 0);
        editor.apply();
    }
}
