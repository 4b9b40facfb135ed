/*
 * Shows one product with its sizes and totals, and handles edits, new sizes, quick sales and
 * deletion of that product. The product arrives as a parcelable intent extra in onCreate and is
 * kept in the product field. Each handler reads and changes that field in place, writes it back
 * through the product view model and then refreshes the views it touched. Sizes come from a Room
 * LiveData query that refills the adapter and, when the data-sending preference is on, pushes the
 * list to Firestore after making sure a user is signed in. Bottom sheets report back through the
 * listener interfaces, and each sheet is shown only when it is not already added.
 */
package xyz.valnelix.stockxpro.activity.product;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import app.format.FormatUtils;
import ui.adapter.SizeAdapter;
import app.product.dao.ProductRepository;
import app.product.dao.ProductViewModel;
import app.sale.dao.SaleViewModel;
import app.size.cache.LoadSizesCallable;
import app.size.cache.SizeDaoImpl;
import app.size.cache.SizeRepository;
import app.size.cache.SizeViewModel;
import app.product.handlers.DismissProductDialogListener;
import app.product.handlers.ProductAdCallback;
import app.product.handlers.ProductListSuccessListener;
import app.product.handlers.ProductSyncListener;
import app.product.handlers.ShareBitmapListener;
import app.product.handlers.ShareProductTextListener;
import app.ui.sheet.AddSizeSheet;
import app.ui.sheet.DescriptionSheet;
import app.ui.sheet.EditProductSheet;
import app.ui.sheet.QuickSellSheet;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import kotlin.text.StringsKt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SaleModel;
import xyz.valnelix.stockxpro.model.SizeModel;

