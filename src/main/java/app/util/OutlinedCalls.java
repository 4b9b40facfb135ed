package app.util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kotlin.jvm.internal.Intrinsics;

/**
 * Calls shared by several listeners. The String arguments name the checked expression in the
 * message of a null check, as Kotlin's Intrinsics do.
 */
public final class OutlinedCalls {

    private OutlinedCalls() {
    }

    // Asks for the next interstitial ad with a plain request.
    public static void loadAd(InterstitialAd interstitialAd) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Returns total + BigDecimal.valueOf(value).
    public static BigDecimal addValueOf(double value, BigDecimal total, String expression) {
        BigDecimal added = BigDecimal.valueOf(value);
        Intrinsics.checkNotNullExpressionValue(added, expression);
        return total.add(added);
    }

    // Returns the value cut to the given scale with the given rounding, as a double.
    public static double setScaleToDouble(BigDecimal value, int scale, RoundingMode roundingMode, String expression) {
        BigDecimal scaled = value.setScale(scale, roundingMode);
        Intrinsics.checkNotNullExpressionValue(scaled, expression);
        return scaled.doubleValue();
    }
}
