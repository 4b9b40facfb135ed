/*
 * Routes a click on AddSizeSheet to its listener, and the action number fixed at construction
 * picks the callback. One instance is made per button, with the sheet as target. The size and
 * quantity fields are looked up only when the click happens, so the listener gets the live views
 * holding what the user typed.
 */
package app.ui.sheet;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import xyz.valnelix.stockxpro.R;

// Click handler of AddSizeSheet: action 0 submits the fields, action 1 goes back.
public final class AddSizeClickHandler implements View.OnClickListener {
    public final int action;
    public final Object target;

    public AddSizeClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                AddSizeSheet.Listener listener = ((AddSizeSheet)this.target).listener;
                TextInputLayout sizeField = (TextInputLayout)((AddSizeSheet)this.target).findCachedView(R.id.size_field);
                TextInputLayout quantityField = (TextInputLayout)((AddSizeSheet)this.target).findCachedView(R.id.quantity_field);
                listener.onSubmit(sizeField, quantityField);
                break;
            case 1:
                ((AddSizeSheet)this.target).listener.onBack2();
                break;
            default:
                // Any action other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}