public final class Product extends AppCompatActivity implements SizeAdapter.SizeClickListener, AddSizeSheet.Listener,
        DescriptionSheet.Listener, EditProductSheet.Listener, QuickSellSheet.ModeListener {
    public static final int ZERO = 0;
    /**
     * Created lazily by findCachedView; maps view ids to views found once, so later lookups skip
     * findViewById.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Sent by onSizeClick and matched again in onActivityResult to recognise the size screen's
     * result.
     */
    public final int requestCode = 1;
    public SizeViewModel sizeViewModel;
    public SaleViewModel saleViewModel;
    public ProductViewModel productViewModel;
    public AddSizeSheet addSizeSheet;
    public DescriptionSheet descriptionSheet;
    public EditProductSheet editProductSheet;
    public QuickSellSheet quickSellSheet;
    public InterstitialAd interstitialAd;
    /**
     * The product on screen. It is set from the intent in onCreate and replaced by
     * onActivityResult and onQuickSell; most methods require it to be non-null with a non-null
     * _id.
     */
    public ProductModel product;
    public SizeAdapter sizeAdapter;

    // Reads the signed-in user's document in "Data" and hands it over together with the sizes.
    public static final void syncSizes(Product product, List<SizeModel> sizes) {
        // With no signed-in user, nothing is read and the sizes are not sent.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            DocumentReference docRef = FirebaseFirestore.getInstance().collection("Data").document(user.getUid());
            Task<DocumentSnapshot> task = docRef.get(Source.DEFAULT);
            ProductSyncListener syncListener = new ProductSyncListener(product, user, sizes);
            // The listener runs on the main thread, and only success is handled.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, syncListener);
        }
    }

    @Override
    public void onSizeClick(SizeModel size) {
        // Opens the size screen with the tapped size and the current product; its result comes
        // back through onActivityResult under requestCode.
        Intent intent = new Intent(getApplicationContext(), Size.class);
        intent.putExtra("parcelableExtraObject", size);
        intent.putExtra("parcelable2ExtraObject", product);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_up, R.anim.fade_out);
    }

    /**
     * Counts calls in shared preferences and shows the interstitial from the fifth call on. For
     * example, a stored 4 becomes 5, which is over 4, so the ad shows if it is loaded. Nothing in
     * this method resets the count.
     */
    public final void showAdThenCount() {
        SharedPreferences sharedPrefs = getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE);
        int time = sharedPrefs.getInt("sellTimePrefs", 0) + 1;
        sharedPrefs.edit().putInt("sellTimePrefs", time).apply();
        if (time > 4) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                // the ad is not loaded yet, so try again a little later
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Ends the retry chain once the activity is gone, so nothing is shown on a
                        // destroyed screen.
                        if (Product.this.isDestroyed()) return;
                        Product.this.showAdThenCount();
                    }
                }, 5000);
            }
        }
    }

    public final void observeSizes() {
        ProductModel current = product;
        Long id = current != null ? current.get_id() : null;
        // Throws if product or its _id is null, so product must be set before this runs.
        Objects.requireNonNull(id);
        long productId = id;
        // Casts to the Room implementation to reuse its database and row mapping.
        SizeDaoImpl dao = (SizeDaoImpl) sizeViewModel.repository.dao;
        // Selects the sizes of one product, sorted by name; the product id is bound as the only
        // parameter.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `size_table`.`_id` AS `_id`, `size_table`.`name` AS `name`, `size_table`.`productId` AS `productId`, `size_table`.`timestamp` AS `timestamp`, `size_table`.`quantity` AS `quantity`, `size_table`.`sold` AS `sold` FROM size_table WHERE ? = productId ORDER BY name",
                1);
        query.bindLong(1, productId);
        // The invalidation tracker runs LoadSizesCallable again whenever size_table changes.
        // observe ties delivery to this activity's lifecycle, so inserts and updates show up
        // without a manual reload.
        dao.database.getInvalidationTracker()
                .createLiveData(new String[]{"size_table"}, false, new LoadSizesCallable(dao, query))
                .observe(this, new Observer<List<SizeModel>>() {
                    @Override
                    public void onChanged(List<SizeModel> sizes) {
                        SizeAdapter adapter = Product.this.sizeAdapter;
                        if (adapter != null) {
                            // Replaces the whole list and redraws every row.
                            adapter.sizes = sizes;
                            adapter.notifyDataSetChanged();
                        }
                        // Sending is opt-in and off by default.
                        if (getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE).getBoolean("isSendDataPrefs", false)) {
                            FirebaseAuth auth = FirebaseAuth.getInstance();
                            // With no user, signs in anonymously first and lets
                            // ProductListSuccessListener continue with these sizes; otherwise it
                            // syncs straight away.
                            if (auth.getCurrentUser() == null) {
                                Task<AuthResult> signInTask = auth.signInAnonymously();
                                ProductListSuccessListener syncListener = new ProductListSuccessListener(Product.this, sizes);
                                signInTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, syncListener);
                            } else {
                                Product.syncSizes(Product.this, sizes);
                            }
                        }
                    }
                });
    }

    /**
     * Fills every detail view from product. Prices go through FormatUtils with the currency code
     * from preferences, which defaults to USD. Throws if product is null.
     */
    public final void bindProductDetails() {
        String currencyPrefs = getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE).getString("currencyPrefs", "USD");
        TextView idView = (TextView) findCachedView(R.id.id_);
        ProductModel current = product;
        idView.setText(current != null ? current.getId() : null);
        TextView nameView = (TextView) findCachedView(R.id.name);
        current = product;
        nameView.setText(current != null ? current.getName() : null);
        TextView retailView = (TextView) findCachedView(R.id.retail);
        current = product;
        Objects.requireNonNull(current);
        String retail = FormatUtils.formatPrice(current.getRetail());
        Objects.requireNonNull(currencyPrefs);
        retailView.setText(FormatUtils.withCurrency(retail, currencyPrefs));
        TextView wholesaleView = (TextView) findCachedView(R.id.wholesale);
        current = product;
        Objects.requireNonNull(current);
        wholesaleView.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(current.getWholesale()), currencyPrefs));
        TextView quantityView = (TextView) findCachedView(R.id.quantity);
        current = product;
        Objects.requireNonNull(current);
        quantityView.setText(FormatUtils.formatQuantity(current.getQuantity()));
        TextView allSoldView = (TextView) findCachedView(R.id.all_sold);
        current = product;
        Objects.requireNonNull(current);
        allSoldView.setText(FormatUtils.formatQuantity(current.getAllSold()));
        TextView moneyGainView = (TextView) findCachedView(R.id.amg);
        current = product;
        Objects.requireNonNull(current);
        moneyGainView.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(current.getAllMoneyGain()), currencyPrefs));
        TextView profitMarginView = (TextView) findCachedView(R.id.apm);
        current = product;
        Objects.requireNonNull(current);
        profitMarginView.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(current.getAllProfitMargin()), currencyPrefs));
        TextView descriptionView = (TextView) findCachedView(R.id.description);
        current = product;
        String description;
        Boolean blank;
        // blank stays null when the description is null, and requireNonNull below then throws, so
        // a non-null description is needed here. An empty or whitespace-only description shows the
        // no-description text instead.
        if (current != null && (description = current.getDescription()) != null) {
            blank = StringsKt.isBlank(description);
        } else {
            blank = null;
        }
        Objects.requireNonNull(blank);
        String descriptionText;
        if (blank) {
            descriptionText = getResources().getString(R.string.no_description_given);
        } else {
            current = product;
            descriptionText = current != null ? current.getDescription() : null;
        }
        descriptionView.setText(descriptionText);
        current = product;
        // The QR content is the database _id as text, so _id 42 encodes "42".
        String qrContent = String.valueOf(current != null ? current.get_id() : null);
        BitMatrix matrix;
        try {
            // Encodes at 1024 by 1024 pixels; a WriterException is rethrown as an unchecked
            // exception.
            matrix = new MultiFormatWriter().encode(qrContent, BarcodeFormat.QR_CODE, 1024, 1024);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        Bitmap bitmap = new BarcodeEncoder().createBitmap(matrix);
        ((ImageView) findCachedView(R.id.qr_code_i)).setImageBitmap(bitmap);
        ((MaterialCardView) findCachedView(R.id.qr_code_card)).setOnClickListener(new ShareBitmapListener(this, bitmap));
    }

    @Override
    public void onSaveProduct(TextInputLayout idField, TextInputLayout nameField, TextInputLayout wholesaleField,
            TextInputLayout retailField) {
        // Clears earlier errors and focus, so only this pass's first failure is marked.
        idField.setError(null);
        nameField.setError(null);
        wholesaleField.setError(null);
        retailField.setError(null);
        idField.clearFocus();
        nameField.clearFocus();
        wholesaleField.clearFocus();
        retailField.clearFocus();
        EditText idEdit = idField.getEditText();
        String id = StringsKt.trim(String.valueOf(idEdit != null ? idEdit.getText() : null)).toString();
        EditText nameEdit = nameField.getEditText();
        String name = StringsKt.trim(String.valueOf(nameEdit != null ? nameEdit.getText() : null)).toString();
        EditText wholesaleEdit = wholesaleField.getEditText();
        String wholesale = StringsKt.trim(String.valueOf(wholesaleEdit != null ? wholesaleEdit.getText() : null)).toString();
        EditText retailEdit = retailField.getEditText();
        String retail = StringsKt.trim(String.valueOf(retailEdit != null ? retailEdit.getText() : null)).toString();
        // Checks stop at the first empty field, in the order id, name, wholesale, retail, and that
        // field gets focus.
        if (id.length() == 0) {
            idField.setError(getResources().getString(R.string.field_error));
            idField.requestFocus();
            return;
        }
        if (name.length() == 0) {
            nameField.setError(getResources().getString(R.string.field_error));
            nameField.requestFocus();
            return;
        }
        if (wholesale.length() == 0) {
            wholesaleField.setError(getResources().getString(R.string.field_error));
            wholesaleField.requestFocus();
            return;
        }
        if (retail.length() == 0) {
            retailField.setError(getResources().getString(R.string.field_error));
            retailField.requestFocus();
            return;
        }
        ProductModel current = product;
        // Uniqueness is checked only when the id changed (case-sensitive), so saving with the same
        // id does not clash with the product itself.
        if (!StringsKt.equals(current != null ? current.getId() : null, id, false)) {
            if (productViewModel.getProduct(id) != null) {
                idField.setError(getResources().getString(R.string.already_id));
                idField.requestFocus();
                return;
            }
        }
        current = product;
        if (current != null) {
            current.setId(id);
        }
        current = product;
        if (current != null) {
            current.setName(name);
        }
        current = product;
        if (current != null) {
            // Truncates toward zero at two decimals, so "12.999" gives 12.99. BigDecimal.valueOf
            // uses the double's shortest string form, so the value is scaled from 12.999 rather
            // than from its binary expansion.
            BigDecimal decimal = BigDecimal.valueOf(Double.parseDouble(wholesale));
            BigDecimal rounded = decimal.setScale(2, RoundingMode.DOWN);
            current.setWholesale(rounded.doubleValue());
        }
        current = product;
        if (current != null) {
            BigDecimal decimal = BigDecimal.valueOf(Double.parseDouble(retail));
            BigDecimal rounded = decimal.setScale(2, RoundingMode.DOWN);
            current.setRetail(rounded.doubleValue());
        }
        current = product;
        Objects.requireNonNull(current);
        // Persists the product, then observes sizes again and rebinds all details so the screen
        // shows the saved values.
        productViewModel.updateProduct(current);
        observeSizes();
        bindProductDetails();
        if (editProductSheet != null) {
            editProductSheet.dismiss();
        }
    }

    @Override
    public void onQuickSell(Button button, TextInputLayout quantityField, TextInputLayout fixedPriceField,
            ProductModel product, SizeModel sizeModel) {
        // Disabled to block repeat taps while processing. Each validation failure enables it
        // again, while a completed sale leaves it disabled and closes the sheet.
        button.setEnabled(false);
        // In fixed-price mode (on by default) the typed price is used; otherwise the product's
        // retail price is used.
        boolean isFixedPrice = getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE).getBoolean("isFixedPricePrefs", true);
        quantityField.setError(null);
        fixedPriceField.setError(null);
        quantityField.clearFocus();
        fixedPriceField.clearFocus();
        EditText quantityEdit = quantityField.getEditText();
        String quantityText = StringsKt.trim(String.valueOf(quantityEdit != null ? quantityEdit.getText() : null)).toString();
        EditText fixedPriceEdit = fixedPriceField.getEditText();
        String fixedPriceText = StringsKt.trim(String.valueOf(fixedPriceEdit != null ? fixedPriceEdit.getText() : null)).toString();
        if (quantityText.length() == 0) {
            quantityField.setError(getResources().getString(R.string.field_error));
            quantityField.requestFocus();
            button.setEnabled(true);
            return;
        }
        // Validation order is: quantity present, at least 1, price present in fixed-price mode,
        // and no more than the size's stock.
        if (Long.parseLong(quantityText) < 1L) {
            quantityField.setError(getResources().getString(R.string.negative_error));
            quantityField.requestFocus();
            button.setEnabled(true);
            return;
        }
        if (isFixedPrice && fixedPriceText.length() == 0) {
            fixedPriceField.setError(getResources().getString(R.string.field_error));
            fixedPriceField.requestFocus();
            button.setEnabled(true);
            return;
        }
        if (Long.parseLong(quantityText) > sizeModel.getQuantity()) {
            quantityField.setError(getResources().getString(R.string.quantity_exceed));
            quantityField.requestFocus();
            button.setEnabled(true);
            return;
        }
        // Moves the sold amount from the size's stock to its sold count.
        sizeModel.setQuantity(sizeModel.getQuantity() - Long.parseLong(quantityText));
        long sold = sizeModel.getSold();
        sizeModel.setSold(Long.parseLong(quantityText) + sold);
        if (!isFixedPrice) {
            fixedPriceText = String.valueOf(product.getRetail());
        }
        // For example, quantity 3 at price 10 with wholesale 6 gives mg 30 and pm 30 − 18 = 12.
        double mg = FormatUtils.multiply2(Double.parseDouble(fixedPriceText), Double.parseDouble(quantityText));
        double pm = FormatUtils.subtract2(mg, FormatUtils.multiply2(product.getWholesale(), Double.parseDouble(quantityText)));
        // Product totals take the same changes as the size: stock goes down, while sold, money
        // gain and profit margin go up.
        product.setQuantity(product.getQuantity() - Long.parseLong(quantityText));
        long allSold = product.getAllSold();
        product.setAllSold(Long.parseLong(quantityText) + allSold);
        product.setAllMoneyGain(FormatUtils.add2(product.getAllMoneyGain(), mg));
        product.setAllProfitMargin(FormatUtils.add2(product.getAllProfitMargin(), pm));
        Calendar today = Calendar.getInstance();
        String name = product.getName();
        Objects.requireNonNull(name);
        String productId = product.getId();
        String sizeName = sizeModel.getName();
        Long sizeIdValue = sizeModel.get_id();
        Objects.requireNonNull(sizeIdValue);
        long sizeId = sizeIdValue;
        long quantity = Long.parseLong(quantityText);
        double fixedPrice = FormatUtils.roundDown(Double.parseDouble(fixedPriceText));
        double wholesalePrice = product.getWholesale();
        SharedPreferences sharedPrefs = getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE);
        String saleId = FormatUtils.nextSaleId(sharedPrefs);
        String timestamp = FormatUtils.currentTimestamp();
        // Calendar fields 1, 2, 3 and 5 are YEAR, MONTH, WEEK_OF_YEAR and DAY_OF_MONTH; MONTH
        // counts from 0, hence the +1.
        int year = today.get(1);
        int month = today.get(2) + 1;
        int weekOfYear = today.get(3);
        int day = today.get(5);
        SaleModel sale = new SaleModel(name, productId, sizeName, sizeId, quantity, fixedPrice, wholesalePrice, mg, pm,
                saleId, timestamp, year, month, weekOfYear, day);
        // Writes the product, the size and the new sale, then adopts the passed product as the
        // screen's product before rebinding.
        productViewModel.updateProduct(product);
        sizeViewModel.updateSize(sizeModel);
        saleViewModel.insertSale(sale);
        this.product = product;
        bindProductDetails();
        // The receipt covers only this sale.
        List<SaleModel> receiptSales = Collections.singletonList(sale);
        View view = getLayoutInflater().inflate(R.layout.dialog_text_input, null);
        // The receipt time is taken fresh here, apart from the timestamp stored with the sale.
        String saleTime = FormatUtils.formatTimestamp(FormatUtils.currentTimestamp(), getResources());
        String currency = getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE).getString("currencyPrefs", "USD");
        Objects.requireNonNull(currency);
        String saleRep = FormatUtils.formatSalesReport(saleTime, receiptSales, currency, getResources(), mg);
        TextView headerView = (TextView) view.findViewById(R.id.header_t);
        headerView.setText(getResources().getString(R.string.sale_receipt));
        TextView bodyView = (TextView) view.findViewById(R.id.body_t);
        bodyView.setText(saleRep);
        TextInputLayout inputField = (TextInputLayout) view.findViewById(R.id.input_field);
        // 8 is View.GONE. The shared text-input layout is reused as a plain message, and its
        // negative button becomes a share button.
        inputField.setVisibility(8);
        MaterialButton positiveButton = (MaterialButton) view.findViewById(R.id.positive_btn);
        positiveButton.setText(getResources().getString(R.string.okay));
        MaterialButton negativeButton = (MaterialButton) view.findViewById(R.id.negative_btn);
        negativeButton.setText(getResources().getString(R.string.share));
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        // Not cancelable, so the dialog closes only through its buttons.
        builder.setCancelable(false);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        ((MaterialButton) view.findViewById(R.id.positive_btn)).setOnClickListener(new DismissProductDialogListener(alertDialog));
        ((MaterialButton) view.findViewById(R.id.negative_btn)).setOnClickListener(new ShareProductTextListener(this, saleRep, alertDialog));
        // Each completed sale counts toward the ad threshold.
        showAdThenCount();
        if (quickSellSheet != null) {
            quickSellSheet.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including after delete and back, uses the slide-right animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackEdit() {
        // Needs the sheet created in onCreate, and dismisses it only while it is showing.
        Boolean added = editProductSheet != null ? editProductSheet.isAdded() : null;
        Objects.requireNonNull(added);
        if (added) {
            if (editProductSheet != null) {
                editProductSheet.dismiss();
            }
        }
    }

    @Override
    public void onBack2() {
        // Same guard as onBackEdit, applied to the add-size sheet.
        Boolean added = addSizeSheet != null ? addSizeSheet.isAdded() : null;
        Objects.requireNonNull(added);
        if (added) {
            if (addSizeSheet != null) {
                addSizeSheet.dismiss();
            }
        }
    }

    @Override
    public void onSaveDescription(String description) {
        // Saves the text as given and shows it directly, without the blank placeholder that
        // bindProductDetails applies.
        ProductModel current = product;
        if (current != null) {
            current.setDescription(description);
        }
        current = product;
        Objects.requireNonNull(current);
        productViewModel.updateProduct(current);
        TextView descriptionView = (TextView) findCachedView(R.id.description);
        current = product;
        descriptionView.setText(current != null ? current.getDescription() : null);
        if (descriptionSheet != null) {
            descriptionSheet.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; only results from the size screen started with requestCode are handled.
        if (requestCode == this.requestCode && resultCode == -1) {
            // The returned product replaces the current one. Only the quantity view is refreshed,
            // and the other details keep their old text.
            product = data != null ? (ProductModel) data.getParcelableExtra("parcelableExtraObject") : null;
            TextView quantityView = (TextView) findCachedView(R.id.quantity);
            ProductModel current = product;
            Objects.requireNonNull(current);
            long quantity = current.getQuantity();
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
            symbols.setGroupingSeparator(' ');
            // Groups thousands with a space, so 1234567 shows as "1 234 567".
            String formattedQuantity = new DecimalFormat("###,###.##", symbols).format(quantity);
            quantityView.setText(formattedQuantity);
        }
    }

    public final void onAdd(View view) {
        Boolean added = addSizeSheet != null ? addSizeSheet.isAdded() : null;
        Objects.requireNonNull(added);
        // Shows the add-size sheet only if it is not already added, so repeated taps do not open
        // it twice.
        if (!added) {
            if (addSizeSheet != null) {
                addSizeSheet.show(getSupportFragmentManager(), "addSizeSheet");
            }
        }
    }

    public final void onBack(View view) {
        // Routes through the back dispatcher, so this button behaves like the system back action
        // and ends in finish's animation.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        // Must be set first, because observeSizes and bindProductDetails below read it.
        product = (ProductModel) getIntent().getParcelableExtra("parcelableExtraObject");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new ProductAdCallback(this));
        addSizeSheet = new AddSizeSheet(this);
        descriptionSheet = new DescriptionSheet(this);
        editProductSheet = new EditProductSheet(this);
        // The fixed-price flag is read once here for the sheet, while onQuickSell reads it again
        // on every sale.
        quickSellSheet = new QuickSellSheet(2, getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE).getBoolean("isFixedPricePrefs", true));
        quickSellSheet.quickSellListener = this;
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.recycler_view);
        // 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        sizeAdapter = new SizeAdapter();
        recyclerView = (RecyclerView) findCachedView(R.id.recycler_view);
        recyclerView.setAdapter(sizeAdapter);
        SizeAdapter adapter = sizeAdapter;
        if (adapter != null) {
            // Routes the adapter's click callbacks to this activity.
            adapter.listener = this;
        }
        // View models come from the activity-scoped provider, so they survive configuration
        // changes.
        saleViewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(SaleViewModel.class);
        sizeViewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(SizeViewModel.class);
        productViewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(ProductViewModel.class);
        // Runs only after sizeViewModel exists, because observeSizes casts its DAO and queries it.
        observeSizes();
        bindProductDetails();
    }

    public final void onDelete(View view) {
        // Asks for confirmation first; cancel uses the shared no-op listener.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage(R.string.wanna_delete_product);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ProductModel current = Product.this.product;
                Long productId = current != null ? current.get_id() : null;
                Objects.requireNonNull(productId);
                SizeRepository sizeRepository = Product.this.sizeViewModel.repository;
                // Removes the product's sizes by product _id first, then the product itself, then
                // closes the screen right after starting both tasks.
                new SizeRepository.DeleteSizeByIdTask(sizeRepository.dao).execute(new Long[]{productId});
                ProductModel deleted = Product.this.product;
                Objects.requireNonNull(deleted);
                ProductRepository productRepository = Product.this.productViewModel.repository;
                new ProductRepository.DeleteProductTask(productRepository.productDao).execute(new ProductModel[]{deleted});
                Product.this.finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, CancelClickListener.INSTANCE);
        builder.show();
    }

    public final void onDescription(View view) {
        Boolean added = descriptionSheet != null ? descriptionSheet.isAdded() : null;
        Objects.requireNonNull(added);
        if (!added) {
            Bundle args = new Bundle();
            ProductModel current = product;
            // The description is passed as a plain string under the same key that the parcelable
            // extras use.
            args.putString("parcelableExtraObject", current != null ? current.getDescription() : null);
            if (descriptionSheet != null) {
                descriptionSheet.setArguments(args);
            }
            if (descriptionSheet != null) {
                descriptionSheet.show(getSupportFragmentManager(), "descriptionSheet");
            }
        }
    }

    public final void onEdit(View view) {
        Boolean added = editProductSheet != null ? editProductSheet.isAdded() : null;
        Objects.requireNonNull(added);
        // Arguments are set only while the sheet is not added, and then it is shown with the
        // current product.
        if (!added) {
            Bundle args = new Bundle();
            args.putParcelable("parcelableExtraObject", product);
            if (editProductSheet != null) {
                editProductSheet.setArguments(args);
            }
            if (editProductSheet != null) {
                editProductSheet.show(getSupportFragmentManager(), "editProductSheet");
            }
        }
    }

    @Override
    public void onCancelQuickSell() {
        Boolean added = quickSellSheet != null ? quickSellSheet.isAdded() : null;
        Objects.requireNonNull(added);
        // Closes the quick sell sheet only while it is added.
        if (added) {
            if (quickSellSheet != null) {
                quickSellSheet.dismiss();
            }
        }
    }

    @Override
    public void onSizeLongClick(SizeModel size) {
        Boolean added = quickSellSheet != null ? quickSellSheet.isAdded() : null;
        Objects.requireNonNull(added);
        // A long press on a size opens quick sell with the product and the size as arguments,
        // unless the sheet is already open.
        if (!added) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelableExtraObject", product);
            bundle.putParcelable("parcelable2ExtraObject", size);
            if (quickSellSheet != null) {
                quickSellSheet.setArguments(bundle);
            }
            if (quickSellSheet != null) {
                quickSellSheet.show(getSupportFragmentManager(), "quick_sell_sheet");
            }
        }
    }

    @Override
    public void onBackDescription() {
        Boolean added = descriptionSheet != null ? descriptionSheet.isAdded() : null;
        Objects.requireNonNull(added);
        // Dismisses the description sheet only while it is showing.
        if (added) {
            if (descriptionSheet != null) {
                descriptionSheet.dismiss();
            }
        }
    }

    @Override
    public void onSubmit(TextInputLayout sizeField, TextInputLayout quantityField) {
        sizeField.setError(null);
        quantityField.setError(null);
        sizeField.clearFocus();
        quantityField.clearFocus();
        EditText sizeEdit = sizeField.getEditText();
        String sizeName = StringsKt.trim(String.valueOf(sizeEdit != null ? sizeEdit.getText() : null)).toString();
        EditText quantityEdit = quantityField.getEditText();
        String quantityText = StringsKt.trim(String.valueOf(quantityEdit != null ? quantityEdit.getText() : null)).toString();
        // A size name is required, but quantity may be empty and then counts as 0.
        if (sizeName.length() == 0) {
            sizeField.setError(getResources().getString(R.string.field_error));
            sizeField.requestFocus();
            return;
        }
        ProductModel current = product;
        Long id = current != null ? current.get_id() : null;
        Objects.requireNonNull(id);
        // Rejects a size with the same name under this product.
        if (sizeViewModel.getSize(id, sizeName) != null) {
            sizeField.setError(getResources().getString(R.string.already_size));
            sizeField.requestFocus();
            return;
        }
        current = product;
        Long idValue = current != null ? current.get_id() : null;
        Objects.requireNonNull(idValue);
        long productId = idValue;
        String timestamp = FormatUtils.currentTimestamp();
        long quantity = quantityText.length() == 0 ? 0L : Long.parseLong(quantityText);
        // The new size has no _id yet and nothing sold.
        SizeModel model = new SizeModel(null, sizeName, productId, timestamp, quantity, 0L);
        sizeViewModel.insertSize(model);
        current = product;
        Objects.requireNonNull(current);
        long productQuantity = current.getQuantity();
        // Adds the size's stock to the product's, so a product at 10 plus a new size of 5 becomes
        // 15.
        current.setQuantity(model.getQuantity() + productQuantity);
        current = product;
        Objects.requireNonNull(current);
        productViewModel.updateProduct(current);
        TextView quantityView = (TextView) findCachedView(R.id.quantity);
        current = product;
        Objects.requireNonNull(current);
        // Only the quantity text is refreshed here; the new size row arrives through the observer
        // set up in observeSizes.
        quantityView.setText(FormatUtils.formatQuantity(current.getQuantity()));
        if (addSizeSheet != null) {
            addSizeSheet.dismiss();
        }
    }

    /**
     * Finds a view once and reuses it afterwards. An id that resolves to no view is stored as null
     * and so is looked up again on every call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
