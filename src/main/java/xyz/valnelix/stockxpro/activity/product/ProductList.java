/*
 * Runs the product list screen. It lists products from a Room table, opens the detail and add
 * screens, and sells stock through a reusable bottom sheet. onCreate builds the interstitial ad,
 * the sheet, the adapter and three view models, then observes the product query. Adapter callbacks
 * reach onProductClick and onQuickSell, and the sheet calls back into onSell or onCancelSell. A
 * successful onSell lowers size and product stock, stores a sale, shows a receipt dialog and
 * counts the sale toward an interstitial ad. The "mainSharedPrefs" preferences hold state shared
 * across methods: the fixed-price mode, the currency and the persisted sale counter.
 */
package xyz.valnelix.stockxpro.activity.product;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.format.FormatUtils;
import app.util.OutlinedCalls;
import app.stock.pro.common.adapter.ProductAdapter;
import app.product.dao.LoadProductsCallable;
import app.product.dao.ProductDaoImpl;
import app.product.dao.ProductViewModel;
import app.sale.dao.SaleViewModel;
import app.size.cache.SizeViewModel;
import app.product.handlers.DismissProductListDialogListener;
import app.product.handlers.ProductListAdCallback;
import app.product.handlers.ProductListObserver;
import app.product.handlers.ProductSearchWatcher;
import app.product.handlers.ShareProductListTextListener;
import app.ui.sheet.QuickSellSheet;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.room.RoomSQLiteQuery;

import com.google.android.gms.ads.InterstitialAd;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SaleModel;
import xyz.valnelix.stockxpro.model.SizeModel;

public final class ProductList extends AppCompatActivity implements ProductAdapter.Listener, QuickSellSheet.SellListener {

	/**
	 * Created and given a load request in onCreate; showInterstitialAd throws an
	 * uninitialized-property exception if it is still null.
	 */
	public InterstitialAd interstitialAd;

	public ProductAdapter adapter;

	public ProductViewModel productViewModel;

	public SizeViewModel sizeViewModel;

	public SaleViewModel saleViewModel;

	/**
	 * Built once in onCreate and reused for every quick sell; each onQuickSell replaces its
	 * arguments before showing it.
	 */
	public QuickSellSheet quickSellSheet;

	public static final int DEFAULT_FLAG = 0;

	/**
	 * Maps view ids to views for getCachedView; it is created lazily and never cleared.
	 */
	public HashMap _$_findViewCache;
	
	 @Override
	public void onQuickSell(ProductModel product) {
		Intrinsics.checkNotNullParameter(product, "product");

		Fragment fragment = quickSellSheet;
		Intrinsics.checkNotNull(fragment);

		if (!fragment.isAdded()) {
			Bundle bundle = new Bundle();
			// Uses the same extra key as onProductClick, so both screens receive the product under
			// one name.
			bundle.putParcelable("parcelableExtraObject", product);

			if (quickSellSheet != null) {
				quickSellSheet.setArguments(bundle);
			}

			if (quickSellSheet != null) {
				quickSellSheet.show(getSupportFragmentManager(), "quick_sell_sheet");
			}
		}
	}

