/*
 * Shows one size record of a product and lets the user change its quantity, rename it or delete
 * it. onCreate reads the size and its product from the launching intent's parcelable extras and
 * gets one view model for each. It must run first, because every handler reads and changes those
 * objects in place. The quantity dialogs add or subtract the same amount on both the size and the
 * product, save both through their view models and return the updated product as the activity
 * result. Deleting first removes the size's whole quantity from the product, then deletes the size
 * and closes the screen.
 */
package xyz.valnelix.stockxpro.activity.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.product.dao.ProductViewModel;
import app.size.cache.SizeRepository;
import app.size.cache.SizeViewModel;
import app.format.FormatUtils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SizeModel;

/**
 * ['Size' model screen]
 * Displays 'Size' model details
 * Allow user to change its name, increment and decrement its quantity
 * Allow user to delete it
 */

public final class Size extends AppCompatActivity {

    /**
     * Set in onCreate; used to save size changes, to look up a clashing name by product id, and,
     * through its repository, to delete the size.
     */
    public SizeViewModel sizeViewModel;
    public ProductViewModel productViewModel;
    /**
     * Filled from intent extras in onCreate and changed in place by every handler before being
     * saved, so the screen, the database and the returned result all read the same objects.
     */
    public SizeModel size;
    public ProductModel product;

