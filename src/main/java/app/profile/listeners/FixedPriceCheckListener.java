/*
 * Copies a compound button's checked state into the isFixedPricePrefs boolean of the preferences
 * it was given, writing on every toggle.
 */
package app.profile.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class FixedPriceCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SharedPreferences preferences;

    public FixedPriceCheckListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch writes the new state itself, so after the asynchronous apply the stored flag
        // equals isChecked.
        if (isChecked) {
            preferences.edit().putBoolean("isFixedPricePrefs", true).apply();
        } else {
            preferences.edit().putBoolean("isFixedPricePrefs", false).apply();
        }
    }
}
