package app.ui.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import xyz.valnelix.stockxpro.R;

/**
 * Bottom sheet for entering a size and a quantity. Button clicks go to the listener given at
 * construction.
 */
public final class AddSizeSheet extends BottomSheetDialogFragment {
    /**
     * Maps view ids to views of the current view hierarchy. It is emptied in onDestroyView.
     */
    public HashMap cachedViews;
    public final AddSizeSheet.Listener listener;

    /**
     * Runs after the view exists, so findCachedView can resolve the buttons here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MaterialButton) this.findCachedView(R.id.add_btn)).setOnClickListener(new app.ui.sheet.AddSizeClickHandler(0, this));
        ((ImageButton) this.findCachedView(R.id.back_btn)).setOnClickListener(new app.ui.sheet.AddSizeClickHandler(1, this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 keeps the normal dialog style, and DialogStyle supplies the theme.
        this.setStyle(0, R.style.DialogStyle);
        // Re-created after the screen was: it has lost its listener and the screen's own sheet
        // is another one, so it closes and opens again from its button.
        if (savedInstanceState != null) {
            this.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheet_add_size, container, false);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy. Keeping them would hand stale views to a
        // recreated one.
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
            // Before the view exists, or after it is destroyed, this returns null and caches
            // nothing.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result is cached, but a null entry reads as a miss, so it is looked up again.
            this.cachedViews.put(id, view);
        }
        return view;
    }

    public AddSizeSheet(AddSizeSheet.Listener listener) {
        super();
        this.listener = listener;
    }

    // For the fragment manager, which re-creates a sheet left open; onCreate closes that one.
    public AddSizeSheet() {
        this(null);
    }

    public interface Listener {
        void onSubmit(TextInputLayout sizeField, TextInputLayout quantityField);

        void onBack2();
    }
}
