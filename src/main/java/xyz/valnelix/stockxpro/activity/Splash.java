/*
 * Shows a launch screen, initializes the mobile ads SDK, and keeps a stored year and month up to
 * date. After a one-second delay it opens either MainActivity or SetUp. On first run it records
 * the current time, year and month. On every run it compares the current year-month with the
 * stored one and, when the current one is later, stores it and sets isSendDataPrefs. The delayed
 * task reads isSetUpPrefs to choose the next screen, then finishes the splash.
 */
package xyz.valnelix.stockxpro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import xyz.valnelix.stockxpro.R;

public final class Splash extends AppCompatActivity {
    public final long DELAY_MILLIS = 1000L;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(1024, 1024);
        // One-time initialization of the mobile ads SDK
        MobileAds.initialize(this);
        SharedPreferences sharedPreferences = getSharedPreferences("mainSharedPrefs", 0);
        // firstCalendarPrefs defaults to true, so this block runs once; it seeds the stored period
        // with the current one, which keeps the check below from flagging the first run.
        if (sharedPreferences.getBoolean("firstCalendarPrefs", true)) {
            Calendar calendar = Calendar.getInstance();
            long time = new Date(System.currentTimeMillis()).getTime();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("firstCalendarPrefs", false);
            edit.putLong("calendarTimePrefs", time);
            edit.putInt("lastYearPrefs", calendar.get(1));
            edit.putInt("lastMonthPrefs", calendar.get(2) + 1);
            edit.apply();
        }
        Calendar calendar2 = Calendar.getInstance();
        int lastMonth = sharedPreferences.getInt("lastMonthPrefs", 0);
        int lastYear = sharedPreferences.getInt("lastYearPrefs", 0);
        // The %02d padding makes each period equal year*100+month, so a later month or year gives
        // a larger number when parsed. Unpadded, months 1 and 10 of the same year would both read
        // as the year followed by 1.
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
        // The Handler is created on the main thread here, so run executes there after
        // DELAY_MILLIS.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // A splash left or re-created before the delay ends opens nothing.
                if (Splash.this.isFinishing() || Splash.this.isDestroyed()) return;
                // isSetUpPrefs defaults to false, so until it is set the splash sends the user to
                // SetUp.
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