	 @Override
	public void onProductClick(ProductModel product) {
		Intrinsics.checkNotNullParameter(product, "product");

		setIntent(new Intent(getApplicationContext(), Product.class));
		getIntent().putExtra("parcelableExtraObject", product);
		startActivity(getIntent());
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	 @Override
	public void onCancelSell() {
		Fragment fragment = quickSellSheet;
		Boolean isAdded = null;

		if (fragment != null) {
			isAdded = fragment.isAdded();
		}
		Intrinsics.checkNotNull(isAdded);

		if (isAdded) {
			if (quickSellSheet != null) {
				quickSellSheet.dismiss();
			}
		}
	}

	@Override
	public void onSell(Button button, TextInputLayout sizeField, TextInputLayout quantityField, TextInputLayout fixedPriceField, ProductModel product) {
		Intrinsics.checkNotNullParameter(button, "button");
		Intrinsics.checkNotNullParameter(sizeField, "sizeField");
		Intrinsics.checkNotNullParameter(quantityField, "quantityField");
		Intrinsics.checkNotNullParameter(fixedPriceField, "fixedPriceField");
		Intrinsics.checkNotNullParameter(product, "product");

		button.setEnabled(false);

		// The mode is read again on every sale and defaults to fixed price when the key is unset.
		final boolean isFixedPrice = getSharedPreferences("mainSharedPrefs", MODE_PRIVATE).getBoolean("isFixedPricePrefs", true);

		sizeField.setError(null);
		quantityField.setError(null);
		fixedPriceField.setError(null);

		sizeField.clearFocus();
		quantityField.clearFocus();
		fixedPriceField.clearFocus();

		// If a field has no EditText, String.valueOf on the null gives the text "null", which is
		// not empty and so passes the emptiness check.
		String size = StringsKt.trim(String.valueOf(sizeField.getEditText() != null ? sizeField.getEditText().getText() : null)).toString();
		String quantity = StringsKt.trim(String.valueOf(quantityField.getEditText() != null ? quantityField.getEditText().getText() : null)).toString();
		String fixedPrice = StringsKt.trim(String.valueOf(fixedPriceField.getEditText() != null ? fixedPriceField.getEditText().getText() : null)).toString();

		if (size.length() != 0) {

			if (quantity.length() != 0) {

				// A quantity of zero or less is sent to the negative_error branch.
				if (Long.parseLong(quantity) >= 1) {

					// In retail mode the fixed-price field is ignored, even if it is empty.
					if (!isFixedPrice || fixedPrice.length() != 0) {

						if(sizeViewModel == null) {
							Intrinsics.throwUninitializedPropertyAccessException("sizeViewModel");
							throw null;
						}
						// Looks up the size by the product's _id and the typed size name;
						// requireNonNull throws if the product has no _id.
						final SizeModel currentSize = sizeViewModel.getSize(Objects.requireNonNull(product.get_id()), size);

						if (currentSize != null) {

							// For a stock of 5 and a quantity of 3, the size is left with 2 and
							// its sold count rises by 3. A quantity of 6 goes to quantity_exceed
							// instead.
							if (Long.parseLong(quantity) <= currentSize.getQuantity()) {

								currentSize.setQuantity(currentSize.getQuantity() - Long.parseLong(quantity));
								currentSize.setSold(currentSize.getSold() + Long.parseLong(quantity));

								double totalSale;
								final double totalProfit;

								// For a fixed price of 12.5, a quantity of 3 and a wholesale price
								// of 8, totalSale is multiply2(12.5, 3) and profit subtracts
								// multiply2(8, 3) from it. In retail mode the product's retail
								// price replaces the typed price.
								if (isFixedPrice) {
									totalSale = FormatUtils.multiply2(Double.parseDouble(fixedPrice), Double.parseDouble(quantity));
									totalProfit = FormatUtils.subtract2(totalSale, FormatUtils.multiply2(product.getWholesale(), Double.parseDouble(quantity)));

								} else {
									totalSale = FormatUtils.multiply2(product.getRetail(), Double.parseDouble(quantity));
									totalProfit = FormatUtils.subtract2(totalSale, FormatUtils.multiply2(product.getWholesale(), Double.parseDouble(quantity)));
								}

								// The product is changed in memory by the same quantity as the
								// size and only persisted further down, so these setters must stay
								// before updateProduct.
								product.setQuantity(product.getQuantity() - Long.parseLong(quantity));
								product.setAllSold(product.getAllSold() + Long.parseLong(quantity));
								product.setAllMoneyGain(FormatUtils.add2(product.getAllMoneyGain(), totalSale));
								product.setAllProfitMargin(FormatUtils.add2(product.getAllProfitMargin(), totalProfit));

								final Calendar calendar = Calendar.getInstance();

								// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
								// WEEK_OF_YEAR follows the default locale's week rules. The unit
								// price stored is roundDown of either the typed fixed price or the
								// retail price, and nextSaleId takes the preferences to produce
								// the sale id.
								final SaleModel sale = new SaleModel(
										Objects.requireNonNull(product.getName()),
										product.getId(),
										currentSize.getName(),
										Objects.requireNonNull(currentSize.get_id()),
										Long.parseLong(quantity),
										FormatUtils.roundDown(isFixedPrice ? Double.parseDouble(fixedPrice) : product.getRetail()),
										product.getWholesale(),
										totalSale,
										totalProfit,
										FormatUtils.nextSaleId(getSharedPreferences("mainSharedPrefs", MODE_PRIVATE)),
										FormatUtils.currentTimestamp(),
										calendar.get(Calendar.YEAR),
										calendar.get(Calendar.MONTH) + 1,
										calendar.get(Calendar.WEEK_OF_YEAR),
										calendar.get(Calendar.DAY_OF_MONTH));

								if(productViewModel == null) {
									Intrinsics.throwUninitializedPropertyAccessException("productViewModel");
									throw null;
								}
								// Writes happen in a fixed order: the product, then the size, then
								// the new sale row.
								productViewModel.updateProduct(product);

								if(sizeViewModel == null) {
									Intrinsics.throwUninitializedPropertyAccessException("sizeViewModel");
									throw null;
								}
								sizeViewModel.updateSize(currentSize);

								if(saleViewModel == null) {
									Intrinsics.throwUninitializedPropertyAccessException("saleViewModel");
									throw null;
								}
								saleViewModel.insertSale(sale);

								// Wrapping the one sale in a list lets the multi-sale report
								// formatter build a single receipt, with totalSale passed as its
								// total.
								final List<SaleModel> report = Collections.singletonList(sale);

                                // Reuses the text-input dialog layout: the input is hidden, and
                                // the header, body and buttons are relabeled so the negative
                                // button becomes Share.
                                final View v = getLayoutInflater().inflate(R.layout.dialog_text_input, null);
								// This calls currentTimestamp a second time, so the receipt time
								// can differ slightly from the timestamp stored in the sale.
								final String timestamp = FormatUtils.formatTimestamp(FormatUtils.currentTimestamp(), getResources());
								final String reportString = FormatUtils.formatSalesReport(timestamp, report, Objects.requireNonNull(getSharedPreferences("mainSharedPrefs", MODE_PRIVATE).getString("currencyPrefs", "USD")), getResources(), totalSale);

								v.findViewById(R.id.input_field).setVisibility(View.GONE);
								((TextView) v.findViewById(R.id.header_t)).setText(getResources().getString(R.string.sale_receipt));
								((TextView) v.findViewById(R.id.body_t)).setText(reportString);
								((Button) v.findViewById(R.id.positive_btn)).setText(getResources().getString(R.string.okay));
								((Button) v.findViewById(R.id.negative_btn)).setText(getResources().getString(R.string.share));

								// Receipt dialog: not cancelable, shows the inflated view
								final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
								// Because the dialog can't be cancelled, only the two buttons
								// below close it; each listener receives the dialog so it can
								// dismiss it.
								builder.setCancelable(false);
								builder.setView(v);
								final AlertDialog dialog = builder.create();
								dialog.show();

								v.findViewById(R.id.positive_btn).setOnClickListener(new DismissProductListDialogListener(dialog));
								v.findViewById(R.id.negative_btn).setOnClickListener(new ShareProductListTextListener(this, reportString, dialog));

								// The ad counter advances only after a sale is fully recorded, and
								// the sheet closes behind the receipt dialog.
								showInterstitialAd();
								if (quickSellSheet != null) {
									quickSellSheet.dismiss();
								}

							} else {
								// Each failure branch marks one field with an error, moves focus
								// to it and re-enables the button so the user can retry.
								quantityField.setError(getResources().getString(R.string.quantity_exceed));
								quantityField.requestFocus();
								button.setEnabled(true);
							}

						} else {
							sizeField.setError(getResources().getString(R.string.no_size));
							sizeField.requestFocus();
							button.setEnabled(true);
						}

					} else {
						fixedPriceField.setError(getResources().getString(R.string.field_error));
						fixedPriceField.requestFocus();
						button.setEnabled(true);
					}

				} else {
					quantityField.setError(getResources().getString(R.string.negative_error));
					quantityField.requestFocus();
					button.setEnabled(true);
				}

			} else {
				quantityField.setError(getResources().getString(R.string.field_error));
				quantityField.requestFocus();
				button.setEnabled(true);
			}

		} else {
			sizeField.setError(getResources().getString(R.string.field_error));
			sizeField.requestFocus();
			button.setEnabled(true);
		}
	}

	/**
	 * The counter persists across launches and is never reset in this method. For example, a
	 * stored 4 becomes 5 here, so the fifth sale and every later call try to show an ad.
	 */
	public final void showInterstitialAd() {
		final SharedPreferences sharedPreferences = getSharedPreferences("mainSharedPrefs", MODE_PRIVATE);

		int sellCounter = sharedPreferences.getInt("sellTimePrefs", 0);
		sellCounter += 1;
		sharedPreferences.edit().putInt("sellTimePrefs", sellCounter).apply();

		// Show an interstitial once more than four sales have been counted
		if (sellCounter > 4) {

			if (interstitialAd == null) {
				Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
				throw null;
			}
			if (interstitialAd.isLoaded()) {
				if (interstitialAd == null) {
					Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
					throw null;
				}

				interstitialAd.show();

			} else {
				// Until the ad is ready or the screen destroyed, this retries every 5000 ms. Each retry
				// calls this method again, so it also increments the persisted counter.
				new Handler().postDelayed(new Runnable() {
					@Override
					public final void run() {
						// Stops the retry chain once the activity is destroyed, so the ad is never
						// shown over a dead screen.
						if (isDestroyed()) return;
						showInterstitialAd();
					}
				}, 5000);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_list);

		// Setup ads
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		if (interstitialAd == null) {
			Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
			throw null;
		}
		OutlinedCalls.loadAd(interstitialAd);

		if (interstitialAd == null) {
			Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
			throw null;
		}
		// The listener is attached after the load request, and ProductListAdCallback receives this
		// activity.
		interstitialAd.setAdListener(new ProductListAdCallback(this));

		// Setup QuickSellSheet
		final boolean isFixedPrice = getSharedPreferences("mainSharedPrefs", MODE_PRIVATE).getBoolean("isFixedPricePrefs", true);
		// The fixed-price mode is fixed into the sheet here, once per activity creation.
		quickSellSheet = new QuickSellSheet(1, isFixedPrice);
		quickSellSheet.sellListener = this;

		// Setup adapter
		((RecyclerView) getCachedView(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// The adapter receives the currency code, which defaults to "USD", and the localized
		// "left" label; clicks come back through this activity's Listener methods.
		adapter = new ProductAdapter(Objects.requireNonNull(getSharedPreferences("mainSharedPrefs", MODE_PRIVATE).getString("currencyPrefs", "USD")), getResources().getString(R.string.left));
		adapter.productClick = this;

		// Setup ViewModel
		ViewModelProvider.AndroidViewModelFactory productFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
		ViewModelStore productStore = getViewModelStore();
		String productClassName = ProductViewModel.class.getCanonicalName();
		if (productClassName == null) {
			throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
		}
		String productKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + productClassName;
		ViewModel productVm = new ViewModelProvider(productStore, productFactory).get(productKey, ProductViewModel.class);
		productViewModel = (ProductViewModel) productVm;

		ViewModelProvider.AndroidViewModelFactory sizeFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
		ViewModelStore sizeStore = getViewModelStore();
		String sizeClassName = SizeViewModel.class.getCanonicalName();
		if (sizeClassName == null) {
			throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
		}
		String sizeKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + sizeClassName;
		ViewModel sizeVm = new ViewModelProvider(sizeStore, sizeFactory).get(sizeKey, SizeViewModel.class);
		sizeViewModel = (SizeViewModel) sizeVm;

		ViewModelProvider.AndroidViewModelFactory saleFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
		ViewModelStore saleStore = getViewModelStore();
		String saleClassName = SaleViewModel.class.getCanonicalName();
		if (saleClassName == null) {
			throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
		}
		String saleKey = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + saleClassName;
		ViewModel saleVm = new ViewModelProvider(saleStore, saleFactory).get(saleKey, SaleViewModel.class);
		saleViewModel = (SaleViewModel) saleVm;

		// Observe all products ordered by id
		ProductDaoImpl productDao = (ProductDaoImpl) productViewModel.repository.productDao;
		Objects.requireNonNull(productDao);
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT `product_table`.`_id` AS `_id`, `product_table`.`id` AS `id`, `product_table`.`timestamp` AS `timestamp`, `product_table`.`year` AS `year`, `product_table`.`name` AS `name`, `product_table`.`wholesale` AS `wholesale`, `product_table`.`retail` AS `retail`, `product_table`.`description` AS `description`, `product_table`.`allMoneyGain` AS `allMoneyGain`, `product_table`.`allProfitMargin` AS `allProfitMargin`, `product_table`.`quantity` AS `quantity`, `product_table`.`allSold` AS `allSold` FROM product_table ORDER BY id",
				0);
		// Room re-runs LoadProductsCallable whenever product_table is invalidated. The observer is
		// tied to this activity's lifecycle, so it stops when the screen is destroyed.
		productDao.database.getInvalidationTracker().createLiveData(new String[]{"product_table"}, false, new LoadProductsCallable(productDao, query))
				.observe(this, new ProductListObserver(this));

		// getEditText can return null, in which case no text watcher is attached.
		final TextView textView = ((TextInputLayout) getCachedView(R.id.search_field)).getEditText();
		if (textView != null) {
			// Add onTextChangedListener to searchView
			textView.addTextChangedListener(new ProductSearchWatcher(this));
		}
	}

	/**
	 * Opens the add-product screen with a slide-up entry instead of the sideways slide used for
	 * product details.
	 */
	public final void onAdd(View view) {
		Intrinsics.checkNotNullParameter(view, "view");

		startActivity(new Intent(getApplicationContext(), AddProduct.class));
		overridePendingTransition(R.anim.slide_up, R.anim.fade_out);
	}

	/**
	 * Going through the dispatcher lets any registered back callbacks run before the default
	 * behavior finishes the activity.
	 */
	public final void onBack(View view) {
		Intrinsics.checkNotNullParameter(view, "view");

		getOnBackPressedDispatcher().onBackPressed();
	}

	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * A missing id stores null, so a later call with that id looks it up again. Cached views are
	 * not refreshed if the content view is replaced.
	 */
	public View getCachedView(int i) {
		if (_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}

		View findViewById = (View) _$_findViewCache.get(i);

		if (findViewById == null) {
			findViewById = findViewById(i);
			_$_findViewCache.put(i, findViewById);
		}

		return findViewById;
	}
}
