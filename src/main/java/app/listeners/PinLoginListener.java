package app.listeners;

import android.widget.Toast;

import com.beautycoder.pflockscreen.fragments.PFLockScreenFragment;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.MainActivity;

/**
 * Reacts to PIN and fingerprint login results. Both kinds of success close the lock screen with
 * the same steps.
 */
public final class PinLoginListener implements PFLockScreenFragment.OnPFLockScreenLoginListener {

    public final MainActivity activity;
    public final PFLockScreenFragment lockScreenFragment;

    public PinLoginListener(MainActivity activity, PFLockScreenFragment lockScreenFragment) {
        this.activity = activity;
        this.lockScreenFragment = lockScreenFragment;
    }

    @Override
    public void onCodeInputSuccessful() {
        e.m.a.j_2 fragmentManager = (e.m.a.j_2) activity.H();
        e.m.a.a transaction = new e.m.a.a(fragmentManager);

        // 4099: fade transition
        transaction.f_4 = 4099;

        transaction.o(lockScreenFragment);
        transaction.d();

        MainActivity.onLockScreenClosed(activity);
    }

    /**
     * These steps repeat onCodeInputSuccessful, so change both together.
     */
    @Override
    public void onFingerprintSuccessful() {
        e.m.a.j_2 fragmentManager = (e.m.a.j_2) activity.H();
        e.m.a.a transaction = new e.m.a.a(fragmentManager);

        // 4099: fade transition
        transaction.f_4 = 4099;

        transaction.o(lockScreenFragment);
        transaction.d();

        MainActivity.onLockScreenClosed(activity);
    }

    /**
     * Failed logins only show a short toast; the lock screen stays open for another try.
     */
    @Override
    public void onFingerprintLoginFailed() {
        Toast.makeText(activity, activity.getResources().getString(R.string.wrong_fingerprint), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinLoginFailed() {
        Toast.makeText(activity, activity.getResources().getString(R.string.wrong_pin), Toast.LENGTH_SHORT).show();
    }
}
