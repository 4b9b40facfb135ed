/*
 * Guards the daily-sale screen behind the stored PIN when tapped. After closing the dialog, it
 * checks isPinLockPrefs. If that is set, it lays an authenticating lock-screen fragment over the
 * screen, with SaleLockListener as its login listener, and hides the main layout. If not, it goes
 * straight to DailySale.continueAfterUnlock. SaleLockListener makes that same call after a
 * successful unlock, so both paths end there.
 */
package app.profile.listeners;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.beautycoder.pflockscreen.PFFLockScreenConfiguration;
import com.beautycoder.pflockscreen.fragments.PFLockScreenFragment;

import java.util.Objects;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.profile.DailySale;

public final class PinLockClickListener implements View.OnClickListener {

    public final DailySale sale;
    public final androidx.appcompat.app.AlertDialog dialog;

    public PinLockClickListener(DailySale sale, androidx.appcompat.app.AlertDialog dialog) {
        this.sale = sale;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (sale.getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE).getBoolean("isPinLockPrefs", false)) {
            // The encoded code saved by PinCodeCreateListener is given to the fragment to check
            // input against; the literal default is used only when the key is absent.
            String hashCode = sale.getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE).getString("pinLockHashPrefs", "no_encryption");
            PFLockScreenFragment fragment = new PFLockScreenFragment();
            fragment.setEncodedPinCode(hashCode);
            // Auth mode with four-digit entry and fingerprint allowed; a wrong entry clears the
            // digits, animates and vibrates.
            fragment.setConfiguration(
                    new PFFLockScreenConfiguration.Builder(sale)
                            .setTitle(sale.getResources().getString(R.string.pin_header))
                            .setUseFingerprint(true)
                            .setMode(PFFLockScreenConfiguration.MODE_AUTH)
                            .setCodeLength(4)
                            .setClearCodeOnError(true)
                            .setErrorAnimation(true)
                            .setErrorVibration(true)
                            .build()
            );
            fragment.setLoginListener(new SaleLockListener(sale, fragment));
            androidx.fragment.app.FragmentManager fragmentManager = sale.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = Objects.requireNonNull(fragmentManager).beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            // Kept off the back stack, so pressing Back cannot pop the lock and reveal the screen.
            transaction.disallowAddToBackStack();
            transaction.commit();
            // Hide the screen content behind the lock screen
            LinearLayout mainLayout = (LinearLayout) sale.findCachedView(R.id.main_layout);
            // SaleLockListener makes this layout visible again through DailySale.showMainLayout
            // once unlocking succeeds.
            mainLayout.setVisibility(View.GONE);
            Window window = sale.getWindow();
            // setStatusBarColor only takes effect while this window flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(sale, R.color.light_blue));
        } else {
            DailySale.continueAfterUnlock(sale);
        }
    }
}
