/*
 * Routes a click on EditProductSheet to its listener by the action number fixed at construction.
 * On save it passes the id, name, wholesale and retail input layouts, found at click time, so the
 * listener reads whatever the user has typed into them.
 */
package app.ui.sheet;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import xyz.valnelix.stockxpro.R;

// Click handler of EditProductSheet: action 0 saves the fields, action 1 goes back.
public final class EditProductClickHandler implements View.OnClickListener {
    public final int action;
    public final Object target;

    public EditProductClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                EditProductSheet.Listener listener = ((EditProductSheet)this.target).listener;
                TextInputLayout idField = (TextInputLayout)((EditProductSheet)this.target).findCachedView(R.id.id_field);
                TextInputLayout nameField = (TextInputLayout)((EditProductSheet)this.target).findCachedView(R.id.name_field);
                TextInputLayout wholesaleField = (TextInputLayout)((EditProductSheet)this.target).findCachedView(R.id.wholesale_field);
                TextInputLayout retailField = (TextInputLayout)((EditProductSheet)this.target).findCachedView(R.id.retail_field);
                listener.onSaveProduct(idField, nameField, wholesaleField, retailField);
                break;
            case 1:
                ((EditProductSheet)this.target).listener.onBackEdit();
                break;
            default:
                // Any action other than 0 or 1 throws a NullPointerException.
                throw null;
        }

    }
}
