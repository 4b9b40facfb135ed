/*
 * Builds a read-only statistics screen from two LiveData sale queries and one blocking product
 * lookup. This year's sales feed a BestDayObserver, and all sales feed a StatisticsQueryObserver
 * that also receives the first-run year and the current year; both format with the saved currency.
 * The best seller is read synchronously on the main thread during onCreate. An interstitial is
 * requested at start and StatisticsAdCallback is given this activity. The public fields and
 * findCachedViewById let such helper objects reach the ad, the view model and the views.
 */
package xyz.valnelix.stockxpro.activity.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

import app.format.FormatUtils;
import app.product.dao.ProductRepository;
import app.product.dao.ProductViewModel;
import app.profile.listeners.BestDayObserver;
import app.profile.listeners.ProductClickListener;
import app.profile.listeners.StatisticsAdCallback;
import app.profile.listeners.StatisticsQueryObserver;
import app.sale.dao.SaleViewModel;
import app.util.OutlinedCalls;
import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;

/**
 * Shows the best day of this year, this year's and all-time figures and the best-selling product.
 * The interstitial is shown as soon as it loads.
 */
public final class Statistics extends AppCompatActivity {

    public ProductViewModel productViewModel;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        OutlinedCalls.loadAd(interstitialAd);
        interstitialAd.setAdListener(new StatisticsAdCallback(this));

        // AndroidViewModelFactory lets the view models receive the Application. Both come from one
        // provider, so they share this activity's scope.
        ViewModelProvider provider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        productViewModel = provider.get(ProductViewModel.class);
        SaleViewModel saleViewModel = provider.get(SaleViewModel.class);

        SharedPreferences preferences = getSharedPreferences("mainSharedPrefs", MODE_PRIVATE);
        // USD is used when no currency was ever saved.
        String currency = preferences.getString("currencyPrefs", "USD");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The first year is that of the first run, which Splash stores in calendarTimePrefs.
        Calendar firstRun = Calendar.getInstance();
        // If calendarTimePrefs is missing, the current time is the default, so both year arguments
        // passed below are equal.
        firstRun.setTimeInMillis(preferences.getLong("calendarTimePrefs", firstRun.getTimeInMillis()));

        saleViewModel.getYearSales(year).observe(this, new BestDayObserver<>(this, currency));
        saleViewModel.getAllSales().observe(this, new StatisticsQueryObserver<>(this, firstRun.get(Calendar.YEAR), year, currency));

        ProductModel bestSeller;
        try {
            // get() blocks until the read finishes; null when there is no product.
            bestSeller = new ProductRepository.GetBestSellerTask(productViewModel.repository.productDao).execute().get();
        } catch (Exception e) {
            // Interruption, or a failure inside the task, is rethrown unchecked and ends onCreate.
            throw new RuntimeException(e);
        }
        // With no product, the card keeps its layout text and gets no click listener.
        if (bestSeller != null) {
            ((TextView) findViewById(R.id.best_seller_name_t)).setText(bestSeller.getName());
            ((TextView) findViewById(R.id.best_seller_sold_t)).setText(FormatUtils.formatQuantity(bestSeller.getAllSold()));
            findViewById(R.id.best_seller_layout).setOnClickListener(new ProductClickListener(this, bestSeller));
        }
    }

    /**
     * Calls findViewById fresh each time; no view is cached.
     */
    public View findCachedViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public final void onBack(@NonNull View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }
}
