/*
 * Maps the checked button in the SetUp screen's radio group to a language code and passes it to
 * SetUp.applyLanguage: english to "en", russian to "ru", uzbek to "uz".
 */
package app.listeners;

import android.view.View;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.SetUp;
import xyz.valnelix.stockxpro.helper.radiobutton.MyRadioGroup;

public final class LanguageSelectListener implements MyRadioGroup.OnCheckedChangeListener {

    public final SetUp setUp;

    public LanguageSelectListener(SetUp setUp) {
        this.setUp = setUp;
    }

    @Override
    public final void onCheckedChanged(View group, View button, boolean isChecked, int checkedId) {
        // Any other checked id matches no case and leaves the language unchanged; isChecked is not
        // consulted, so any reported change with one of these ids applies the language.
        switch (checkedId) {
            case R.id.english:
                SetUp.applyLanguage(setUp, "en");
                break;
            case R.id.russian:
                SetUp.applyLanguage(setUp, "ru");
                break;
            case R.id.uzbek:
                SetUp.applyLanguage(setUp, "uz");
                break;
        }
    }
}
