package xyz.valnelix.stockxpro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beautycoder.pflockscreen.PFFLockScreenConfiguration;
import com.beautycoder.pflockscreen.fragments.PFLockScreenFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import app.listeners.PinCodeCreateListener;
import app.listeners.PinLoginListener;

import hotchemi.android.rate.AppRate;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.product.ProductList;
import xyz.valnelix.stockxpro.activity.profile.Profile;

/**
 * Home screen. It applies the saved language, then either shows the PIN fragment over a hidden
 * main layout or, with the lock off, the rate and motivational dialogs.
 */
public final class MainActivity extends AppCompatActivity
{
    private static final String PREFS = "mainSharedPrefs";
    private static final String MOTIVATIONAL_DATE_PREFS = "motivationalDatePrefs";

    public long lastBackPress;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /* GETS THE SAVED APP LANGUAGE */
        SharedPreferences settingsSharedPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        // "def" means keep the system locale.
        String LANGUAGE = "languagePrefs";
        String lang = settingsSharedPrefs.getString(LANGUAGE, "def");

        /* CHANGES THE APP LANGUAGE USING THE APP SETTINGS */
        Objects.requireNonNull(lang);
        // The locale is applied before setContentView so the inflated layout uses the chosen
        // language.
        if (!lang.equalsIgnoreCase("def")) {
            Locale locale = new Locale(lang);
            // setDefault affects formatting for the whole process, not just this activity.
            Locale.setDefault(locale);

            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            getBaseContext().getResources().updateConfiguration(configuration,
                    getBaseContext().getResources().getDisplayMetrics());
        }

        setContentView(R.layout.activity_main);

        /* GETS THE USER APP LOCK SETTING */
        SharedPreferences shp = getSharedPreferences(PREFS, MODE_PRIVATE);
        String PIN_LOCK_HASH = "pinLockHashPrefs";
        String PIN_LOCK = "isPinLockPrefs";
        // The lock defaults to on, so a first launch goes straight to PIN creation.
        boolean isApplockActivated = shp.getBoolean(PIN_LOCK, true);

        /* LOCK APP WITH YOUR OWN PIN IF USER HAS SET IT */
        if (isApplockActivated) {
            /* GETS THE USER HASHED PIN */
            String oldPinHash = shp.getString(PIN_LOCK_HASH, "no_encryption");
            // "no_encryption" is both the default and the marker for no stored PIN. A missing key
            // and this literal are treated alike.
            String NO_ENC = "no_encryption";
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if (NO_ENC.equals(oldPinHash)) {
                /* USER HAS NOT SPECIFIED A PIN YET */
                /* START APP SETUP */
                PFLockScreenFragment fragment = new PFLockScreenFragment();
                fragment.setConfiguration(new PFFLockScreenConfiguration.Builder(this)
                        .setTitle(getResources().getString(R.string.create_pin))
                        .setMode(PFFLockScreenConfiguration.MODE_CREATE)
                        .setCodeLength(4)
                        .setNextButton(getResources().getString(R.string.pin_next))
                        .build());
                fragment.setCodeCreateListener(new PinCodeCreateListener(this, shp, fragment));

                ft.add(R.id.fragment_container, fragment);
                ft.addToBackStack(null);
                // commitAllowingStateLoss avoids IllegalStateException when state is already
                // saved; the add may then be lost on restore.
                ft.commitAllowingStateLoss();

                // The main layout stays hidden, and the rate and motivational dialogs wait, until
                // onLockScreenClosed runs.
                hideMainLayout();
            } else {
                /* USER HAS A SPECIFIED PIN */
                /* HANDLE PIN CHECK */
                PFLockScreenFragment fragment = new PFLockScreenFragment();
                // Auth mode checks entered codes against this stored encoding.
                fragment.setEncodedPinCode(oldPinHash);
                fragment.setConfiguration(new PFFLockScreenConfiguration.Builder(this)
                        .setTitle(getResources().getString(R.string.pin_header))
                        .setUseFingerprint(true)
                        .setMode(PFFLockScreenConfiguration.MODE_AUTH)
                        .setCodeLength(4)
                        .setClearCodeOnError(true)
                        .setErrorAnimation(true)
                        .setErrorVibration(true)
                        .build());
                fragment.setLoginListener(new PinLoginListener(this, fragment));

                ft.add(R.id.fragment_container, fragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();

                hideMainLayout();
            }
        } else {
            /* PIN LOCK IS OFF */
            /* SHOW THE APP RATE DIALOG */
            setupAppRate();
            /* SHOW THE MOTIVATIONAL DIALOG */
            showMotivationalDialog();
        }
    }

