/*
 * Reacts to the lock-screen fragment on the profile screen. A correct PIN or fingerprint removes
 * the fragment with a fade, restores the profile UI and then starts the Excel export, so the
 * export runs only after authentication. A wrong PIN or fingerprint only shows a short toast and
 * leaves the lock in place.
 */
package app.profile.listeners;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beautycoder.pflockscreen.fragments.PFLockScreenFragment;

import java.util.Objects;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.profile.Profile;

public final class ProfileLockListener implements PFLockScreenFragment.OnPFLockScreenLoginListener {

    public final Profile profile;
    public final PFLockScreenFragment fragment;

    public ProfileLockListener(Profile profile, PFLockScreenFragment fragment) {
        this.profile = profile;
        this.fragment = fragment;
    }

    @Override
    public void onCodeInputSuccessful() {
        // Both success callbacks repeat these exact steps, so a change to one must be made to the
        // other.
        FragmentManager fragmentManager = profile.getSupportFragmentManager();
        FragmentTransaction transaction = Objects.requireNonNull(fragmentManager).beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.remove(fragment);
        transaction.commit();
        // In both paths the UI is restored before exportExcel is called.
        Profile.restoreUi(profile);
        profile.exportExcel();
    }

    @Override
    public void onFingerprintSuccessful() {
        FragmentManager fragmentManager = profile.getSupportFragmentManager();
        FragmentTransaction transaction = Objects.requireNonNull(fragmentManager).beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.remove(fragment);
        transaction.commit();
        Profile.restoreUi(profile);
        profile.exportExcel();
    }

    @Override
    public void onPinLoginFailed() {
        Toast.makeText(profile, profile.getResources().getString(R.string.wrong_pin), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFingerprintLoginFailed() {
        Toast.makeText(profile, profile.getResources().getString(R.string.wrong_fingerprint), Toast.LENGTH_SHORT).show();
    }
}
