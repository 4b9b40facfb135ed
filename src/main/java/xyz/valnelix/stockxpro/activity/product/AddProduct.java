/*
 * Screen for adding a product: it reads an id, name, wholesale price, retail price and description
 * from five input layouts, checks them, and stores a new product through the view model's
 * repository before closing. onCreate must run first, because it sets productViewModel, which
 * onSave reads both for the duplicate-id check and for the insert. Every view lookup goes through
 * findViewCached, which keeps each found view in hashMap. Closing, whether by saving or by going
 * back, ends in the overridden finish so that its exit animation plays.
 */
package xyz.valnelix.stockxpro.activity.product;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.product.dao.ProductRepository;
import app.product.dao.ProductViewModel;
import app.format.FormatUtils;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;

public final class AddProduct extends AppCompatActivity {
    public ProductViewModel productViewModel;
    /**
     * Created on first use by findViewCached; maps a view id, boxed as an Integer, to the view
     * found for it.
     */
    public HashMap hashMap;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the transition replaces the default one for this
        // closing.
        this.overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
    }

    public final void onBack(View view) {
        // Goes through the dispatcher so any registered back callbacks run first; without one, the
        // default back handling closes the activity through finish.
        this.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_product);
        Application application = this.getApplication();
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        ViewModelStore viewModelStore = this.getViewModelStore();
        String canonicalName = ProductViewModel.class.getCanonicalName();
        // getCanonicalName returns null only for local and anonymous classes, which a named,
        // imported class such as this one is not.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        } else {
            // Looks up or creates the view model under the provider's default key
            Class<ProductViewModel> modelClass = ProductViewModel.class;
            // Because the instance lives in this activity's ViewModelStore, a recreated activity,
            // for example after rotation, gets the same view model back.
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            ViewModel viewModel = new ViewModelProvider(viewModelStore, factory).get(key, modelClass);

            this.productViewModel = (ProductViewModel) viewModel;
        }
    }

    public final void onSave(View view) {
        TextInputLayout field = (TextInputLayout) this.findViewCached(R.id.id_field);
        // Earlier errors are cleared first so that, after this run, only the field with the newly
        // found problem shows one.
        field.setError((CharSequence) null);
        field = (TextInputLayout) this.findViewCached(R.id.name_field);
        field.setError((CharSequence) null);
        field = (TextInputLayout) this.findViewCached(R.id.wholesale_field);
        field.setError((CharSequence) null);
        field = (TextInputLayout) this.findViewCached(R.id.retail_field);
        field.setError((CharSequence) null);
        field = (TextInputLayout) this.findViewCached(R.id.description_field);
        field.setError((CharSequence) null);
        ((TextInputLayout) this.findViewCached(R.id.id_field)).clearFocus();
        ((TextInputLayout) this.findViewCached(R.id.name_field)).clearFocus();
        ((TextInputLayout) this.findViewCached(R.id.wholesale_field)).clearFocus();
        ((TextInputLayout) this.findViewCached(R.id.retail_field)).clearFocus();
        ((TextInputLayout) this.findViewCached(R.id.description_field)).clearFocus();
        field = (TextInputLayout) this.findViewCached(R.id.id_field);
        EditText tempView = field.getEditText();
        // Surrounding whitespace is trimmed, so a field holding only spaces counts as empty in the
        // checks below.
        String id = StringsKt.trim(String.valueOf(tempView != null ? tempView.getText() : null)).toString();

        field = (TextInputLayout) this.findViewCached(R.id.name_field);
        tempView = field.getEditText();
        String name = StringsKt.trim(String.valueOf(tempView != null ? tempView.getText() : null)).toString();

        field = (TextInputLayout) this.findViewCached(R.id.wholesale_field);
        tempView = field.getEditText();
        String wholesale = StringsKt.trim(String.valueOf(tempView != null ? tempView.getText() : null)).toString();

        field = (TextInputLayout) this.findViewCached(R.id.retail_field);
        tempView = field.getEditText();
        String retail = StringsKt.trim(String.valueOf(tempView != null ? tempView.getText() : null)).toString();

        field = (TextInputLayout) this.findViewCached(R.id.description_field);
        tempView = field.getEditText();
        String description = StringsKt.trim(String.valueOf(tempView != null ? tempView.getText() : null)).toString();

        // Fields are checked in the order id, name, retail, wholesale, and only the first empty
        // one gets an error and focus. For example, with name and retail both empty, only name is
        // marked. Description may stay empty.
        if (id.length() == 0) {
            field = (TextInputLayout) this.findViewCached(R.id.id_field);
            field.setError(this.getResources().getString(R.string.field_error));
            ((TextInputLayout) this.findViewCached(R.id.id_field)).requestFocus();
        } else if (name.length() == 0) {
            field = (TextInputLayout) this.findViewCached(R.id.name_field);
            field.setError(this.getResources().getString(R.string.field_error));
            ((TextInputLayout) this.findViewCached(R.id.name_field)).requestFocus();
        } else if (retail.length() == 0) {
            field = (TextInputLayout) this.findViewCached(R.id.retail_field);
            field.setError(this.getResources().getString(R.string.field_error));
            ((TextInputLayout) this.findViewCached(R.id.retail_field)).requestFocus();
        } else if (wholesale.length() == 0) {
            field = (TextInputLayout) this.findViewCached(R.id.wholesale_field);
            field.setError(this.getResources().getString(R.string.field_error));
            ((TextInputLayout) this.findViewCached(R.id.wholesale_field)).requestFocus();
        } else {
            ProductViewModel currentViewModel = this.productViewModel;

            // A non-null result means a product with this id already exists, so nothing is
            // inserted and the id field is marked instead.
            if (currentViewModel.getProduct(id) != null) {
                field = (TextInputLayout) this.findViewCached(R.id.id_field);
                field.setError(this.getResources().getString(R.string.already_id));
                ((TextInputLayout) this.findViewCached(R.id.id_field)).requestFocus();
            } else {
                // The year comes from the current calendar, and the four trailing numeric fields
                // start at zero. Double.parseDouble throws NumberFormatException on non-numeric
                // price text, and nothing here catches it.
                ProductModel product = new ProductModel(null, id, FormatUtils.currentTimestamp(), Calendar.getInstance().get(Calendar.YEAR), name, FormatUtils.roundDown(Double.parseDouble(wholesale)), FormatUtils.roundDown(Double.parseDouble(retail)), description, 0.0D, 0.0D, 0L, 0L);
                ProductViewModel viewModel = this.productViewModel;
                ProductRepository repository = viewModel.repository;
                // The insert is started as a task, and finish runs right after it without waiting
                // for the insert to complete.
                new ProductRepository.InsertProductTask(repository.productDao).execute(new ProductModel[]{product});
                this.finish();
            }
        }

    }

    /**
     * The first call for an id runs findViewById and stores the result; later calls return the
     * stored view. A null result is stored as well, but since get then returns null, the lookup is
     * repeated on the next call.
     */
    public View findViewCached(int i) {
        if (this.hashMap == null) {
            this.hashMap = new HashMap();
        }

        View currentView = (View) this.hashMap.get(i);
        if (currentView == null) {
            View view = this.findViewById(i);
            this.hashMap.put(i, view);
            currentView = view;
        }

        return currentView;
    }


}
