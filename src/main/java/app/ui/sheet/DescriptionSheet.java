/*
 * Shows a text passed in the fragment arguments in a bottom sheet, lets the user edit it, and
 * reports a save or a back press to the listener given at construction. onCreateView reads the
 * text into description, and onActivityCreated shows it and wires the buttons. The edit button
 * swaps the read-only text for an input field and only then wires the save button. Every view is
 * reached through findCachedView, whose per-id cache onDestroyView empties.
 */
package app.ui.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import xyz.valnelix.stockxpro.R;

public final class DescriptionSheet extends BottomSheetDialogFragment {
    /**
     * Read from the arguments in onCreateView, so it is null when there are no arguments or no
     * such key; it is both the shown text and the starting value of the edit field.
     */
    public String description;
    public HashMap cachedViews;
    public final DescriptionSheet.Listener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so description is already set and findCachedView has a root
        // view to search.
        TextView descriptionText = (TextView)this.findCachedView(R.id.description_t);
        descriptionText.setText((CharSequence)this.description);
        ((ImageButton)this.findCachedView(R.id.edit_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText editText = ((TextInputLayout)DescriptionSheet.this.findCachedView(R.id.description_field)).getEditText();
                // getEditText is null for a TextInputLayout with no EditText child, and then the
                // field is left untouched.
                if (editText != null) {
                    editText.setText((CharSequence)DescriptionSheet.this.description);
                }

                TextView descriptionView = (TextView)DescriptionSheet.this.findCachedView(R.id.description_t);
                // Hides the text and the edit button (GONE, so they take no space) and shows the
                // edit layout in their place.
                descriptionView.setVisibility(8);
                ImageButton editButton = (ImageButton)DescriptionSheet.this.findCachedView(R.id.edit_btn);
                editButton.setVisibility(8);
                LinearLayout editLayout = (LinearLayout)DescriptionSheet.this.findCachedView(R.id.edit_layout);
                editLayout.setVisibility(0);
                ((MaterialButton)DescriptionSheet.this.findCachedView(R.id.save_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        DescriptionSheet.Listener listener = DescriptionSheet.this.listener;
                        EditText descriptionEdit = ((TextInputLayout)DescriptionSheet.this.findCachedView(R.id.description_field)).getEditText();
                        // The field text is stripped of surrounding whitespace before it reaches
                        // the listener, so "  new text \n" is passed as "new text".
                        listener.onSaveDescription(kotlin.text.StringsKt.trim(String.valueOf(descriptionEdit != null ? descriptionEdit.getText() : null)).toString());
                    }
                });
            }
        });
        ((ImageButton)this.findCachedView(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DescriptionSheet.this.listener.onBackDescription();
            }
        });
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
        String text;
        if (arguments != null) {
            text = arguments.getString("parcelableExtraObject");
        } else {
            text = null;
        }

        this.description = text;
        View v = inflater.inflate(R.layout.bottomsheet_description, container, false);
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
            // getView is null before onCreateView returns and after the view is destroyed, and the
            // caller then gets null.
            View root = this.getView();
            if (root == null) {
                return null;
            }
            // An id absent from the layout stores null, which the next get also returns, so that
            // id is searched again on each call.
            view = root.findViewById(id);
            this.cachedViews.put(id, view);
        }
        return view;
    }

    public DescriptionSheet(DescriptionSheet.Listener listener) {
        super();
        this.listener = listener;
    }

    // For the fragment manager, which re-creates a sheet left open; onCreate closes that one.
    public DescriptionSheet() {
        this(null);
    }

    public interface Listener {
        void onSaveDescription(String description);

        void onBackDescription();
    }
}
