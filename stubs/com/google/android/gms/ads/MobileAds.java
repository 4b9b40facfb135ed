// Stand-in for the Google Mobile Ads SDK's MobileAds (no registry serves it): there is no ad
// service here, so starting the SDK does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
