/*
 * Shows the sales recorded for the current day and lets a long press return units of one of them.
 * onCreate observes the sale list for today's year, month and day and hands each change to
 * SaleListChangeListener. onSaleLongClick opens a return dialog that, on a valid quantity, rolls
 * the sale, its product and its size back, then deletes or updates the sale. Each return bumps the
 * sellTimePrefs count shared with Sell and Profile, which decides when the interstitial shows.
 */
package xyz.valnelix.stockxpro.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.HashMap;

import app.format.FormatUtils;
import app.listeners.DismissClickListener;
import app.listeners.SaleListChangeListener;
import app.listeners.TodaySaleAdCallback;
import app.listeners.TodaySaleRunnable;
import app.product.dao.ProductViewModel;
import app.sale.dao.SaleViewModel;
import app.size.cache.SizeViewModel;
import app.util.OutlinedCalls;
import ui.adapter.SaleAdapter;
import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SaleModel;
import xyz.valnelix.stockxpro.model.SizeModel;

/**
 * Lists today's sales, newest first, with their totals. A long press returns units of a sale as
 * DailySold does.
 */
public final class TodaySale extends AppCompatActivity implements SaleAdapter.SaleClickListener {

    public SaleAdapter adapter;
    public InterstitialAd interstitialAd;
    public ProductViewModel productViewModel;
    public SaleViewModel saleViewModel;
    public SizeViewModel sizeViewModel;
    /**
     * Filled lazily by _$_findCachedViewById, keyed by view id.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_sale);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        OutlinedCalls.loadAd(interstitialAd);
        interstitialAd.setAdListener(new TodaySaleAdCallback(this));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Mode 0 shows each sale's time of day.
        adapter = new SaleAdapter(0, getResources());
        recyclerView.setAdapter(adapter);
        // Long presses on a sale reach onSaleLongClick.
        adapter.listener = this;

        ViewModelProvider provider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        productViewModel = provider.get(ProductViewModel.class);
        saleViewModel = provider.get(SaleViewModel.class);
        sizeViewModel = provider.get(SizeViewModel.class);

        Calendar today = Calendar.getInstance();
        // Month gets 1 added because Calendar.MONTH starts at 0; the date is taken once here, so a
        // screen left open past midnight keeps the earlier day's list.
        saleViewModel.getSales(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))
                .observe(this, new SaleListChangeListener<>(this));
    }

    // The return dialog of DailySold: units go back to the product and its size, and a sale
    // returned in full is deleted.
    @Override
    public void onSaleLongClick(SaleModel sale) {
        View view = getLayoutInflater().inflate(R.layout.dialog_text_input, null);
        ((TextView) view.findViewById(R.id.header_t)).setText(getResources().getString(R.string.refund_return));
        ((TextView) view.findViewById(R.id.body_t)).setText(FormatUtils.formatSaleDetails(sale.getTimestamp(), sale.get_id(), sale.getProductId(), sale.getProductName(),
                sale.getSize(), sale.getQuantity(), sale.getFixedPrice(), getSharedPreferences("mainSharedPrefs", MODE_PRIVATE).getString("currencyPrefs", "USD"), getResources()));
        TextInputLayout inputLayout = view.findViewById(R.id.input_field);
        inputLayout.setHint(getResources().getString(R.string.return_quantity));
        MaterialButton returnButton = view.findViewById(R.id.positive_btn);
        returnButton.setText(getResources().getString(R.string.return_));
        MaterialButton cancelButton = view.findViewById(R.id.negative_btn);
        cancelButton.setText(getResources().getString(R.string.cancel));

        // Not cancelable, so only the two buttons close the dialog, and Return closes it only
        // after a valid quantity.
        AlertDialog dialog = new MaterialAlertDialogBuilder(this).setView(view).setCancelable(false).create();
        dialog.show();

        // Cancel only closes the dialog; nothing is changed.
        cancelButton.setOnClickListener(new DismissClickListener(dialog));
        returnButton.setOnClickListener(button -> {
            inputLayout.setError(null);
            inputLayout.clearFocus();
            String text = String.valueOf(inputLayout.getEditText() != null ? inputLayout.getEditText().getText() : null).trim();
            // An empty text parses as 0 only so parseLong has a number; the first branch below
            // still reports it as empty.
            long quantity = Long.parseLong(text.isEmpty() ? "0" : text);

            if (text.isEmpty()) {
                inputLayout.setError(getResources().getString(R.string.field_error));
                inputLayout.requestFocus();
            } else if (quantity < 1) {
                inputLayout.setError(getResources().getString(R.string.negative_error));
                inputLayout.requestFocus();
            } else if (sale.getQuantity() < quantity) {
                inputLayout.setError(getResources().getString(R.string.sale_quantity_exceed));
                inputLayout.requestFocus();
            } else {
                // Disabled before the changes so a second tap can't return the units twice.
                returnButton.setEnabled(false);

                sale.setQuantity(sale.getQuantity() - quantity);
                // Example: a sale of 5 at fixed price 10 with wholesale 6 holds 50 and a profit of
                // 20; returning 2 takes off 20 and 8, leaving 3 units, 30 and 12.
                double allFixedPrice = FormatUtils.multiply2(sale.getFixedPrice(), (double) quantity);
                sale.setAllFixedPrice(FormatUtils.subtract2(sale.getAllFixedPrice(), allFixedPrice));
                double allProfit = FormatUtils.multiply2(FormatUtils.subtract2(sale.getFixedPrice(), sale.getWholesale()), (double) quantity);
                sale.setAllProfitMargin(FormatUtils.subtract2(sale.getAllProfitMargin(), allProfit));

                ProductModel product = productViewModel.getProduct(sale.getProductId());
                // When the product is gone, only the sale itself changes.
                if (product != null) {
                    // The size is found by the product's _id and the size name stored on the sale.
                    SizeModel size = sizeViewModel.getSize(product.get_id(), sale.getSize());

                    // The product's totals lose what the returned units brought in, and its stock
                    // gets them back.
                    product.setAllSold(product.getAllSold() - quantity);
                    product.setAllProfitMargin(FormatUtils.subtract2(product.getAllProfitMargin(), allProfit));
                    product.setAllMoneyGain(FormatUtils.subtract2(product.getAllMoneyGain(), allFixedPrice));
                    product.setQuantity(product.getQuantity() + quantity);

                    if (size != null) {
                        // Math.max keeps sold from going below 0 when the size's count is already
                        // lower than the return.
                        size.setSold(Math.max(0, size.getSold() - quantity));
                        size.setQuantity(size.getQuantity() + quantity);
                        sizeViewModel.updateSize(size);
                    } else {
                        // If the size row is gone, a new one is made for this product with the
                        // returned units as stock and 0 sold.
                        sizeViewModel.insertSize(new SizeModel(null, sale.getSize(), product.get_id(), FormatUtils.currentTimestamp(), quantity, 0L));
                    }
                    productViewModel.updateProduct(product);
                }
                // A sale left with 0 units is deleted; otherwise its lowered numbers are saved.
                if (sale.getQuantity() == 0)
                    saleViewModel.deleteSale(sale);
                else
                    saleViewModel.updateSale(sale);

                // Counts this return toward the interstitial before the dialog closes.
                runScheduled(this);
                dialog.dismiss();
            }
        });
    }

    // Counts the return in sellTimePrefs; above 4 the interstitial is shown, or tried again in 5 s.
    public static void runScheduled(TodaySale sale) {
        SharedPreferences preferences = sale.getSharedPreferences("mainSharedPrefs", MODE_PRIVATE);
        // Example: a stored count of 4 becomes 5 here, so the ad is shown, or TodaySaleRunnable
        // tries again 5000 ms later.
        int times = preferences.getInt("sellTimePrefs", 0) + 1;
        preferences.edit().putInt("sellTimePrefs", times).apply();
        if (times > 4) {
            if (sale.interstitialAd.isLoaded())
                sale.interstitialAd.show();
            else
                new Handler().postDelayed(new TodaySaleRunnable(sale), 5000);
        }
    }

    public View _$_findCachedViewById(int id) {
        // The map is created on first use; after that each id is looked up and its view kept in
        // it.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the screen slides back the opposite way from how it opened.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public final void onBack(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }
}