    /**
     * Fills every text view from the two extras; it runs before any click handler can fire.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_size);

        // receive parcelable extra
        size = getIntent().getParcelableExtra("parcelableExtraObject");
        // The caller must pass both extras; size is used below without a null check (getQuantity,
        // getSold, getTimestamp), so only the id and name lines tolerate a missing object.
        product = getIntent().getParcelableExtra("parcelable2ExtraObject");

        // view model
        sizeViewModel = new ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
        ).get(SizeViewModel.class);
        // Both view models come from the application-scoped AndroidViewModelFactory and are kept
        // by this activity's ViewModelProvider, so a configuration change reuses the same
        // instances.
        productViewModel = new ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
        ).get(ProductViewModel.class);

        // fill fields
        ((TextView) findViewById(R.id.id_t)).setText(product != null ? product.getId() : null);
        ((TextView) findViewById(R.id.product_name_t)).setText(product != null ? product.getName() : null);
        ((TextView) findViewById(R.id.name_t)).setText(size != null ? size.getName() : null);
        ((TextView) findViewById(R.id.quantity_t)).setText(FormatUtils.formatQuantity(size.getQuantity()));
        ((TextView) findViewById(R.id.sold_t)).setText(FormatUtils.formatQuantity(size.getSold()));
        // formatting timestamp
        String timestamp = size.getTimestamp();
        Resources resources = getResources();
        // Throws at once if getResources returned null, before formatTimestamp receives it.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resources, "resources");
        ((TextView) findViewById(R.id.timestamp_t)).setText(FormatUtils.formatTimestamp(timestamp, resources));
    }

    /**
     * Each close runs through here, including the one after a delete, so the fade_in and
     * slide_down pair always replaces the default exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
    }

    // decrement quantity
    public final void onDecrement(@NotNull View view) {
        // Builds a dialog from the shared text-input layout; confirming subtracts the typed amount
        // from both the size and the product.
        Intrinsics.checkNotNullParameter(view, "view");

        // The same dialog_text_input layout serves all three input dialogs, and each caller fills
        // in its header, body, hint and button texts. A null parent means the layout's root params
        // are not applied.
        final View v = getLayoutInflater().inflate(R.layout.dialog_text_input, null);

        // text
        TextView textView = (TextView) v.findViewById(R.id.header_t);
        Intrinsics.checkNotNullExpressionValue(textView, "v.header_t");
        textView.setText(getResources().getString(R.string.wanna_decrement));

        TextView textView1 = (TextView) v.findViewById(R.id.body_t);
        Intrinsics.checkNotNullExpressionValue(textView1, "v.body_t");
        textView1.setText(getResources().getString(R.string.size_decrement));

        TextInputLayout textInputLayout = (TextInputLayout) v.findViewById(R.id.input_field);
        Intrinsics.checkNotNullExpressionValue(textInputLayout, "v.input_field");
        textInputLayout.setHint(getResources().getString(R.string.quantity));

        ((MaterialButton) v.findViewById(R.id.negative_btn)).setText(getResources().getString(R.string.cancel));

        ((MaterialButton) v.findViewById(R.id.positive_btn)).setText(getResources().getString(R.string.change));

        // build the decrement dialog
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
        dialogBuilder.setView(v);
        // The buttons belong to the custom view, not to the dialog, so nothing closes it on a tap;
        // each listener below must call dismiss itself.
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // cancel listener
        ((MaterialButton) v.findViewById(R.id.negative_btn)).setOnClickListener(new Size.DismissDecrementDialogListener(dialog));

        // confirm listener
        ((MaterialButton) v.findViewById(R.id.positive_btn)).setOnClickListener(new View.OnClickListener() {
            // Validates, applies the decrement, refreshes the screen and sets the result, in that
            // order; the dialog stays open whenever validation fails.
            @Override
            public final void onClick(View it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Disabled while this runs so a second tap cannot apply the change twice; every
                // early return turns it back on.
                it.setEnabled(false);
                TextInputLayout inputField = (TextInputLayout) v.findViewById(R.id.input_field);
                Intrinsics.checkNotNullExpressionValue(inputField, "v.input_field");
                // Clears the error from an earlier failed attempt before checking again.
                inputField.setError((CharSequence) null);
                TextInputLayout focusField = (TextInputLayout) v.findViewById(R.id.input_field);
                Intrinsics.checkNotNullExpressionValue(focusField, "v.input_field");
                focusField.clearFocus();
                TextInputLayout textField = (TextInputLayout) v.findViewById(R.id.input_field);
                Intrinsics.checkNotNullExpressionValue(textField, "v.input_field");
                EditText editText = textField.getEditText();
                Editable inputText = editText != null ? editText.getText() : null;
                // Surrounding whitespace is trimmed, so " 5 " becomes "5" and a field of only
                // spaces counts as empty.
                String amount = StringsKt.trim(String.valueOf(inputText)).toString();
                // check input field
                if (amount.length() == 0) {
                    TextInputLayout errorField = (TextInputLayout) v.findViewById(R.id.input_field);
                    Intrinsics.checkNotNullExpressionValue(errorField, "v.input_field");
                    errorField.setError(Size.this.getResources().getString(R.string.field_error));
                    TextInputLayout requestField = (TextInputLayout) v.findViewById(R.id.input_field);
                    Intrinsics.checkNotNullExpressionValue(requestField, "v.input_field");
                    requestField.requestFocus();
                    it.setEnabled(true);
                    return;
                }

                // check quantity
                long decrement = Long.parseLong(amount);
                Intrinsics.checkNotNull(size);
                // Rejects amounts above the stored quantity, so this path never drives the size
                // below zero. An amount equal to the quantity is allowed: with quantity 5,
                // entering 5 leaves 0.
                if (decrement > size.getQuantity()) {
                    TextInputLayout errorField = (TextInputLayout) v.findViewById(R.id.input_field);
                    Intrinsics.checkNotNullExpressionValue(errorField, "v.input_field");
                    errorField.setError(Size.this.getResources().getString(R.string.quantity_exceed));
                    TextInputLayout requestField = (TextInputLayout) v.findViewById(R.id.input_field);
                    Intrinsics.checkNotNullExpressionValue(requestField, "v.input_field");
                    requestField.requestFocus();
                    it.setEnabled(true);
                    return;
                }

                // decrement size
                SizeModel currentSize = size;
                Intrinsics.checkNotNull(currentSize);
                // The amount is parsed again here rather than reusing decrement; both give the
                // same value.
                currentSize.setQuantity(currentSize.getQuantity() - Long.parseLong(amount));
                // Saves the changed size before the product, so the two writes happen one after
                // the other.
                sizeViewModel.updateSize(size);

                // decrement product
                Intrinsics.checkNotNull(product);
                // The product moves by the same amount as the size: product 20 and size 5,
                // decrement 3, gives size 2 and product 17.
                product.setQuantity(product.getQuantity() - Long.parseLong(amount));
                productViewModel.updateProduct(product);

                // update quantity on screen
                View quantityView = Size.this.findViewById(R.id.quantity_t);
                TextView quantityText = (TextView) quantityView;
                Intrinsics.checkNotNullExpressionValue(quantityText, "quantity_t");
                SizeModel updatedSize = size;
                Intrinsics.checkNotNull(updatedSize);
                long quantity = updatedSize.getQuantity();
                // Groups digits with a space, e.g. 1234567 becomes "1 234 567". A long has no
                // fraction, so ".##" adds nothing. The other symbols come from the default locale.
                DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
                Intrinsics.checkNotNullExpressionValue(symbols, "symbols");
                char separator = ' ';
                symbols.setGroupingSeparator(separator);
                DecimalFormat formatter = new DecimalFormat("###,###.##", symbols);
                String text = formatter.format(quantity);
                Intrinsics.checkNotNullExpressionValue(text, "formatter.format(number)");
                quantityText.setText(text);

                // set result
                Intent resultIntent = new Intent()
                        .putExtra("parcelableExtraObject", product);
                // The caller gets the updated product under "parcelableExtraObject" with
                // RESULT_OK. Each confirmed change sets it again, and the last one wins.
                setResult(RESULT_OK, resultIntent);

                // dismiss dialog
                dialog.dismiss();
            }
        });
    }

    // increment quantity
    public final void onIncrement(@NotNull View view) {
        // Same dialog flow as onDecrement, but adds the amount and has no upper-bound check.
        Intrinsics.checkNotNullParameter(view, "view");

        final View v = getLayoutInflater().inflate(R.layout.dialog_text_input, null);

        // text
        TextView textView = (TextView) v.findViewById(R.id.header_t);
        Intrinsics.checkNotNullExpressionValue(textView, "v.header_t");
        textView.setText(getResources().getString(R.string.wanna_increment));

        TextView textView1 = (TextView) v.findViewById(R.id.body_t);
        Intrinsics.checkNotNullExpressionValue(textView1, "v.body_t");
        textView1.setText(getResources().getString(R.string.size_increment));

        TextInputLayout textInputLayout = (TextInputLayout) v.findViewById(R.id.input_field);
        Intrinsics.checkNotNullExpressionValue(textInputLayout, "v.input_field");
        textInputLayout.setHint(getResources().getString(R.string.quantity));

        ((MaterialButton) v.findViewById(R.id.negative_btn)).setText(getResources().getString(R.string.cancel));

        ((MaterialButton) v.findViewById(R.id.positive_btn)).setText(getResources().getString(R.string.change));

        // build the increment dialog
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
        dialogBuilder.setView(v);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // cancel listener
        ((MaterialButton) v.findViewById(R.id.negative_btn)).setOnClickListener(new Size.DismissIncrementDialogListener(dialog));

        // confirm listener
        ((MaterialButton) v.findViewById(R.id.positive_btn)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Disabled for the same reason as in onDecrement; the empty-field return
                // re-enables it.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                it.setEnabled(false);
                TextInputLayout inputField = (TextInputLayout) v.findViewById(R.id.input_field);
                Intrinsics.checkNotNullExpressionValue(inputField, "v.input_field");
                // Removes the error left by an earlier empty submit.
                inputField.setError((CharSequence) null);
                TextInputLayout focusField = (TextInputLayout) v.findViewById(R.id.input_field);
                Intrinsics.checkNotNullExpressionValue(focusField, "v.input_field");
                focusField.clearFocus();
                TextInputLayout textField = (TextInputLayout) v.findViewById(R.id.input_field);
                Intrinsics.checkNotNullExpressionValue(textField, "v.input_field");
                EditText editText = textField.getEditText();
                Editable inputText = editText != null ? editText.getText() : null;
                // Trimmed the same way as in onDecrement, so whitespace-only input is rejected
                // below.
                String amount = StringsKt.trim(String.valueOf(inputText)).toString();
                // check input field
                if (amount.length() == 0) {
                    TextInputLayout errorField = (TextInputLayout) v.findViewById(R.id.input_field);
                    Intrinsics.checkNotNullExpressionValue(errorField, "v.input_field");
                    errorField.setError(Size.this.getResources().getString(R.string.field_error));
                    TextInputLayout requestField = (TextInputLayout) v.findViewById(R.id.input_field);
                    Intrinsics.checkNotNullExpressionValue(requestField, "v.input_field");
                    requestField.requestFocus();
                    it.setEnabled(true);
                    return;
                }

                // increment size
                SizeModel currentSize = size;
                Intrinsics.checkNotNull(currentSize);
                // With size 2, entering 10 gives 12.
                currentSize.setQuantity(currentSize.getQuantity() + Long.parseLong(amount));
                sizeViewModel.updateSize(size);

                // increment product
                Intrinsics.checkNotNull(product);
                // The product grows by the same amount, e.g. product 17 becomes 27 after adding
                // 10.
                product.setQuantity(product.getQuantity() + Long.parseLong(amount));
                productViewModel.updateProduct(product);

                // update quantity on screen
                View quantityView = Size.this.findViewById(R.id.quantity_t);
                TextView quantityText = (TextView) quantityView;
                Intrinsics.checkNotNullExpressionValue(quantityText, "quantity_t");
                SizeModel updatedSize = size;
                Intrinsics.checkNotNull(updatedSize);
                long quantity = updatedSize.getQuantity();
                // Same space-grouped format as the decrement path, so both show e.g. "1 234".
                DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
                Intrinsics.checkNotNullExpressionValue(symbols, "symbols");
                char separator = ' ';
                symbols.setGroupingSeparator(separator);
                DecimalFormat formatter = new DecimalFormat("###,###.##", symbols);
                String text = formatter.format(quantity);
                Intrinsics.checkNotNullExpressionValue(text, "formatter.format(number)");
                quantityText.setText(text);

                // set result
                Intent resultIntent = new Intent()
                        .putExtra("parcelableExtraObject", product);
                // Returns the updated product as in the decrement path.
                setResult(RESULT_OK, resultIntent);

                // dismiss dialog
                dialog.dismiss();
            }
        });
    }

    // change size name
    public final void onChange(@NotNull View view) {
        // Renames the size after checking that the product has no other size with that name;
        // quantities and the activity result are left unchanged.
        Intrinsics.checkNotNullParameter(view, "view");

        final View v = getLayoutInflater().inflate(R.layout.dialog_text_input, null);

        // text
        TextView textView = (TextView) v.findViewById(R.id.header_t);
        Intrinsics.checkNotNullExpressionValue(textView, "v.header_t");
        textView.setText(getResources().getString(R.string.wanna_change_name));

        TextView textView1 = (TextView) v.findViewById(R.id.body_t);
        Intrinsics.checkNotNullExpressionValue(textView1, "v.body_t");
        // The rename prompt has no body text, so the view is removed from the layout rather than
        // left blank.
        textView1.setVisibility(View.GONE);

        TextInputLayout textInputLayout = (TextInputLayout) v.findViewById(R.id.input_field);
        Intrinsics.checkNotNullExpressionValue(textInputLayout, "v.input_field");
        // Only this dialog uses the new_name hint; the quantity dialogs show the quantity hint in
        // the same field.
        textInputLayout.setHint(getResources().getString(R.string.new_name));

        TextInputLayout textInputLayout1 = (TextInputLayout) v.findViewById(R.id.input_field);
        Intrinsics.checkNotNullExpressionValue(textInputLayout1, "v.input_field");
        EditText editText = textInputLayout1.getEditText();
        if (editText != null) {
            // Replaces whatever input type the shared layout sets, so the keyboard offers letters
            // for a name.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        ((MaterialButton) v.findViewById(R.id.negative_btn)).setText(getResources().getString(R.string.cancel));

        ((MaterialButton) v.findViewById(R.id.positive_btn)).setText(getResources().getString(R.string.change));

        // build the change name dialog
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
        dialogBuilder.setView(v);
        final AlertDialog dialog = dialogBuilder.create();
        // As in the quantity dialogs, the custom buttons do not close the dialog on their own.
        dialog.show();

        // cancel listener
        ((MaterialButton) v.findViewById(R.id.negative_btn)).setOnClickListener(new Size.DismissChangeDialogListener(dialog));

        // confirm listener
        ((MaterialButton) v.findViewById(R.id.positive_btn)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Blocks repeat taps; each rejected case below turns the button back on before
                // returning.
                it.setEnabled(false);
                TextInputLayout textInputLayout2 = (TextInputLayout) v.findViewById(R.id.input_field);
                Intrinsics.checkNotNullExpressionValue(textInputLayout2, "v.input_field");
                // Clears a previous empty-name or duplicate-name error.
                textInputLayout2.setError((CharSequence) null);
                TextInputLayout focusField = (TextInputLayout) v.findViewById(R.id.input_field);
                Intrinsics.checkNotNullExpressionValue(focusField, "v.input_field");
                focusField.clearFocus();
                TextInputLayout input = (TextInputLayout) v.findViewById(R.id.input_field);
                Intrinsics.checkNotNullExpressionValue(input, "v.input_field");
                EditText inputEditText = input.getEditText();
                Editable data = inputEditText != null ? inputEditText.getText() : null;
                // Trimmed, so leading and trailing spaces are never stored in the name.
                String name = StringsKt.trim(String.valueOf(data)).toString();
                // check input field
                if (name.length() == 0) {
                    TextInputLayout field = (TextInputLayout) v.findViewById(R.id.input_field);
                    Intrinsics.checkNotNullExpressionValue(field, "v.input_field");
                    field.setError(Size.this.getResources().getString(R.string.field_error));
                    TextInputLayout requestField = (TextInputLayout) v.findViewById(R.id.input_field);
                    Intrinsics.checkNotNullExpressionValue(requestField, "v.input_field");
                    requestField.requestFocus();
                    it.setEnabled(true);
                    return;
                }

                // check if size already exist
                SizeViewModel viewModel = sizeViewModel;
                ProductModel currentProduct = product;
                Intrinsics.checkNotNull(currentProduct);
                // The product must have a database id; the lookup is keyed on it together with the
                // new name.
                Long productId = currentProduct.get_id();
                Intrinsics.checkNotNull(productId);
                // getSize returns its result directly, and any non-null match counts as a clash.
                SizeModel existingSize = viewModel.getSize(productId, name);
                if (existingSize != null) {
                    TextInputLayout errorField = (TextInputLayout) v.findViewById(R.id.input_field);
                    Intrinsics.checkNotNullExpressionValue(errorField, "v.input_field");
                    errorField.setError(Size.this.getResources().getString(R.string.already_size));
                    TextInputLayout requestField = (TextInputLayout) v.findViewById(R.id.input_field);
                    Intrinsics.checkNotNullExpressionValue(requestField, "v.input_field");
                    requestField.requestFocus();
                    it.setEnabled(true);
                    return;
                }

                // change size name
                if (size != null) {
                    // The name is changed on the shared size object first, so the save and the
                    // screen refresh below read the same value.
                    size.setName(name);
                }
                SizeViewModel updateViewModel = sizeViewModel;
                SizeModel currentSize = size;
                Intrinsics.checkNotNull(currentSize);
                // Persists the renamed size; the product record is not touched.
                updateViewModel.updateSize(currentSize);

                // update name on screen
                View nameView = Size.this.findViewById(R.id.name_t);
                TextView nameText = (TextView) nameView;
                Intrinsics.checkNotNullExpressionValue(nameText, "name_t");
                String newName;
                if (size != null) {
                    newName = size.getName();
                } else {
                    newName = null;
                }
                // Shows the name read back from the size object instead of the typed string; the
                // two are equal after setName.
                nameText.setText(newName);

                // The dialog closes only after the name has been saved and shown.
                dialog.dismiss();
            }
        });
    }

    // delete size
    public final void onDelete(@NotNull View view) {
        // Asks for confirmation. On confirm it removes the size's whole quantity from the product,
        // deletes the size, saves the product, sets the result and closes the screen.
        Intrinsics.checkNotNullParameter(view, "view");

        // build delete size dialog
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
        dialogBuilder.setMessage(R.string.wanna_delete_size);
        // An AlertDialog button closes its dialog after the listener runs, so an empty listener is
        // enough for cancel.
        dialogBuilder.setNegativeButton(R.string.cancel, Size.NoOpDialogListener.INSTANCE);
        dialogBuilder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int i) {

                // decrement product
                ProductModel currentProduct = product;
                Intrinsics.checkNotNull(currentProduct);
                long productQuantity = currentProduct.getQuantity();
                Intrinsics.checkNotNull(size);
                // The product loses the size's entire remaining quantity before the size is
                // deleted, e.g. product 15 with a size of 2 becomes 13.
                currentProduct.setQuantity(productQuantity - size.getQuantity());

                // delete size in the background
                SizeViewModel viewModel = sizeViewModel;
                SizeModel currentSize = size;
                Intrinsics.checkNotNull(currentSize);
                SizeRepository repository = viewModel.repository;
                // Deletes through the repository's dao with DeleteSizeTask rather than through a
                // view model method.
                new SizeRepository.DeleteSizeTask(repository.dao).execute(currentSize);

                // update product within database
                ProductViewModel productModel = productViewModel;
                ProductModel updatedProduct = product;
                Intrinsics.checkNotNull(updatedProduct);
                // Saves the reduced product quantity computed above.
                productModel.updateProduct(updatedProduct);

                // set result
                Intent resultIntent = new Intent()
                        .putExtra("parcelableExtraObject", product);
                // The result is set before finish so the caller receives the reduced product.
                setResult(RESULT_OK, resultIntent);

                // finish activity
                Size.this.finish();
            }
        });
        // Unlike the input dialogs, this one uses the builder's own message and buttons, so
        // nothing needs to be inflated.
        dialogBuilder.show();
    }

    // navigate back
    public final void onBack(@NotNull View view) {
        // Routes an on-screen back control through the same path as the system back action.
        Intrinsics.checkNotNullParameter(view, "view");

        onBackPressed();
    }

    // dismiss decrement dialog listener
    private static final class DismissDecrementDialogListener implements View.OnClickListener {
        /**
         * Keeps only the dialog to close; the three dismiss classes are identical apart from their
         * names.
         */
        DismissDecrementDialogListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        private final AlertDialog dialog;

