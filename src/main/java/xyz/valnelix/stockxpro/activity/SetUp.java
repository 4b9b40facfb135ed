/*
 * Collects a profile name, a three-letter currency code, a country and a language, and saves them
 * to the "mainSharedPrefs" preferences. onCreate refills the three text fields from intent extras,
 * checks the radio button for the stored language, and then attaches a LanguageSelectListener to
 * the radio group. applyLanguage stores a new language, updates the locale and relaunches this
 * activity, passing the trimmed field text in those same extras so typed values survive the
 * restart. onGo checks the fields in order and, when all pass, saves them and opens OnBoarding.
 * Every view lookup goes through a per-activity id cache.
 */
package xyz.valnelix.stockxpro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.listeners.LanguageSelectListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Locale;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.helper.radiobutton.LanguageRadioButton;
import xyz.valnelix.stockxpro.helper.radiobutton.MyRadioGroup;

public final class SetUp extends AppCompatActivity {
    /**
     * Maps view ids to the views findViewById returned; it is created on the first lookup and
     * lives as long as this activity instance.
     */
    public HashMap _$_findViewCache;

    // Saves the chosen language, applies it and restarts this screen keeping the entered values
    public static final void applyLanguage(SetUp setUp, String language) {
        SharedPreferences.Editor edit = setUp.getSharedPreferences("mainSharedPrefs", 0).edit();
        edit.putString("languagePrefs", language);
        edit.apply();
        // Locale.setDefault changes the process-wide default locale, and updateConfiguration
        // applies the new locale to the base context's resources, so strings loaded afterwards use
        // the chosen language.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        Context baseContext = setUp.getBaseContext();
        Resources resources = baseContext.getResources();
        Context baseContext2 = setUp.getBaseContext();
        resources.updateConfiguration(configuration, baseContext2.getResources().getDisplayMetrics());
        // The extra keys written here must match the ones onCreate reads back, or the relaunched
        // screen starts with empty fields.
        Intent intent = new Intent(setUp.getApplicationContext(), SetUp.class);
        TextInputLayout textInputLayout = (TextInputLayout) setUp._$_findCachedViewById(R.id.name_field);
        EditText editText = textInputLayout.getEditText();
        intent.putExtra("parcelableExtraObject", StringsKt.trim(String.valueOf(editText != null ? editText.getText() : null)).toString());
        TextInputLayout textInputLayout2 = (TextInputLayout) setUp._$_findCachedViewById(R.id.currency_field);
        EditText editText2 = textInputLayout2.getEditText();
        intent.putExtra("parcelable2ExtraObject", StringsKt.trim(String.valueOf(editText2 != null ? editText2.getText() : null)).toString());
        TextInputLayout textInputLayout3 = (TextInputLayout) setUp._$_findCachedViewById(R.id.country_field);
        EditText editText3 = textInputLayout3.getEditText();
        intent.putExtra("parcelable3ExtraObject", StringsKt.trim(String.valueOf(editText3 != null ? editText3.getText() : null)).toString());
        setUp.startActivity(intent);
        setUp.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing the old instance leaves only the relaunched one on the back stack.
        setUp.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setup);
        // On a first launch the extras are absent, so getStringExtra returns null and the field
        // shows empty.
        TextInputLayout textInputLayout = (TextInputLayout) _$_findCachedViewById(R.id.name_field);
        EditText editText = textInputLayout.getEditText();
        if (editText != null) {
            editText.setText(getIntent().getStringExtra("parcelableExtraObject"));
        }
        TextInputLayout textInputLayout2 = (TextInputLayout) _$_findCachedViewById(R.id.currency_field);
        EditText editText2 = textInputLayout2.getEditText();
        if (editText2 != null) {
            editText2.setText(getIntent().getStringExtra("parcelable2ExtraObject"));
        }
        TextInputLayout textInputLayout3 = (TextInputLayout) _$_findCachedViewById(R.id.country_field);
        EditText editText3 = textInputLayout3.getEditText();
        if (editText3 != null) {
            editText3.setText(getIntent().getStringExtra("parcelable3ExtraObject"));
        }
        // "def" is the fallback when no language was saved; it matches no case below, so no button
        // starts checked and onGo will ask for a choice.
        String language = getSharedPreferences("mainSharedPrefs", 0).getString("languagePrefs", "def");
        if (language != null) {
            // The hash only narrows the choice; each branch still calls equals, so a different
            // string with a colliding hash checks nothing.
            int hashCode = language.hashCode();
            if (hashCode != 3241) {
                if (hashCode != 3651) {
                    if (hashCode == 3749 && language.equals("uz")) {
                        LanguageRadioButton languageRadioButton = (LanguageRadioButton) _$_findCachedViewById(R.id.uzbek);
                        languageRadioButton.setChecked(true);
                    }
                } else if (language.equals("ru")) {
                    LanguageRadioButton languageRadioButton2 = (LanguageRadioButton) _$_findCachedViewById(R.id.russian);
                    languageRadioButton2.setChecked(true);
                }
            } else if (language.equals("en")) {
                LanguageRadioButton languageRadioButton3 = (LanguageRadioButton) _$_findCachedViewById(R.id.english);
                languageRadioButton3.setChecked(true);
            }
        }
        ((MyRadioGroup) _$_findCachedViewById(R.id.my_radio_group)).setOnCheckedChangeListener(new LanguageSelectListener(this));
    }

    /**
     * Clears old errors and focus, then checks name, currency, country and language in that order.
     * It stops at the first failure, marking that field and focusing it, or showing a snackbar for
     * the language.
     */
    public final void onGo(View view) {
        TextInputLayout textInputLayout = (TextInputLayout) _$_findCachedViewById(R.id.currency_field);
        textInputLayout.setError(null);
        TextInputLayout textInputLayout2 = (TextInputLayout) _$_findCachedViewById(R.id.name_field);
        textInputLayout2.setError(null);
        TextInputLayout textInputLayout3 = (TextInputLayout) _$_findCachedViewById(R.id.country_field);
        textInputLayout3.setError(null);
        ((TextInputLayout) _$_findCachedViewById(R.id.currency_field)).clearFocus();
        ((TextInputLayout) _$_findCachedViewById(R.id.name_field)).clearFocus();
        ((TextInputLayout) _$_findCachedViewById(R.id.country_field)).clearFocus();
        TextInputLayout textInputLayout4 = (TextInputLayout) _$_findCachedViewById(R.id.currency_field);
        EditText editText = textInputLayout4.getEditText();
        // Text is trimmed before any check, so a field holding only spaces counts as empty.
        String currency = StringsKt.trim(String.valueOf(editText != null ? editText.getText() : null)).toString();
        TextInputLayout textInputLayout5 = (TextInputLayout) _$_findCachedViewById(R.id.country_field);
        EditText editText2 = textInputLayout5.getEditText();
        String country = StringsKt.trim(String.valueOf(editText2 != null ? editText2.getText() : null)).toString();
        TextInputLayout textInputLayout6 = (TextInputLayout) _$_findCachedViewById(R.id.name_field);
        EditText editText3 = textInputLayout6.getEditText();
        String profileName = StringsKt.trim(String.valueOf(editText3 != null ? editText3.getText() : null)).toString();
        if (profileName.length() == 0) {
            TextInputLayout textInputLayout7 = (TextInputLayout) _$_findCachedViewById(R.id.name_field);
            textInputLayout7.setError(getResources().getString(R.string.field_error));
            ((TextInputLayout) _$_findCachedViewById(R.id.name_field)).requestFocus();
        } else if (!((currency.length() == 0) || currency.length() != 3)) {
            if (country.length() == 0) {
                TextInputLayout textInputLayout8 = (TextInputLayout) _$_findCachedViewById(R.id.country_field);
                textInputLayout8.setError(getResources().getString(R.string.field_error));
                ((TextInputLayout) _$_findCachedViewById(R.id.country_field)).requestFocus();
                return;
            }
            MyRadioGroup myRadioGroup = (MyRadioGroup) _$_findCachedViewById(R.id.my_radio_group);
            // An id of -1 is treated as no language chosen; a snackbar is shown because there is
            // no field to mark.
            if (myRadioGroup.getCheckedRadioButtonId() == -1) {
                Snackbar snackbar = Snackbar.make((CoordinatorLayout) _$_findCachedViewById(R.id.parent_layout), R.string.please_choose_language, 0);
                snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
                snackbar.show();
                return;
            }
            SharedPreferences.Editor edit = getSharedPreferences("mainSharedPrefs", 0).edit();
            // Locale.ROOT keeps the uppercasing independent of the device language, so "usd" is
            // stored as "USD".
            Locale locale = Locale.ROOT;
            String upperCase = currency.toUpperCase(locale);
            edit.putString("currencyPrefs", upperCase);
            edit.putString("countryPrefs", country);
            edit.putString("profileNamePrefs", profileName);
            edit.apply();
            // The three values are applied to the editor before OnBoarding starts, and finishing
            // keeps the setup screen off the back stack.
            startActivity(new Intent(getApplicationContext(), OnBoarding.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
            return;
        } else {
            TextInputLayout textInputLayout9 = (TextInputLayout) _$_findCachedViewById(R.id.currency_field);
            textInputLayout9.setError(getResources().getString(R.string.no_currency));
            ((TextInputLayout) _$_findCachedViewById(R.id.currency_field)).requestFocus();
        }
    }

    // Looks up a view by id once and caches it
    public View _$_findCachedViewById(int id) {
        // A miss is stored as null, and null reads back as a miss, so an id that findViewById
        // can't find is looked up again on every call.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
