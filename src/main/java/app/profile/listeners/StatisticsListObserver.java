/*
 * Second stage of the all-time statistics. StatisticsQueryObserver creates it with the sale list,
 * and it then receives the stored quantities of all products. It sums those quantities and also
 * sums sold quantity, revenue and profit over the sales. It writes the active years, the record
 * count and these totals to the statistics activity, which it reaches through the query observer's
 * statistics field.
 */
package app.profile.listeners;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

import app.format.FormatUtils;
import app.util.OutlinedCalls;
import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.SaleModel;

public final class StatisticsListObserver<T> implements Observer {

    public final StatisticsQueryObserver statistics;
    public final List<SaleModel> list;

    public StatisticsListObserver(StatisticsQueryObserver query, List<SaleModel> models) {
        this.statistics = query;
        this.list = models;
    }

    @Override
    public void onChanged(Object t) {
        // Each element is read with longValue, so any fraction is dropped; for example, quantities
        // 5, 12 and 3 give 20.
        List<? extends Number> quantities = (List<? extends Number>) t;
        long fullQuantity = 0;
        for (int i = 0; i < quantities.size(); i++) {
            fullQuantity += quantities.get(i).longValue();
        }
        long soldQuantity = 0;
        double financialPrice = 0;
        double profit = 0;
        for (int i = 0; i < list.size(); i++) {
            soldQuantity += list.get(i).getQuantity();
            // Uses the same per-item BigDecimal step as the daily-sold totals: scale 2 with
            // RoundingMode.DOWN on every iteration.
            financialPrice = OutlinedCalls.setScaleToDouble(OutlinedCalls.addValueOf(list.get(i).getAllFixedPrice(), BigDecimal.valueOf(financialPrice),
                    "BigDecimal.valueOf(double)"), 2, RoundingMode.DOWN, "bd.setScale(2, RoundingMode.DOWN)");
            profit = OutlinedCalls.setScaleToDouble(OutlinedCalls.addValueOf(list.get(i).getAllProfitMargin(), BigDecimal.valueOf(profit),
                    "BigDecimal.valueOf(double)"), 2, RoundingMode.DOWN, "bd.setScale(2, RoundingMode.DOWN)");
        }
        TextView activeYearsTextView = (TextView) statistics.statistics.findCachedViewById(R.id.active_years);
        String activeYears;
        // Equal years show a single number; otherwise both are shown, joined by a hyphen as
        // "start-end".
        if (statistics.startYear == statistics.endYear) {
            activeYears = String.format(Locale.getDefault(), "%s", statistics.startYear);
        } else {
            activeYears = String.format(Locale.getDefault(), "%s-%s", statistics.startYear, statistics.endYear);
        }
        activeYearsTextView.setText(activeYears);
        TextView trackProductTextView = (TextView) statistics.statistics.findCachedViewById(R.id.all_time_pt);
        // Counts the sale records in the list, not their quantities.
        trackProductTextView.setText(FormatUtils.formatCount(list.size()));
        TextView trackQuantityTextView = (TextView) statistics.statistics.findCachedViewById(R.id.all_time_pq);
        trackQuantityTextView.setText(FormatUtils.formatQuantity(fullQuantity));
        TextView soldProductTextView = (TextView) statistics.statistics.findCachedViewById(R.id.all_time_sp);
        soldProductTextView.setText(FormatUtils.formatQuantity(soldQuantity));
        TextView tradingRevenueTextView = (TextView) statistics.statistics.findCachedViewById(R.id.all_time_tr);
        String tradingPrice = FormatUtils.formatPrice(financialPrice);
        // Money values use the currency captured by the query observer when it was built.
        tradingRevenueTextView.setText(FormatUtils.withCurrency(tradingPrice, statistics.currency));
        TextView trackProfitMarginTextView = (TextView) statistics.statistics.findCachedViewById(R.id.all_time_tp);
        trackProfitMarginTextView.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(profit), statistics.currency));
    }
}
