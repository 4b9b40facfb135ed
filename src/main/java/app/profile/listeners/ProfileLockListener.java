package app.profile.listeners;

import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.beautycoder.pflockscreen.fragments.PFLockScreenFragment;

import java.util.Objects;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.profile.Profile;

/**
 * Handles the lock screen shown over Profile; the Excel export runs only after a successful PIN or
 * fingerprint.
 */
public final class ProfileLockListener implements PFLockScreenFragment.OnPFLockScreenLoginListener {

    public final Profile profile;
    public final PFLockScreenFragment fragment;

    public ProfileLockListener(Profile profile, PFLockScreenFragment fragment) {
        this.profile = profile;
        this.fragment = fragment;
    }

    @Override
    public void onCodeInputSuccessful() {
        e.m.a.j_2 fragmentManager = (e.m.a.j_2) profile.H();
        e.m.a.a transaction = new e.m.a.a(Objects.requireNonNull(fragmentManager));
        transaction.f_4 = FragmentTransaction.TRANSIT_FRAGMENT_FADE;
        transaction.o(fragment);
        transaction.d();
        // The UI is restored before the export starts.
        Profile.restoreUi(profile);
        profile.exportExcel();
    }

    @Override
    public void onFingerprintSuccessful() {
        e.m.a.j_2 fragmentManager = (e.m.a.j_2) profile.H();
        e.m.a.a transaction = new e.m.a.a(Objects.requireNonNull(fragmentManager));
        transaction.f_4 = FragmentTransaction.TRANSIT_FRAGMENT_FADE;
        transaction.o(fragment);
        transaction.d();
        Profile.restoreUi(profile);
        profile.exportExcel();
    }

    @Override
    public void onPinLoginFailed() {
        // A failure only shows a message, so no export happens until a later attempt succeeds.
        Toast.makeText(profile, profile.getResources().getString(R.string.wrong_pin), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFingerprintLoginFailed() {
        Toast.makeText(profile, profile.getResources().getString(R.string.wrong_fingerprint), Toast.LENGTH_SHORT).show();
    }
}
