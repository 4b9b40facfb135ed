package xyz.valnelix.stockxpro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import e.b.c.h_2;

import f.b.b.b.d.l_2;
import f.b.b.b.g.a.bk2;
import f.b.b.b.g.a.d0;
import f.b.b.b.g.a.eb;
import f.b.b.b.g.a.fl2;
import f.b.b.b.g.a.jm2;
import f.b.b.b.g.a.lm2;
import f.b.b.b.g.a.mm2;
import f.b.b.b.g.a.p;
import f.b.b.b.g.a.ya;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import xyz.valnelix.stockxpro.R;

/**
 * Entry screen that starts the ads SDK once, keeps the stored year and month current, then routes
 * to the main or setup screen after a short delay.
 */
public final class Splash extends h_2 {
    /**
     * Delay in milliseconds before leaving the splash screen.
     */
    public final long DELAY_MILLIS = 1000L;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(1024, 1024);
        // One-time initialization of the mobile ads SDK
        jm2 adsSettingManager = jm2.c();
        synchronized (adsSettingManager.b) {
            // The guard is set inside the lock before any work begins, so a Splash recreated in
            // the same process skips initialization even if the first attempt failed.
            if (!adsSettingManager.d && !adsSettingManager.e) {
                adsSettingManager.d = true;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    if (ya.b == null) {
                        ya.b = new ya();
                    }
                    ya.b.a(this, null);
                    adsSettingManager.b(this);
                    adsSettingManager.c.B4(new eb());
                    adsSettingManager.c.A0();
                    fl2 service = adsSettingManager.c;
                    lm2 listener = new lm2(adsSettingManager, this);
                    service.E6(null, new f.b.b.b.e.b<>(listener));
                    adsSettingManager.g.getClass();
                    adsSettingManager.g.getClass();
                    d0.a(this);
                    p<Boolean> flag = d0.G2;
                    if (!bk2.j.f_4.a(flag).booleanValue() && !adsSettingManager.a().endsWith("0")) {
                        l_2.c3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsSettingManager.h = new mm2(adsSettingManager);
                    }
                } catch (RemoteException e) {
                    // A RemoteException is only logged, and startup continues.
                    l_2.N2("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
        SharedPreferences sharedPreferences = getSharedPreferences("mainSharedPrefs", 0);
        // The first run stores the current year and month, so the comparison below sees no change
        // and does not flag sending on the very first launch.
        if (sharedPreferences.getBoolean("firstCalendarPrefs", true)) {
            Calendar calendar = Calendar.getInstance();
            long time = new Date(System.currentTimeMillis()).getTime();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("firstCalendarPrefs", false);
            edit.putLong("calendarTimePrefs", time);
            edit.putInt("lastYearPrefs", calendar.get(1));
            // Calendar months are zero-based, so 1 is added to store January as 1.
            edit.putInt("lastMonthPrefs", calendar.get(2) + 1);
            edit.apply();
        }
        Calendar calendar2 = Calendar.getInstance();
        int lastMonth = sharedPreferences.getInt("lastMonthPrefs", 0);
        int lastYear = sharedPreferences.getInt("lastYearPrefs", 0);
        // A year followed by a zero-padded month gives a number that orders by year, then month.
        // For example, year 2000 month 7 is 200007, which is below 200101 for the next January.
        String lastPeriod = String.format(Locale.getDefault(), "%d%02d", Arrays.copyOf(new Object[]{Integer.valueOf(lastYear), Integer.valueOf(lastMonth)}, 2));
        int currentMonth = calendar2.get(2) + 1;
        int currentYear = calendar2.get(1);
        String currentPeriod = String.format(Locale.getDefault(), "%d%02d", Arrays.copyOf(new Object[]{Integer.valueOf(currentYear), Integer.valueOf(currentMonth)}, 2));
        // A new month has started since the stored one: remember it and flag data for sending
        if (Integer.parseInt(currentPeriod) > Integer.parseInt(lastPeriod)) {
            SharedPreferences.Editor edit2 = sharedPreferences.edit();
            edit2.putInt("lastMonthPrefs", currentMonth);
            edit2.putInt("lastYearPrefs", currentYear);
            edit2.putBoolean("isSendDataPrefs", true);
            edit2.apply();
        }
        // isSetUpPrefs is read when the delay ends, not at creation. The splash then finishes so
        // Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (sharedPreferences.getBoolean("isSetUpPrefs", false)) {
                    Splash.this.startActivity(new Intent(Splash.this.getApplicationContext(), MainActivity.class));
                } else {
                    Splash.this.startActivity(new Intent(Splash.this.getApplicationContext(), SetUp.class));
                }
                Splash.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                Splash.this.finish();
            }
        }, this.DELAY_MILLIS);
    }
}
