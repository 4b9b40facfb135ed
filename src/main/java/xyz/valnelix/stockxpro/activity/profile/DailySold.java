/*
 * Lists the sales selected by three int intent extras, with their formatted date as the header,
 * and lets the user return part of a sale. onCreate loads an interstitial ad and wires a
 * SaleAdapter whose long clicks come back to onSaleLongClick. It then gets the sale, product and
 * size view models and observes the matching sales through SoldListObserver. A confirmed return
 * lowers the sale's quantity and totals and puts the units back into the product and its size
 * entry. It then deletes or updates the sale and calls showInterstitialAd. The view models are
 * created before the observer is registered, so updates and long clicks find them set.
 */
package xyz.valnelix.stockxpro.activity.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.format.FormatUtils;
import ui.adapter.SaleAdapter;
import app.product.dao.ProductViewModel;
import app.sale.dao.SaleViewModel;
import app.size.cache.SizeViewModel;
import app.profile.listeners.SoldAdCallback;
import app.profile.listeners.SoldListObserver;
import app.profile.listeners.SoldRefreshTask;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.text.StringsKt;

import app.util.OutlinedCalls;

import java.util.Objects;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SaleModel;
import xyz.valnelix.stockxpro.model.SizeModel;

public final class DailySold extends AppCompatActivity implements SaleAdapter.SaleClickListener {

    public ProductViewModel productViewModel;
    public SaleViewModel saleViewModel;
    public SizeViewModel sizeViewModel;
    public SaleAdapter adapter;
    /**
     * Loaded in onCreate and shown by showInterstitialAd; SoldAdCallback receives its ad events.
     */
    public InterstitialAd interstitialAd;

    /**
     * Boxed and set only in onCreate; each use unboxes them.
     */
    public Integer firstExtra;
    public Integer secondExtra;
    public Integer thirdExtra;

