/*
 * Builds a cart of sales from the quick-sell sheet and sells it in one go. onAddItem checks the
 * sheet's fields, takes the quantity off a copy of the size's stock kept in sizes, and appends an
 * unsaved SaleModel to the adapter's list, adding its amount to total. onSell stamps every sale
 * with an id and the date, updates the products, writes sizes and sales through repository tasks,
 * shows a receipt, then empties the cart. Sales here, returns in TodaySale and exports in Profile
 * all bump the same sellTimePrefs count, which decides when the interstitial shows.
 */
package xyz.valnelix.stockxpro.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.format.FormatUtils;
import app.listeners.CameraPermissionClickListener;
import app.listeners.DismissClickListener;
import app.listeners.SellAdCallback;
import app.listeners.SellRunnable;
import app.listeners.ShareClickListener;
import app.listeners.SwipeDeleteCallback;
import app.product.dao.ProductRepository;
import app.product.dao.ProductViewModel;
import app.sale.dao.SaleRepository;
import app.sale.dao.SaleViewModel;
import app.size.cache.SizeRepository;
import app.size.cache.SizeViewModel;
import app.ui.sheet.QuickSellSheet;
import app.util.OutlinedCalls;
import ui.adapter.SaleSummaryAdapter;
import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SaleModel;
import xyz.valnelix.stockxpro.model.SizeModel;

/**
 * Sells from a cart: the sheet adds items, whose stock is held in sizes until the cart is sold,
 * so a later item of the same size sees what is left. A swipe removes an item and gives its stock
 * back.
 */
public final class Sell extends AppCompatActivity implements QuickSellSheet.AddListener {

    public InterstitialAd interstitialAd;
    public final int cameraRequestCode = 1;
    // The sizes of the cart's items, with the cart's quantities already taken off.
    public List<SizeModel> sizes = new ArrayList<>();

    private SaleSummaryAdapter adapter;
    /**
     * Cart total shown in total_t; it is assigned only in adjustTotal.
     */
    private double total;
    private QuickSellSheet quickSellSheet;
    private ProductViewModel productViewModel;
    private SizeViewModel sizeViewModel;
    private SaleViewModel saleViewModel;

    /**
     * Static accessor so code outside the class can reach the private cart adapter.
     */
    public static SaleSummaryAdapter getAdapter(Sell sell) {
        return sell.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        OutlinedCalls.loadAd(interstitialAd);
        interstitialAd.setAdListener(new SellAdCallback(this));

        // The sheet is built once with the fixed-price setting as it stands now; onAddItem reads
        // the setting again on every add for its own checks.
        quickSellSheet = new QuickSellSheet(0, getSharedPreferences("mainSharedPrefs", MODE_PRIVATE).getBoolean("isFixedPricePrefs", true));
        // The sheet reports adds, cancels and scan requests to this activity through AddListener.
        quickSellSheet.addListener = this;

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SaleSummaryAdapter();
        recyclerView.setAdapter(adapter);
        // SwipeDeleteCallback gets this activity and the LEFT and RIGHT flags, so swipes either
        // way on the cart list reach it.
        new ItemTouchHelper(new SwipeDeleteCallback(this, 0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)).attachToRecyclerView(recyclerView);

        // AndroidViewModelFactory builds the view models with the Application, and the provider
        // keeps them across configuration changes of this activity.
        ViewModelProvider provider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        productViewModel = provider.get(ProductViewModel.class);
        sizeViewModel = provider.get(SizeViewModel.class);
        saleViewModel = provider.get(SaleViewModel.class);

        // Adding 0 leaves total at 0 but fills total_t with the formatted zero amount and the
        // currency.
        adjustTotal(0, true);
    }

    // Adds value to the cart total or takes it off, and shows the new total.
    public final void adjustTotal(double value, boolean add) {
        // The text is rebuilt from the field each time, so what total_t shows always matches
        // total.
        total = add ? FormatUtils.add2(total, value) : FormatUtils.subtract2(total, value);
        ((TextView) findViewById(R.id.total_t)).setText(FormatUtils.withCurrency(FormatUtils.formatPrice(total), currency()));
    }

