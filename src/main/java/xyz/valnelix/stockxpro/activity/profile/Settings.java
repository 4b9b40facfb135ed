/*
 * Lets the user change the app language, the PIN lock and the fixed-price mode, each stored in the
 * mainSharedPrefs preferences. onCreate loads the saved values into a radio group and two
 * switches, then attaches listener objects that call back into the static helpers here.
 * restartWithLanguage saves a language and rebuilds the screen. showCreatePinScreen and
 * authenticate place a lock-screen fragment over the settings through showLockScreen, which hides
 * main_layout. showMainContent undoes that hiding, and authenticate calls it after a successful
 * PIN or fingerprint.
 */
package xyz.valnelix.stockxpro.activity.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.beautycoder.pflockscreen.PFFLockScreenConfiguration;
import com.beautycoder.pflockscreen.fragments.PFLockScreenFragment;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.Locale;

import app.profile.listeners.FixedPriceCheckListener;
import app.profile.listeners.LanguageSelectListener;
import app.profile.listeners.PinCodeCreateListener;
import app.profile.listeners.SettingsCheckListener;
import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.helper.radiobutton.MyRadioGroup;

/**
 * The app language, the PIN lock (turned off only after the PIN) and the fixed-price mode, all kept
 * in mainSharedPrefs.
 */
public final class Settings extends AppCompatActivity {

    // Runs once the PIN is entered after the lock switch was turned off.
    public final Runnable disablePinAction = () ->
            getSharedPreferences("mainSharedPrefs", MODE_PRIVATE).edit().putBoolean("isPinLockPrefs", false).apply();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // This is the same file name and mode that disablePinAction, restartWithLanguage and
        // authenticate use, so every key read here is one those paths write.
        SharedPreferences preferences = getSharedPreferences("mainSharedPrefs", MODE_PRIVATE);
        // The saved language is checked before the listener is set, so it does not restart.
        String language = preferences.getString("languagePrefs", "def");
        MyRadioGroup radioGroup = findViewById(R.id.my_radio_group);
        // Maps the saved code to its card. For example, ru gives R.id.russian. Any other value,
        // including the fallback def when nothing was saved, gives View.NO_ID, which matches no
        // card.
        radioGroup.setButtonChecked("en".equals(language) ? R.id.english : "ru".equals(language) ? R.id.russian
                : "uz".equals(language) ? R.id.uzbek : View.NO_ID, true);
        radioGroup.setOnCheckedChangeListener(new LanguageSelectListener(this));

