/*
 * Drives the PIN switch on the settings screen. Turning it on opens PIN creation; turning it off
 * passes settings.disablePinAction to settings.authenticate instead of disabling the PIN directly.
 */
package app.profile.listeners;

import android.widget.CompoundButton;

import xyz.valnelix.stockxpro.activity.profile.Settings;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Settings settings;

    public SettingsCheckListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Settings.showCreatePinScreen(settings);
        } else {
            settings.authenticate(settings.disablePinAction);
        }
    }
}
