/*
 * A Checkable contract that lets several listeners register and unregister for check-state
 * changes.
 */
package app.ui.checkable;

import android.view.View;
import android.widget.Checkable;

public interface SelectableCard extends Checkable {

    void addOnCheckedChangeListener(
            OnCheckedChangeListener listener);

    void removeOnCheckedChangeListener(
            OnCheckedChangeListener listener);

    /**
     * Receives the changed view and its new state.
     */
    interface OnCheckedChangeListener {
        void onCheckedChanged(
                View SelectableCard, boolean isChecked);
    }
}
