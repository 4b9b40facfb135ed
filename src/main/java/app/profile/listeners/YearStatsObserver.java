/*
 * Fills the this-year panel of the Statistics screen from two sources: the per-row product
 * quantities delivered by the query that BestDayObserver starts, and the sale list captured when
 * this observer was built. Each change in the query results recomputes both sets of totals and
 * rewrites all six views.
 */
package app.profile.listeners;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.List;

import app.format.FormatUtils;
import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.profile.Statistics;
import xyz.valnelix.stockxpro.model.SaleModel;

public final class YearStatsObserver<T> implements Observer<List<? extends Number>> {
    /**
     * Raw list whose elements are cast to SaleModel when summed; any other element type throws
     * ClassCastException.
     */
    public final List sales;
    public final int year;
    public final String currency;
    public final Statistics statistics;

    @Override
    public void onChanged(List<? extends Number> list) {
        // The number of query rows is shown as the product count, and the sum of their values as
        // the product quantity.
        int productCount = list.size();
        long soldQuantity = 0;
        long productQuantity = 0;
        for (int i = 0; i < productCount; i++) {
            productQuantity += list.get(i).longValue();
        }
        int salesCount = sales.size();
        double revenue = 0.0d;
        double profit = 0.0d;
        // The sales are summed as given, with no year check here; revenue and profit pass through
        // add2 and are truncated to cents at each step.
        for (int i = 0; i < salesCount; i++) {
            soldQuantity += ((SaleModel) sales.get(i)).getQuantity();
            revenue = FormatUtils.add2(revenue, ((SaleModel) sales.get(i)).getAllFixedPrice());
            profit = FormatUtils.add2(profit, ((SaleModel) sales.get(i)).getAllProfitMargin());
        }
        TextView yearView = (TextView) statistics.findCachedViewById(R.id.this_year);
        yearView.setText(String.valueOf(year));
        TextView productCountView = (TextView) statistics.findCachedViewById(R.id.this_year_pt);
        productCountView.setText(FormatUtils.formatCount(list.size()));
        TextView productQuantityView = (TextView) statistics.findCachedViewById(R.id.this_year_pq);
        productQuantityView.setText(FormatUtils.formatQuantity(productQuantity));
        TextView soldQuantityView = (TextView) statistics.findCachedViewById(R.id.this_year_sp);
        soldQuantityView.setText(FormatUtils.formatQuantity(soldQuantity));
        TextView revenueView = (TextView) statistics.findCachedViewById(R.id.this_year_tr);
        revenueView.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(revenue), currency));
        TextView profitView = (TextView) statistics.findCachedViewById(R.id.this_year_tp);
        profitView.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(profit), currency));
    }

    public YearStatsObserver(Statistics statistics, List sales, int year, String currency) {
        this.sales = sales;
        this.year = year;
        this.currency = currency;
        this.statistics = statistics;
    }
}