    // Index in sizes of the size with this _id, or -1.
    public final int indexOfSizeId(long sizeId) {
        // Linear scan; the cart holds one entry per distinct size, because onAddItem adds a size
        // only when this returns -1.
        for (int i = 0; i < sizes.size(); i++) {
            Long id = sizes.get(i).get_id();
            // get_id is a Long, so a null id is skipped before it would be unboxed for the
            // comparison.
            if (id != null && id == sizeId)
                return i;
        }
        return -1;
    }

    public final void onAdd(View view) {
        // Showing a sheet that is already added throws, so a second tap does nothing.
        if (!quickSellSheet.isAdded())
            quickSellSheet.show(getSupportFragmentManager(), "quick_sell_sheet");
    }

    @Override
    public void onAddItem(Button sellButton, TextInputLayout idField, TextInputLayout sizeField, TextInputLayout quantityField, TextInputLayout fixedPriceField) {
        // Disabled at once so a double tap can't add the item twice; showError enables it again,
        // and after a successful add it stays off.
        sellButton.setEnabled(false);
        final boolean isFixedPrice = getSharedPreferences("mainSharedPrefs", MODE_PRIVATE).getBoolean("isFixedPricePrefs", true);

        // All four fields lose old errors and focus and are read the same way; the fixed-price
        // text is read even when the setting is off.
        TextInputLayout[] fields = {idField, sizeField, quantityField, fixedPriceField};
        String[] texts = new String[4];
        for (int i = 0; i < 4; i++) {
            fields[i].setError(null);
            fields[i].clearFocus();
            texts[i] = String.valueOf(fields[i].getEditText() != null ? fields[i].getEditText().getText() : null).trim();
        }
        String id = texts[0], sizeName = texts[1], quantityText = texts[2], fixedPrice = texts[3];

        // The same checks, in the same order, as a quick sale from the product list.
        if (id.isEmpty()) {
            // The checks stop at the first failure, so only one field shows an error at a time.
            showError(sellButton, idField, R.string.field_error);
            return;
        }
        ProductModel product = productViewModel.getProduct(id);
        if (product == null) {
            showError(sellButton, idField, R.string.sell_no_product);
            return;
        }
        if (sizeName.isEmpty() || quantityText.isEmpty()) {
            // When both are empty, the size field gets the error first.
            showError(sellButton, sizeName.isEmpty() ? sizeField : quantityField, R.string.field_error);
            return;
        }
        long quantity = Long.parseLong(quantityText);
        // Quantity is in whole units; 0 or a negative number stops here with negative_error.
        if (quantity < 1) {
            showError(sellButton, quantityField, R.string.negative_error);
            return;
        }
        // The typed price is required only in fixed-price mode; otherwise it is ignored.
        if (isFixedPrice && fixedPrice.isEmpty()) {
            showError(sellButton, fixedPriceField, R.string.field_error);
            return;
        }
        // The size is looked up by the product's _id and the typed name, so the same size name on
        // another product is a different row.
        SizeModel size = sizeViewModel.getSize(product.get_id(), sizeName);
        if (size == null) {
            showError(sellButton, sizeField, R.string.no_size);
            return;
        }
        // A size already in the cart keeps what the earlier items left of its stock.
        int index = indexOfSizeId(size.get_id());
        if (index != -1)
            size = sizes.get(index);
        // Example: a size with stock 10 whose earlier cart item took 3 has 7 left in sizes; adding
        // 8 more fails here with quantity_exceed although the stored row still says 10.
        if (quantity > size.getQuantity()) {
            showError(sellButton, quantityField, R.string.quantity_exceed);
            return;
        }
        // Only the in-memory copy changes here; the database sees it when onSell runs
        // UpdateSizesTask.
        size.setQuantity(size.getQuantity() - quantity);
        if (index == -1)
            sizes.add(size);

        // Fixed-price mode sells at the typed price, otherwise at the product's retail price.
        double price = isFixedPrice ? Double.parseDouble(fixedPrice) : product.getRetail();
        double totalSale = FormatUtils.multiply2(price, quantity);
        // The profit is the sale amount less the wholesale price times the same quantity, each
        // step through FormatUtils.
        double totalProfit = FormatUtils.subtract2(totalSale, FormatUtils.multiply2(product.getWholesale(), quantity));
        // The sale id, time and date are given when the cart is sold.
        adapter.sales.add(new SaleModel(product.getName(), product.getId(), size.getName(), size.get_id(), quantity,
                FormatUtils.roundDown(price), product.getWholesale(), totalSale, totalProfit, "", "", 0, 0, 0, 0));
        // notifyItemInserted on the last index animates just the new row instead of redrawing the
        // list.
        adapter.notifyItemInserted(adapter.sales.size() - 1);
        // The cart total grows by this item's sale amount.
        adjustTotal(totalSale, true);
        // Dismissed only after the item is in, so a failed check leaves the sheet open with its
        // error.
        quickSellSheet.dismiss();
    }