    /* HIDES MAIN LAYOUT - THIS WILL SHOW A SCREEN WITH EMPTY BACKGROUND AS USER IS CHECKING THEIR PIN */
    public final void hideMainLayout() {
        LinearLayout mainLayout = (LinearLayout) getCachedView(R.id.main_layout);
        mainLayout.setVisibility(View.GONE);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(MainActivity.this,
                R.color.light_blue));
    }

    /* SHOWS THE MAIN LAYOUT AGAIN */
    public static final void onLockScreenClosed(MainActivity mainActivity) {
        // Mirrors the lock-off branch of onCreate. It restores the layout and status bar, then
        // runs the same two dialogs.
        LinearLayout mainLayout = (LinearLayout) mainActivity.getCachedView(R.id.main_layout);
        mainLayout.setVisibility(View.VISIBLE);

        Window window = mainActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(mainActivity,
                R.color.super_light_white));

        /* SHOW APP RATE DIALOG */
        mainActivity.setupAppRate();
        /* SHOW THE MOTIVATIONAL DIALOG */
        mainActivity.showMotivationalDialog();
    }

    /* APP EXIT METHOD */
    /* PRESS BACK TWICE ROUTINE */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();

        // A second press within 3000 ms exits. Presses at 10000 and 12500 exit; presses at 10000
        // and 13500 show the snackbar again.
        if (lastBackPress + 3000 > currentTime) {
            AppExit.exit();
        } else {
            Snackbar snackbar = Snackbar.make((CoordinatorLayout) getCachedView(R.id.parent_layout),
                    getResources().getString(R.string.press_again), Snackbar.LENGTH_LONG);

            snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
            snackbar.show();
        }
        // Updated on every press, so the window is always measured from the latest press.
        lastBackPress = currentTime;
    }

    /* MOTIVATIONAL DIALOG FUNCTION */
    public final void showMotivationalDialog() {
        SharedPreferences shp = getSharedPreferences(PREFS, MODE_PRIVATE);
        Calendar currentCal = Calendar.getInstance();

        // Only the day of month is compared. If the dialog ran on 5 March and the app next opens
        // on 5 April, this matches and nothing is prepared. The default 0 never matches, since
        // DAY_OF_MONTH is 1 to 31.
        if (shp.getInt(MOTIVATIONAL_DATE_PREFS, 0) != (currentCal.get(Calendar.DAY_OF_MONTH))) {
            /* MOTIVATIONAL DIALOG IS ONLY PREPARED ONCE A DAY */
            /* GET THE DIALOG LAYOUT INFLATER/INSTANCE AND SET UP THE ALERT BUILDER AND THE POSITIVE BUTTON DEF. */
            LayoutInflater factory = getLayoutInflater();
            // Null root because the view goes into a dialog, hence the lint suppression.
            @SuppressLint("InflateParams")
            View v = factory.inflate(R.layout.dialog_text_input, null);
            /* GET THE DIALOG WIDGETS AND CHANGE THEIR BEHAVIOR */
            TextInputLayout inputLayout = v.findViewById(R.id.input_field);
            inputLayout.setVisibility(View.GONE);
            Button negativeButton = v.findViewById(R.id.negative_btn);
            negativeButton.setVisibility(View.GONE);

            TextView motivationalText = v.findViewById(R.id.header_t);
            motivationalText.setTextSize(13);
            /* GET MOTIVATIONAL QUOTES AND SET THE NEXT ONE IN ORDER, STARTING OVER AFTER THE LAST */
            String[] motivations = getResources().getStringArray(R.array.motivational_quotes);
            int index = 0;
            // A saved index at or past the end falls back to 0, so quotes wrap. With 10 quotes,
            // saved 10 shows quote 0 and stores 1. The array must be non-empty, since index 0 is
            // read regardless.
            int savedIndex = shp.getInt("motivationalIndex", 0);
            if (savedIndex < motivations.length) {
                index = savedIndex;
            }
            // The stored next index may equal the length; the check above handles that next time.
            shp.edit().putInt("motivationalIndex", index + 1).apply();
            motivationalText.setText(motivations[index]);
            /* SET THE POSITIVE BTN TEXT */
            Button positiveButton = v.findViewById(R.id.positive_btn);
            positiveButton.setText(getResources().getString(R.string.lets_go));

            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this)
                    .setView(v);
            AlertDialog alert = alertBuilder.create();
            /* DISMISS THE DIALOG IF POSITIVE BUTTON IS PRESSED */
            positiveButton.setOnClickListener(v1 -> alert.dismiss());
            alert.show();
            /* STORES TODAY AS THE MOTIVATIONAL DATE */
            shp.edit().putInt(MOTIVATIONAL_DATE_PREFS, currentCal.get(Calendar.DAY_OF_MONTH)).apply();
        }
    }

    /**
     * Sets up the app rate dialog and shows it if its conditions are met.
     */
    public final void setupAppRate() {
        // Thresholds are 1 day since install, 10 launches and a 3-day remind interval. monitor()
        // runs before the check so this launch counts.
        AppRate.with(getApplicationContext())
                .setInstallDays(1)
                .setLaunchTimes(10)
                .setRemindInterval(3)
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /* GO TO PRODUCTS PAGE */
    public final void onProduct(View view) {
        Intent intent = new Intent(getApplicationContext(), ProductList.class);
        startActivity(intent);
        // All four navigation handlers use the same slide pair so transitions match.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /* GO TO USER PROFILE */
    public final void onProfile(View view) {
        Intent intent = new Intent(getApplicationContext(), Profile.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /* GO TO SALE PAGE */
    public final void onSell(View view) {
        Intent intent = new Intent(getApplicationContext(), Sell.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /* GO TO TODAY SALE PAGE */
    public final void onToday(View view) {
        Intent intent = new Intent(getApplicationContext(), TodaySale.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Raw map keyed by boxed view id, created lazily on the first lookup.
     */
    public HashMap _$_findViewCache;

    public View getCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }

        View view = (View) this._$_findViewCache.get(id);
        // A null lookup is stored but reads back as null, so missing views are searched again on
        // each call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