        @Override
        public final void onClick(View view) {
            // Closes the decrement dialog without changing the size or the product.
            dialog.dismiss();
        }
    }

    // dismiss increment dialog listener
    private static final class DismissIncrementDialogListener implements View.OnClickListener {
        /**
         * Holds the increment dialog passed in by onIncrement.
         */
        DismissIncrementDialogListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        private final AlertDialog dialog;

        @Override
        public final void onClick(View view) {
            // Closes the increment dialog without changing the size or the product.
            dialog.dismiss();
        }
    }

    // dismiss change size dialog listener
    private static final class DismissChangeDialogListener implements View.OnClickListener {
        /**
         * Holds the rename dialog passed in by onChange.
         */
        DismissChangeDialogListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        private final AlertDialog dialog;

        @Override
        public final void onClick(View view) {
            // Closes the rename dialog; the name on screen and in storage stays as it was.
            dialog.dismiss();
        }
    }

    // no op
    private static final class NoOpDialogListener implements DialogInterface.OnClickListener {
        /**
         * Created only once, by the static initializer below; callers use INSTANCE.
         */
        NoOpDialogListener() {}

        public static final NoOpDialogListener INSTANCE;

        /**
         * Does nothing; the dialog closes itself after a builder button is clicked.
         */
        public final void onClick(DialogInterface dialogInterface, int i) {
        }

        static {
            // Creates the single shared instance when the class is first initialized.
            NoOpDialogListener thisObject = new NoOpDialogListener();
            INSTANCE = thisObject;
        }
    }

}
