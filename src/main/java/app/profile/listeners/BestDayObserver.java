/*
 * Reacts to a new sale list on the Statistics screen. It finds the calendar day with the highest
 * total profit and shows that day's date, quantity, revenue and profit, or a not-sold-yet message
 * instead. It then starts a Room LiveData query for product quantities in the current year and
 * hands the results, together with this same sale list, to YearStatsObserver.
 */
package app.profile.listeners;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.room.RoomSQLiteQuery;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import app.format.FormatUtils;
import app.product.dao.LoadIdsCallable;
import app.product.dao.ProductDaoImpl;
import app.product.dao.ProductViewModel;
import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.profile.Statistics;
import xyz.valnelix.stockxpro.model.SaleModel;

public final class BestDayObserver<T> implements Observer<List<SaleModel>> {
    public final String currency;
    public final Statistics statistics;

    @Override
    public void onChanged(List<SaleModel> list) {
        Statistics statistics = this.statistics;
        // Throws NullPointerException before any view is touched if no currency was given.
        String currency = Objects.requireNonNull(this.currency);
        int size = list.size();
        int bestMonth = 0;
        int bestYear = 0;
        long bestQuantity = 0L;
        double bestProfit = 0.0;
        int bestDay = 0;
        double bestRevenue = 0.0;
        // the best day is the one with the highest total profit
        for (int i = 0; i < size; i++) {
            SaleModel sale = list.get(i);
            long quantity = 0L;
            double revenue = 0.0;
            double profit = 0.0;
            // Each sale rescans the whole list to total every sale with the same year, month and
            // day, so the work grows with the square of the list size. Example: two sales on day A
            // with profits 5 and 3 and one sale on day B with profit 7 give A 8 and B 7, so A
            // wins.
            for (int k = 0; k < size; k++) {
                SaleModel other = list.get(k);
                if (sale.getYear() == other.getYear()
                        && sale.getMonth() == other.getMonth()
                        && sale.getDay() == other.getDay()) {
                    quantity += other.getQuantity();
                    revenue = FormatUtils.add2(revenue, other.getAllFixedPrice());
                    profit = FormatUtils.add2(profit, other.getAllProfitMargin());
                }
            }
            // The strict comparison keeps the first day found on a tie. Because bestProfit starts
            // at 0, days whose total profit is zero or negative never qualify.
            if (bestProfit < profit) {
                bestDay = sale.getDay();
                bestMonth = sale.getMonth();
                bestYear = sale.getYear();
                bestProfit = profit;
                bestQuantity = quantity;
                bestRevenue = revenue;
            }
        }
        // Zero means no day had positive profit, an empty list included, so the details layout is
        // hidden.
        if (bestProfit != 0.0) {
            TextView timestampView = (TextView) statistics.findCachedViewById(R.id.mp_timestamp);
            Resources resources = statistics.getResources();
            timestampView.setText(FormatUtils.formatDate(bestDay, bestMonth, bestYear, resources));
            TextView soldView = (TextView) statistics.findCachedViewById(R.id.mp_sold);
            soldView.setText(FormatUtils.formatQuantity(bestQuantity));
            TextView revenueView = (TextView) statistics.findCachedViewById(R.id.mp_revenue);
            revenueView.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(bestRevenue), currency));
            TextView profitView = (TextView) statistics.findCachedViewById(R.id.mp_profit);
            profitView.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(bestProfit), currency));
        } else {
            LinearLayout layout = (LinearLayout) statistics.findCachedViewById(R.id.mp_layout);
            layout.setVisibility(View.GONE);
            TextView notSoldView = (TextView) statistics.findCachedViewById(R.id.mp_not_sold_yet);
            notSoldView.setVisibility(View.VISIBLE);
        }

        int year = Calendar.getInstance().get(Calendar.YEAR);
        ProductViewModel productViewModel = statistics.productViewModel;
        ProductDaoImpl productDao = (ProductDaoImpl) productViewModel.repository.productDao;
        // The query binds its single placeholder to the current year. createLiveData reruns it
        // whenever product_table changes, and statistics serves as the lifecycle owner.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT quantity FROM product_table WHERE year = ?", 1);
        query.bindLong(1, year);
        productDao.database.getInvalidationTracker()
                .createLiveData(new String[]{"product_table"}, false, new LoadIdsCallable(productDao, query))
                .observe(statistics, new YearStatsObserver<>(statistics, list, year, this.currency));
    }

    public BestDayObserver(Statistics statistics, String currency) {
        this.currency = currency;
        this.statistics = statistics;
    }
}