    private void showError(Button sellButton, TextInputLayout field, int message) {
        // The field shows the message and takes focus, and the button is enabled again for another
        // try.
        field.setError(getResources().getString(message));
        field.requestFocus();
        sellButton.setEnabled(true);
    }

    @Override
    public void onCancelAdd() {
        // isAdded keeps a cancel from dismissing a sheet that is not showing.
        if (quickSellSheet.isAdded())
            quickSellSheet.dismiss();
    }

    @Override
    public void onScanQr() {
        // With the camera permission, ZXing's scanner opens for QR codes only; its result comes
        // back through onActivityResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            new IntentIntegrator(this).setDesiredBarcodeFormats(IntentIntegrator.QR_CODE).initiateScan();
        } else {
            // Without it, a dialog explains the need and CameraPermissionClickListener handles its
            // OK button.
            View v = getLayoutInflater().inflate(R.layout.dialog_text_input, null);
            AlertDialog dialog = showDialog(v, getResources().getString(R.string.sell_camera_title), getResources().getString(R.string.sell_camera_body), R.string.okay, R.string.cancel);
            v.findViewById(R.id.positive_btn).setOnClickListener(new CameraPermissionClickListener(this, dialog));
            v.findViewById(R.id.negative_btn).setOnClickListener(new DismissClickListener(dialog));
        }
    }

    // The scanner hands back a product's _id; its product id goes into the sheet's id field.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that are not ZXing's, so other requests
        // fall through.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        TextInputLayout idField = (TextInputLayout) quickSellSheet.findCachedView(R.id.id_field);
        // Only an all-digit scan is used, since it is turned into an Integer; the sheet must also
        // have its id field cached.
        if (result != null && result.getContents() != null && TextUtils.isDigitsOnly(result.getContents()) && idField != null) {
            try {
                // The task runs off the main thread, but get() waits for it here, so the id field
                // is filled before this method returns.
                idField.getEditText().setText(new ProductRepository.GetProductIdTask(productViewModel.repository.productDao)
                        .execute(Integer.valueOf(result.getContents())).get());
            } catch (ExecutionException | InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Sells the whole cart: one insert of all its sales, then products and sizes, then the receipt.
    public final void onSell(View view) {
        List<SaleModel> sales = adapter.sales;
        // An empty cart does nothing: no receipt and no count toward the ad.
        if (sales.isEmpty())
            return;
        SharedPreferences preferences = getSharedPreferences("mainSharedPrefs", MODE_PRIVATE);
        // One Calendar and one timestamp serve the whole cart, so every sale in it carries the
        // same time and date.
        Calendar calendar = Calendar.getInstance();
        String timestamp = FormatUtils.currentTimestamp();
        for (SaleModel sale : sales) {
            // Each sale draws its own id from nextSaleId with the shared preferences.
            sale.set_id(FormatUtils.nextSaleId(preferences));
            sale.setTimestamp(timestamp);
            sale.setYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH starts at 0, so 1 is added to store January as 1, the same form
            // TodaySale queries with.
            sale.setMonth(calendar.get(Calendar.MONTH) + 1);
            sale.setWeek(calendar.get(Calendar.WEEK_OF_YEAR));
            sale.setDay(calendar.get(Calendar.DAY_OF_MONTH));

            // Each update is queued before the next read, so a product in two items gets both.
            ProductModel product = productViewModel.getProduct(sale.getProductId());
            product.setQuantity(product.getQuantity() - sale.getQuantity());
            product.setAllSold(product.getAllSold() + sale.getQuantity());
            product.setAllMoneyGain(FormatUtils.add2(product.getAllMoneyGain(), sale.getAllFixedPrice()));
            product.setAllProfitMargin(FormatUtils.add2(product.getAllProfitMargin(), sale.getAllProfitMargin()));
            productViewModel.updateProduct(product);

            // Each cart sale's size id was put in sizes by onAddItem; its stock was lowered then,
            // so only the sold count rises here.
            SizeModel size = sizes.get(indexOfSizeId(sale.getSizeId()));
            size.setSold(size.getSold() + sale.getQuantity());
        }
        // The sizes go out in one task after the loop with both stock and sold counts, then all
        // the sales in one insert.
        new SizeRepository.UpdateSizesTask(sizeViewModel.repository.dao, sizes).execute();
        new SaleRepository.InsertSalesTask(saleViewModel.repository.saleDao, sales).execute();

        // The receipt uses total before the cart is cleared below.
        String report = FormatUtils.formatSalesReport(FormatUtils.formatTimestamp(timestamp, getResources()), sales, currency(), getResources(), total);
        View v = getLayoutInflater().inflate(R.layout.dialog_text_input, null);
        AlertDialog dialog = showDialog(v, getResources().getString(R.string.sale_receipt), report, R.string.okay, R.string.share);
        v.findViewById(R.id.positive_btn).setOnClickListener(new DismissClickListener(dialog));
        v.findViewById(R.id.negative_btn).setOnClickListener(new ShareClickListener(this, report, dialog));

        // The tasks keep the sold lists; the cart starts again empty.
        adapter.sales = new ArrayList<>();
        // The whole list changed, so every row is redrawn, leaving the cart empty.
        adapter.notifyDataSetChanged();
        sizes = new ArrayList<>();
        // Takes the whole total off itself, leaving total and its display at zero for the next
        // cart.
        adjustTotal(total, false);
        // Counts this sale toward the interstitial.
        runScheduled(this);
    }

    // Shows a dialog_text_input dialog without its input field; only its buttons close it.
    private AlertDialog showDialog(View v, String header, String body, int positive, int negative) {
        // The shared dialog layout has an input field that these messages do not need.
        v.findViewById(R.id.input_field).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.header_t)).setText(header);
        ((TextView) v.findViewById(R.id.body_t)).setText(body);
        ((Button) v.findViewById(R.id.positive_btn)).setText(getResources().getString(positive));
        ((Button) v.findViewById(R.id.negative_btn)).setText(getResources().getString(negative));
        AlertDialog dialog = new MaterialAlertDialogBuilder(this).setView(v).setCancelable(false).create();
        dialog.show();
        return dialog;
    }

    private String currency() {
        // Falls back to USD when no currency was saved.
        return getSharedPreferences("mainSharedPrefs", MODE_PRIVATE).getString("currencyPrefs", "USD");
    }

    // Counts the sale in sellTimePrefs; above 4 the interstitial is shown, or tried again in 5 s.
    public static void runScheduled(Sell sell) {
        SharedPreferences preferences = sell.getSharedPreferences("mainSharedPrefs", MODE_PRIVATE);
        // Example: a stored count of 4 becomes 5 here, which is above 4, so the ad is shown or
        // SellRunnable retries after 5000 ms; each later call raises the count again.
        int times = preferences.getInt("sellTimePrefs", 0) + 1;
        // apply saves in the background while the preferences in memory already hold the new
        // count.
        preferences.edit().putInt("sellTimePrefs", times).apply();
        if (times > 4) {
            if (sell.interstitialAd.isLoaded())
                sell.interstitialAd.show();
            else
                new Handler().postDelayed(new SellRunnable(sell), 5000);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so leaving this screen slides back the opposite way from how
        // it opened.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public final void onBack(View view) {
        // Goes through the back dispatcher, which finishes the activity, with its slide, when no
        // callback takes the press.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
