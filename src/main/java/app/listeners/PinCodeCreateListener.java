/*
 * Receives the lock-screen library's callbacks when the user creates a new PIN on the main
 * activity. On success it stores the encoded code, turns the PIN lock on, removes the lock-screen
 * fragment with a fade and then calls MainActivity.onLockScreenClosed. A failed confirmation only
 * shows a long toast and leaves the fragment in place.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beautycoder.pflockscreen.fragments.PFLockScreenFragment;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.MainActivity;

public final class PinCodeCreateListener implements PFLockScreenFragment.OnPFLockScreenCodeCreateListener {

    public final MainActivity activity;
    public final SharedPreferences preferences;
    public final PFLockScreenFragment lockScreenFragment;

    public PinCodeCreateListener(MainActivity activity, SharedPreferences preferences, PFLockScreenFragment lockScreenFragment) {
        this.activity = activity;
        this.preferences = preferences;
        this.lockScreenFragment = lockScreenFragment;
    }

    @Override
    public void onCodeCreated(String encodedCode) {
        // The hash and the enabled flag are written through one editor, so apply() saves them
        // together in the background.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pinLockHashPrefs", encodedCode);
        editor.putBoolean("isPinLockPrefs", true);
        editor.apply();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 4099: fade transition
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        transaction.remove(lockScreenFragment);
        transaction.commit();

        // This runs right after commit(), which only schedules the removal, so the fragment may
        // still be attached when the activity is notified.
        MainActivity.onLockScreenClosed(activity);
    }

    @Override
    public void onNewCodeValidationFailed() {
        Toast.makeText(activity, activity.getResources().getString(R.string.pin_error), Toast.LENGTH_LONG).show();
    }
}
