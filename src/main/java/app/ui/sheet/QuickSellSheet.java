/*
 * Runs one bottom-sheet form in three modes: adding an item to a list, selling a product, or
 * selling one size of a product. The user's input goes to a listener chosen by mode. mode and
 * fixedPriceEnabled are fixed at construction. onViewCreated relabels the sell button and hides
 * the fields a mode does not use, and onActivityCreated attaches QuickSellClickHandler instances
 * that route clicks by action and mode. The listeners are public fields the caller sets after
 * construction, and modes 1 and 2 take their product and size from the fragment arguments.
 */
package app.ui.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SizeModel;

public final class QuickSellSheet extends BottomSheetDialogFragment {
    // 0 = add to the list, 1 = sell a product, 2 = sell a size of a product
    public final int mode;
    /**
     * When false, onViewCreated hides the fixed price field whatever the mode.
     */
    public final boolean fixedPriceEnabled;
    /**
     * Only the listener that matches mode is ever called; the caller assigns it after
     * construction, and while it is null that mode's buttons ignore taps.
     */
    public QuickSellSheet.AddListener addListener;
    public QuickSellSheet.SellListener sellListener;
    public QuickSellSheet.ModeListener quickSellListener;
    public HashMap cachedViews;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The scan card gets a handler only in mode 0; in other modes tapping it triggers nothing
        // from this class.
        if(this.mode == 0) {
            ((MaterialCardView)this.findCachedView(R.id.scan_qr_card)).setOnClickListener(new QuickSellClickHandler(0, this));
        }

        ((MaterialButton)this.findCachedView(R.id.sell_btn)).setOnClickListener(new QuickSellClickHandler(1, this));
        ((ImageButton)this.findCachedView(R.id.back_btn)).setOnClickListener(new QuickSellClickHandler(2, this));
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
        View v = inflater.inflate(R.layout.bottomsheet_quick_sell, container, false);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views of the destroyed layout makes a later view hierarchy be
        // searched afresh instead of returning detached views.
        if(this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every mode starts from the same layout and hides what it does not use: mode 0 hides
        // nothing, mode 1 hides the id layout, and mode 2 also hides the size field. A mode
        // outside 0 to 2 changes nothing here, so the button keeps the layout's own label.
        switch(this.mode) {
            case 0:
                MaterialButton sellButton = (MaterialButton)this.findCachedView(R.id.sell_btn);
                sellButton.setText(this.getResources().getString(R.string.add_to_the_list));
                break;
            case 1:
                sellButton = (MaterialButton)this.findCachedView(R.id.sell_btn);
                sellButton.setText(this.getResources().getString(R.string.sell));
                ConstraintLayout idLayout = (ConstraintLayout)this.findCachedView(R.id.id_layout);
                idLayout.setVisibility(8);
                break;
            case 2:
                sellButton = (MaterialButton)this.findCachedView(R.id.sell_btn);
                sellButton.setText(this.getResources().getString(R.string.sell));
                idLayout = (ConstraintLayout)this.findCachedView(R.id.id_layout);
                idLayout.setVisibility(8);
                TextInputLayout sizeField = (TextInputLayout)this.findCachedView(R.id.size_field);
                sizeField.setVisibility(8);
        }

        // Checked after the mode switch and independent of it, so the field is hidden in any mode
        // when fixed price is disabled.
        if(!this.fixedPriceEnabled) {
            TextInputLayout fixedPriceField = (TextInputLayout)this.findCachedView(R.id.fixed_price_field);
            fixedPriceField.setVisibility(8);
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

    /**
     * Takes no listener; the one for this mode has to be assigned to its field before the user
     * acts, or the sheet's buttons do nothing.
     */
    public QuickSellSheet(int mode, boolean fixedPriceEnabled) {
        this.mode = mode;
        this.fixedPriceEnabled = fixedPriceEnabled;
    }

    // For the fragment manager, which re-creates a sheet left open; onCreate closes that one.
    public QuickSellSheet() {
        this(0, false);
    }

    public interface ModeListener {
        void onQuickSell(Button sellButton, TextInputLayout quantityField, TextInputLayout fixedPriceField, ProductModel product, SizeModel size);

        void onCancelQuickSell();
    }

    public interface SellListener {
        void onSell(Button sellButton, TextInputLayout sizeField, TextInputLayout quantityField, TextInputLayout fixedPriceField, ProductModel product);

        void onCancelSell();
    }

    public interface AddListener {
        void onAddItem(Button sellButton, TextInputLayout idField, TextInputLayout sizeField, TextInputLayout quantityField, TextInputLayout fixedPriceField);

        void onCancelAdd();

        void onScanQr();
    }
}
