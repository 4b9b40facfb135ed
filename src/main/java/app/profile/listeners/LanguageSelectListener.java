/*
 * Maps the checked button of a language radio group to a language code and passes it, with the
 * settings screen, to Settings.restartWithLanguage.
 */
package app.profile.listeners;

import android.view.View;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.profile.Settings;
import xyz.valnelix.stockxpro.helper.radiobutton.MyRadioGroup;

public final class LanguageSelectListener implements MyRadioGroup.OnCheckedChangeListener {

    public final Settings settings;

    public LanguageSelectListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public final void onCheckedChanged(View group, View button, boolean isChecked, int i) {
        // The switch compares the fourth argument against button ids and ignores isChecked:
        // English gives "en", Russian "ru", Uzbek "uz", and any other id does nothing.
        switch (i) {
            case R.id.english:
                Settings.restartWithLanguage(settings, "en");
                break;
            case R.id.russian:
                Settings.restartWithLanguage(settings, "ru");
                break;
            case R.id.uzbek:
                Settings.restartWithLanguage(settings, "uz");
                break;
        }
    }
}