        // Both switches show the defaults that MainActivity and the sale screens read.
        SwitchMaterial pinSwitch = findViewById(R.id.pin_lock_switch);
        // Both keys default to true when absent, so before anything is saved the PIN lock and
        // fixed-price switches start on.
        pinSwitch.setChecked(preferences.getBoolean("isPinLockPrefs", true));
        // Each listener is attached after setChecked, so loading the saved state does not fire it.
        pinSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this));
        SwitchMaterial fixedPriceSwitch = findViewById(R.id.fixed_price_switch);
        fixedPriceSwitch.setChecked(preferences.getBoolean("isFixedPricePrefs", true));
        // This listener receives the preferences object itself rather than the activity.
        fixedPriceSwitch.setOnCheckedChangeListener(new FixedPriceCheckListener(preferences));
    }

    // Saves the language, applies it and opens this screen again in it, as SetUp.applyLanguage does
    public static void restartWithLanguage(@NonNull Settings settings, @NonNull String language) {
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value when the new Settings instance reads languagePrefs in onCreate.
        settings.getSharedPreferences("mainSharedPrefs", MODE_PRIVATE).edit().putString("languagePrefs", language).apply();
        // Locale.setDefault changes the process-wide default, and updateConfiguration updates the
        // base context's resources, so strings loaded from them afterwards come from the chosen
        // language.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        Resources resources = settings.getBaseContext().getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // A new instance is started and this one finished, so every view is rebuilt in the new
        // locale. The overridden finish sets the slide animation, and the
        // overridePendingTransition call after it replaces that with a fade, since the last call
        // wins.
        settings.startActivity(new Intent(settings.getApplicationContext(), Settings.class));
        settings.finish();
        settings.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    // Shows the settings again once the lock screen is gone
    public static void showMainContent(@NonNull Settings settings) {
        LinearLayout mainLayout = settings.findViewById(R.id.main_layout);
        mainLayout.setVisibility(View.VISIBLE);

        // Restores the light status-bar colour that showLockScreen swapped for light blue.
        Window window = settings.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(settings, R.color.super_light_white));
    }

    // PinCodeCreateListener stores the new PIN and turns the lock on.
    public static void showCreatePinScreen(@NonNull Settings settings) {
        // A new fragment is built on each call. The code length of four matches authenticate, so a
        // PIN created here can be checked there.
        PFLockScreenFragment fragment = new PFLockScreenFragment();
        fragment.setConfiguration(new PFFLockScreenConfiguration.Builder(settings)
                .setTitle(settings.getResources().getString(R.string.create_pin))
                .setMode(PFFLockScreenConfiguration.MODE_CREATE)
                .setCodeLength(4)
                .setNextButton(settings.getResources().getString(R.string.pin_next))
                .build());
        fragment.setCodeCreateListener(new PinCodeCreateListener(settings, fragment));
        settings.showLockScreen(fragment);
    }

    // Runs action only after the stored PIN is entered; a wrong PIN changes nothing.
    public final void authenticate(@NonNull Runnable action) {
        PFLockScreenFragment fragment = new PFLockScreenFragment();
        // If no PIN hash was ever stored, the fragment gets the fallback string no_encryption in
        // place of a hash.
        fragment.setEncodedPinCode(getSharedPreferences("mainSharedPrefs", MODE_PRIVATE).getString("pinLockHashPrefs", "no_encryption"));
        // Fingerprint is offered alongside the PIN. On a wrong code the entry is cleared, an error
        // animation plays and the device vibrates.
        fragment.setConfiguration(new PFFLockScreenConfiguration.Builder(this)
                .setTitle(getResources().getString(R.string.pin_header))
                .setUseFingerprint(true)
                .setMode(PFFLockScreenConfiguration.MODE_AUTH)
                .setCodeLength(4)
                .setClearCodeOnError(true)
                .setErrorAnimation(true)
                .setErrorVibration(true)
                .build());
        fragment.setLoginListener(new PFLockScreenFragment.OnPFLockScreenLoginListener() {
            @Override
            public void onCodeInputSuccessful() {
                // The fragment is removed first, then the settings are revealed, and only then
                // does action run. As a result, action always runs with the settings already
                // visible.
                getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).remove(fragment).commit();
                showMainContent(Settings.this);
                action.run();
            }

            @Override
            public void onFingerprintSuccessful() {
                // A fingerprint match takes the same path as a correct PIN, so action runs once
                // per success either way.
                onCodeInputSuccessful();
            }

            @Override
            public void onPinLoginFailed() {
                // A failed attempt only shows a toast. The fragment stays, the settings stay
                // hidden and action does not run, so the user can try again.
                Toast.makeText(Settings.this, getResources().getString(R.string.wrong_pin), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFingerprintLoginFailed() {
                Toast.makeText(Settings.this, getResources().getString(R.string.wrong_fingerprint), Toast.LENGTH_SHORT).show();
            }
        });
        showLockScreen(fragment);
    }

    // Puts the lock screen over the hidden settings
    private void showLockScreen(PFLockScreenFragment fragment) {
        // The fragment is added rather than replaced, and it stays in fragment_container until
        // onCodeInputSuccessful removes it.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        LinearLayout mainLayout = findViewById(R.id.main_layout);
        mainLayout.setVisibility(View.GONE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.light_blue));
    }

    @Override
    public void finish() {
        // Back and other closes get the slide animation. restartWithLanguage overrides it with a
        // fade right after.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Takes a View so it can serve as a click handler. Routing through the back dispatcher lets
     * any registered back callback act first; otherwise the activity finishes with the slide from
     * finish.
     */
    public final void onBack(@NonNull View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }
}
