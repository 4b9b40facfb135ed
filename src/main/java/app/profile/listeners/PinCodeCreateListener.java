/*
 * Finishes PIN setup on the settings screen. The lock-screen fragment reports the new code in
 * encoded form, which is stored in mainSharedPrefs under pinLockHashPrefs together with
 * isPinLockPrefs set to true. The fragment is then removed with a fade and the main content is
 * shown again. PinLockClickListener later reads these same two keys to decide whether to ask for
 * the PIN.
 */
package app.profile.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beautycoder.pflockscreen.fragments.PFLockScreenFragment;

import java.util.Objects;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.profile.Settings;

public final class PinCodeCreateListener implements PFLockScreenFragment.OnPFLockScreenCodeCreateListener {

    public final Settings settings;
    public final PFLockScreenFragment fragment;

    public PinCodeCreateListener(Settings settings, PFLockScreenFragment fragment) {
        this.settings = settings;
        this.fragment = fragment;
    }

    @Override
    public void onCodeCreated(String encodedCode) {
        SharedPreferences preferences = settings.getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pinLockHashPrefs", encodedCode);
        editor.putBoolean("isPinLockPrefs", true);
        editor.apply();
        FragmentManager fragmentManager = settings.getSupportFragmentManager();
        FragmentTransaction transaction = Objects.requireNonNull(fragmentManager).beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.remove(fragment);
        transaction.commit();
        Settings.showMainContent(settings);
    }

    @Override
    public void onNewCodeValidationFailed() {
        // The fragment is not removed here, so it stays on screen and only a long toast reports
        // the failed confirmation.
        Toast.makeText(settings, settings.getResources().getString(R.string.pin_error), Toast.LENGTH_LONG).show();
    }
}
