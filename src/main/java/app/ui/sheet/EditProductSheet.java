/*
 * Presents a product from the fragment arguments as an editable form in a bottom sheet and hands
 * the fields to a listener on save or back. onCreateView reads the product, and onActivityCreated
 * copies its id, name, wholesale and retail into four input fields and attaches one
 * EditProductClickHandler to each button. The handlers read the fields back at click time, so the
 * listener receives the edited values, not the product.
 */
package app.ui.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;

public final class EditProductSheet extends BottomSheetDialogFragment {
    public final EditProductSheet.Listener listener;
    /**
     * Parcelable read from the arguments in onCreateView; null when there are no arguments or no
     * such key.
     */
    public ProductModel product;
    public HashMap cachedViews;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        EditText editText;
        TextInputLayout field;
        // Runs after onCreateView, so product is already read and findCachedView can reach the
        // inflated layout.
        super.onActivityCreated(savedInstanceState);
        field = (TextInputLayout)this.findCachedView(R.id.id_field);
        editText = field.getEditText();
        Object value;
        if (editText != null) {
            ProductModel current = this.product;
            if (current != null) {
                value = current.getId();
            } else {
                value = null;
            }

            // The id is cast straight to CharSequence, so getId must return text at runtime; with
            // no product the field gets null, which a TextView shows as empty.
            editText.setText((CharSequence)value);
        }

        field = (TextInputLayout)this.findCachedView(R.id.name_field);
        editText = field.getEditText();
        if (editText != null) {
            ProductModel current = this.product;
            Object nameValue;
            if (current != null) {
                nameValue = current.getName();
            } else {
                nameValue = null;
            }

            // The name goes in the same way as the id, cast directly with no conversion.
            editText.setText((CharSequence)nameValue);
        }

        field = (TextInputLayout)this.findCachedView(R.id.wholesale_field);
        editText = field.getEditText();
        if (editText != null) {
            ProductModel current = this.product;
            if (current != null) {
                value = current.getWholesale();
            } else {
                value = null;
            }

            // Wholesale is converted with String.valueOf, so whatever getWholesale returns is
            // shown through its string form, e.g. a value of 12.5 appears as 12.5.
            editText.setText((CharSequence)String.valueOf(value));
        }

        field = (TextInputLayout)this.findCachedView(R.id.retail_field);
        editText = field.getEditText();
        if (editText != null) {
            ProductModel current = this.product;
            if (current != null) {
                value = current.getRetail();
            } else {
                value = null;
            }

            // Retail is converted the same way as wholesale.
            editText.setText((CharSequence)String.valueOf(value));
        }

        ((MaterialButton)this.findCachedView(R.id.save_btn)).setOnClickListener(new app.ui.sheet.EditProductClickHandler(0, this));
        ((ImageButton)this.findCachedView(R.id.back_btn)).setOnClickListener(new app.ui.sheet.EditProductClickHandler(1, this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(0, R.style.DialogStyle);
        // Re-created after the screen was: it has lost its listener and the screen's own sheet
        // is another one, so it closes and opens again from its button.
        if (savedInstanceState != null) {
            this.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = this.getArguments();
        this.product = arguments != null ? (ProductModel)arguments.getParcelable("parcelableExtraObject") : null;
        View v = inflater.inflate(R.layout.bottomsheet_edit_product, container, false);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views of the destroyed layout makes a later view hierarchy be
        // searched afresh instead of returning detached views.
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    // Looks up a view of this sheet by id, caching the result until the view is destroyed.
    public View findCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(id);
        if (view == null) {
            View root = this.getView();
            // getView is null before onCreateView returns and after the view is destroyed, and the
            // caller then gets null.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.cachedViews.put(id, view);
        }
        return view;
    }

    public EditProductSheet(EditProductSheet.Listener listener) {
        super();
        this.listener = listener;
    }

    // For the fragment manager, which re-creates a sheet left open; onCreate closes that one.
    public EditProductSheet() {
        this(null);
    }

    public interface Listener {
        void onSaveProduct(TextInputLayout idField, TextInputLayout nameField, TextInputLayout wholesaleField, TextInputLayout retailField);

        void onBackEdit();
    }
}
