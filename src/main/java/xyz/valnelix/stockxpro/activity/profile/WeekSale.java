/*
 * Shows the current week's sales in a RecyclerView, fed by a LiveData query on the sale view
 * model. The week is chosen by week year and week number from the current date.
 * WeekSummaryObserver, given this activity, receives each update and can reach the list through
 * the public adapter field and the views through findCachedViewById.
 */
package xyz.valnelix.stockxpro.activity.profile;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import app.profile.listeners.WeekSummaryObserver;
import app.sale.dao.SaleViewModel;
import ui.adapter.SaleAdapter;
import xyz.valnelix.stockxpro.R;

/**
 * Lists this week's sales (Calendar.WEEK_OF_YEAR of this week year) with their totals.
 */
public final class WeekSale extends AppCompatActivity {

    public SaleAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_sale);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Mode 1 shows each sale's date with its time, as the week spans several days.
        adapter = new SaleAdapter(1, getResources());
        recyclerView.setAdapter(adapter);

        SaleViewModel saleViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(SaleViewModel.class);
        Calendar today = Calendar.getInstance();
        // getWeekYear, not YEAR, is paired with WEEK_OF_YEAR. When late December already counts as
        // week 1 of the next year, YEAR would still name the old year and select the wrong week.
        saleViewModel.getWeekSales(today.getWeekYear(), today.get(Calendar.WEEK_OF_YEAR))
                .observe(this, new WeekSummaryObserver<>(this));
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