    @Override

    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sold);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        OutlinedCalls.loadAd(interstitialAd);
        interstitialAd.setAdListener(new SoldAdCallback(this));

        // Each extra defaults to -1 when absent. They go to formatDate in first, second, third
        // order but to getSales in reverse order.
        firstExtra = getIntent().getIntExtra("parcelableExtraObject", -1);
        secondExtra = getIntent().getIntExtra("parcelable2ExtraObject", -1);
        thirdExtra = getIntent().getIntExtra("parcelable3ExtraObject", -1);

        TextView timestampText = findViewById(R.id.timestamp_t);
        timestampText.setText(FormatUtils.formatDate(firstExtra, secondExtra, thirdExtra, getResources()));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SaleAdapter(0, getResources());
        recyclerView.setAdapter(adapter);
        // Set right after the adapter is attached and before any sales arrive from the observer,
        // so every row's long click reaches onSaleLongClick.
        adapter.listener = this;

        ViewModelProvider.AndroidViewModelFactory saleFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        ViewModelStore saleStore = getViewModelStore();
        String saleClassName = SaleViewModel.class.getCanonicalName();
        if (saleClassName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Each of the three keys matches what ViewModelProvider.get(Class) builds, so these
        // instances are shared with any class-based lookup on this activity's store.
        String saleKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + saleClassName;
        ViewModel saleInstance = new ViewModelProvider(saleStore, saleFactory).get(saleKey, SaleViewModel.class);
        saleViewModel = (SaleViewModel) saleInstance;

        ViewModelProvider.AndroidViewModelFactory productFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        ViewModelStore productStore = getViewModelStore();
        String productClassName = ProductViewModel.class.getCanonicalName();
        if (productClassName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String productKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + productClassName;
        ViewModel productInstance = new ViewModelProvider(productStore, productFactory).get(productKey, ProductViewModel.class);
        productViewModel = (ProductViewModel) productInstance;

        ViewModelProvider.AndroidViewModelFactory sizeFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        ViewModelStore sizeStore = getViewModelStore();
        String sizeClassName = SizeViewModel.class.getCanonicalName();
        if (sizeClassName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String sizeKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + sizeClassName;
        ViewModel sizeInstance = new ViewModelProvider(sizeStore, sizeFactory).get(sizeKey, SizeViewModel.class);
        sizeViewModel = (SizeViewModel) sizeInstance;

        // With this activity as lifecycle owner, updates stop once it is destroyed.
        saleViewModel
                .getSales(thirdExtra, secondExtra, firstExtra)
                .observe(this, new SoldListObserver<>(this));
    }

    @Override
    public void onSaleLongClick(SaleModel sale) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_text_input, null);

        TextView headerText = view.findViewById(R.id.header_t);
        headerText.setText(getResources().getString(R.string.refund_return));

        TextView bodyText = view.findViewById(R.id.body_t);
        // The currency comes from the stored preference, falling back to "USD" when none is saved.
        bodyText.setText(FormatUtils.formatSaleDetails(sale.getTimestamp(), sale.get_id(), sale.getProductId(), sale.getProductName(),
                sale.getSize(), sale.getQuantity(), sale.getFixedPrice(), Objects.requireNonNull(getSharedPreferences("mainSharedPrefs", 0).getString("currencyPrefs", "USD")), getResources()));

        TextInputLayout inputLayout = view.findViewById(R.id.input_field);
        inputLayout.setHint(getResources().getString(R.string.return_quantity));
        MaterialButton returnButton = view.findViewById(R.id.positive_btn);
        returnButton.setText(getResources().getString(R.string.return_));

        MaterialButton btnCancel = view.findViewById(R.id.negative_btn);
        btnCancel.setText(getResources().getString(R.string.cancel));

        dialogBuilder.setView(view);
        // Not cancelable, so the dialog closes only through the cancel button or a valid return.
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // Closes the dialog without touching the sale.
        btnCancel.setOnClickListener(new DismissClickListener(dialog));
        returnButton.setOnClickListener(view1 -> {
            TextInputLayout inputLayout1 = view.findViewById(R.id.input_field);
            // Clears an error left by an earlier tap before validating again.
            inputLayout1.setError(null);
            inputLayout.clearFocus();

            // Blank input is parsed as "0" to avoid a parse failure; the check below then reports
            // the blank field itself rather than the zero.
            long quantity = Long.parseLong(StringsKt.trim(String.valueOf(inputLayout.getEditText() != null ? inputLayout.getEditText().getText() : null)).toString().isEmpty() ? "0" : StringsKt.trim(String.valueOf(inputLayout.getEditText() != null ? inputLayout.getEditText().getText() : null)).toString());

            if (StringsKt.trim(String.valueOf(inputLayout.getEditText() != null ? inputLayout.getEditText().getText() : null)).toString().isEmpty()) {
                inputLayout.setError(getResources().getString(R.string.field_error));
                inputLayout.requestFocus();
            } else if (quantity < 1) {
                inputLayout.setError(getResources().getString(R.string.negative_error));
                inputLayout.requestFocus();
            } else if (sale.getQuantity() < quantity) {
                inputLayout.setError(getResources().getString(R.string.sale_quantity_exceed));
                inputLayout.requestFocus();
            } else {
                // Disabled before any update so a second tap cannot apply the return twice.
                returnButton.setEnabled(false);

                sale.setQuantity(sale.getQuantity() - quantity);

                // Trace: sale quantity 5, fixed price 10.0, wholesale 6.0, returning 2. The
                // quantity becomes 3, allFixedPrice is multiply2(10.0, 2.0) and allProfit is
                // multiply2(subtract2(10.0, 6.0), 2.0). Both amounts are subtracted from the sale
                // here and reused for the product below.
                double allFixedPrice = FormatUtils.multiply2(sale.getFixedPrice(), (double) quantity);
                sale.setAllFixedPrice(FormatUtils.subtract2(sale.getAllFixedPrice(), allFixedPrice));

                double allProfit = FormatUtils.multiply2(FormatUtils.subtract2(sale.getFixedPrice(), sale.getWholesale()), (double) quantity);
                sale.setAllProfitMargin(FormatUtils.subtract2(sale.getAllProfitMargin(), allProfit));

                // If the product no longer exists, only the sale record changes.
                ProductModel product = productViewModel.getProduct(sale.getProductId());
                if (product != null) {
                    // Looked up by the product id and the sale's size before the product is
                    // changed.
                    SizeModel size = sizeViewModel.getSize(Objects.requireNonNull(product.get_id()), sale.getSize());

                    // The product takes the units back: its sold count and money totals fall, and
                    // its stock quantity rises by the returned amount.
                    product.setAllSold(product.getAllSold() - quantity);
                    product.setAllProfitMargin(FormatUtils.subtract2(product.getAllProfitMargin(), allProfit));
                    product.setAllMoneyGain(FormatUtils.subtract2(product.getAllMoneyGain(), allFixedPrice));
                    product.setQuantity(product.getQuantity() + quantity);

                    if (size != null) {
                        size.setSold(size.getSold() - quantity);
                        // Clamped so a size's sold count never goes negative: sold 1 minus a
                        // return of 2 becomes 0.
                        if (size.getSold() < 0)
                            size.setSold(0);

                        size.setQuantity(size.getQuantity() + quantity);
                        sizeViewModel.updateSize(size);
                    } else {
                        // No entry exists for that size, so one is inserted. It is built from the
                        // sale's size, the product id, the current timestamp, the returned
                        // quantity and 0L.
                        size = new SizeModel(null, sale.getSize(), product.get_id(), FormatUtils.currentTimestamp(), quantity, 0L);
                        sizeViewModel.insertSize(size);
                    }
                    productViewModel.updateProduct(product);
                }
                // A sale reduced to zero units is deleted rather than kept as an empty row.
                if ((int) sale.getQuantity() == 0)
                    saleViewModel.deleteSale(sale);
                else
                    saleViewModel.updateSale(sale);

                // Counts this return toward the ad counter before the dialog closes.
                showInterstitialAd(this);

                dialog.dismiss();
            }
        });
    }

    // Shows the interstitial ad once the sell counter exceeds four
    public static void showInterstitialAd(@NonNull DailySold activity) {
        SharedPreferences mainPreferences = activity.getSharedPreferences("mainSharedPrefs", 0);
        // Read, incremented and written back on every call, and never reset here. From the fifth
        // call onward (stored 4 becomes 5), each call tries to show the ad.
        int times = mainPreferences.getInt("sellTimePrefs", 0);
        times++;
        mainPreferences.edit().putInt("sellTimePrefs", times).apply();

        // The else pairs with the isLoaded check. When the ad isn't ready, a SoldRefreshTask is
        // posted 5000 ms later on a Handler bound to the calling thread's looper. At a count of
        // four or less, nothing happens.
        if (times > 4)
            if (activity.interstitialAd.isLoaded())
                activity.interstitialAd.show();
            else
                new Handler().postDelayed(new SoldRefreshTask(activity), 5000);
    }

    @Override

    public void finish() {
        super.finish();
        // Runs after super.finish so fade_in and slide_down replace the default exit animation.
        overridePendingTransition(R.anim.fade_in,R.anim.slide_down);
    }

    public final void onBack(@NonNull View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    // Looks up a view of this screen by id, for its listeners.
    public View findCachedView(int id) {
        return findViewById(id);
    }
}
