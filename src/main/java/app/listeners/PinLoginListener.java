/*
 * Reacts to the lock-screen library's login results for the main activity. A correct PIN and a
 * recognised fingerprint take the same path: remove the lock-screen fragment in a faded
 * transaction, commit, then notify MainActivity.onLockScreenClosed. A failed fingerprint or PIN
 * only shows a short toast and leaves the fragment up, so the user can try again.
 */
package app.listeners;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beautycoder.pflockscreen.fragments.PFLockScreenFragment;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.MainActivity;

public final class PinLoginListener implements PFLockScreenFragment.OnPFLockScreenLoginListener {

    public final MainActivity activity;
    public final PFLockScreenFragment lockScreenFragment;

    public PinLoginListener(MainActivity activity, PFLockScreenFragment lockScreenFragment) {
        this.activity = activity;
        this.lockScreenFragment = lockScreenFragment;
    }

    @Override
    public void onCodeInputSuccessful() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 4099: fade transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        transaction.remove(lockScreenFragment);
        transaction.commit();

        // commit() only schedules the removal, so the fragment may still be attached when this
        // call runs.
        MainActivity.onLockScreenClosed(activity);
    }

    @Override
    public void onFingerprintSuccessful() {
        // These are the same steps as in onCodeInputSuccessful; keep both in step when changing
        // either.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 4099: fade transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        transaction.remove(lockScreenFragment);
        transaction.commit();

        MainActivity.onLockScreenClosed(activity);
    }

    @Override
    public void onFingerprintLoginFailed() {
        Toast.makeText(activity, activity.getResources().getString(R.string.wrong_fingerprint), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinLoginFailed() {
        Toast.makeText(activity, activity.getResources().getString(R.string.wrong_pin), Toast.LENGTH_SHORT).show();
    }
}
