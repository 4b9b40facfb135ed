/*
 * Login listener for the lock-screen fragment that PinLockClickListener places over the daily-sale
 * screen. On a correct PIN or fingerprint it removes the fragment with a fade and shows the hidden
 * main layout again through DailySale.showMainLayout. It then calls DailySale.continueAfterUnlock,
 * the same call made when no PIN is set. A failed attempt only shows a short toast and leaves the
 * fragment up for another try.
 */
package app.profile.listeners;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beautycoder.pflockscreen.fragments.PFLockScreenFragment;

import java.util.Objects;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.profile.DailySale;

public final class SaleLockListener implements PFLockScreenFragment.OnPFLockScreenLoginListener {

    public final DailySale sale;
    public final PFLockScreenFragment fragment;

    public SaleLockListener(DailySale sale, PFLockScreenFragment fragment) {
        this.sale = sale;
        this.fragment = fragment;
    }

    @Override
    public void onCodeInputSuccessful() {
        // Both success paths repeat these steps, so they must be edited together.
        FragmentManager fragmentManager = sale.getSupportFragmentManager();
        FragmentTransaction transaction = Objects.requireNonNull(fragmentManager).beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.remove(fragment);
        transaction.commit();
        // Showing the layout comes first and undoes the hiding done when the lock was added.
        DailySale.showMainLayout(sale);
        DailySale.continueAfterUnlock(sale);
    }

    @Override
    public void onFingerprintSuccessful() {
        FragmentManager fragmentManager = sale.getSupportFragmentManager();
        FragmentTransaction transaction = Objects.requireNonNull(fragmentManager).beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.remove(fragment);
        transaction.commit();
        DailySale.showMainLayout(sale);
        DailySale.continueAfterUnlock(sale);
    }

    @Override
    public void onPinLoginFailed() {
        Toast.makeText(sale, sale.getResources().getString(R.string.wrong_pin), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFingerprintLoginFailed() {
        Toast.makeText(sale, sale.getResources().getString(R.string.wrong_fingerprint), Toast.LENGTH_SHORT).show();
    }
}
