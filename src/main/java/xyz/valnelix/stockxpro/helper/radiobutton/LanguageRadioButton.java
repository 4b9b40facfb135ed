/*
 * A text view that acts as a checkable card. It keeps its own checked flag, adds state_checked to
 * its drawable state so the language_radio_button background can reflect it, and notifies every
 * registered listener when the flag changes. A click can only check it; unchecking comes only
 * through setChecked(false) from outside.
 */
package xyz.valnelix.stockxpro.helper.radiobutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.checkable.SelectableCard;

import java.util.ArrayList;
import java.util.List;

import xyz.valnelix.stockxpro.R;

/**
 * A card showing one language (its text comes from the layout). A click checks it and a checked
 * card stays checked, as a radio button does; MyRadioGroup unchecks the others.
 */
public class LanguageRadioButton extends AppCompatTextView implements SelectableCard {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * Holds the only record of the checked state; onCreateDrawableState and isChecked both read
     * it.
     */
    public boolean checked;
    public final List<OnCheckedChangeListener> listeners = new ArrayList<>();

    public LanguageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.language_radio_button);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning on an unchanged value means listeners hear only real changes. A listener that
        // unchecks other cards therefore does not set off a loop.
        if (this.checked == checked) return;
        this.checked = checked;
        refreshDrawableState();
        for (OnCheckedChangeListener listener : listeners) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        if (!checked) setChecked(true);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked; without it mergeDrawableStates would have
        // no room to add it.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(state, CHECKED_STATE_SET);
        return state;
    }

    @Override
    public void addOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The same listener added twice is notified twice, and remove takes out one copy.
        listeners.add(listener);
    }

    @Override
    public void removeOnCheckedChangeListener(OnCheckedChangeListener listener) {
        listeners.remove(listener);
    }
}
