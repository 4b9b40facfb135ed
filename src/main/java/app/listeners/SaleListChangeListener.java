/*
 * Observes the sale list for the TodaySale screen. Each new list replaces the adapter's data. The
 * quantity, profit and fixed-price totals are then recomputed and written into three text views.
 * The currency code comes from shared preferences and defaults to USD.
 */
package app.listeners;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import app.format.FormatUtils;
import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.TodaySale;
import xyz.valnelix.stockxpro.model.SaleModel;

public final class SaleListChangeListener<T> implements Observer {

    public final TodaySale sale;

    public SaleListChangeListener(TodaySale sale) {
        this.sale = sale;
    }

    @Override
    public void onChanged(Object o) {
        // The cast is unchecked, so a value of the wrong element type fails only when an item is
        // read in the loop.
        List<SaleModel> list = (List<SaleModel>) o;

        sale.adapter.sales = list;
        sale.adapter.notifyDataSetChanged();

        // total stuff
        long quantity = 0;
        // An empty list leaves all three totals at zero.
        double profit = 0;
        double fixedPrice = 0;

        String value = sale.getSharedPreferences("mainSharedPrefs", 0).getString("currencyPrefs", "USD");

        // calculate total, rounded down to 2 decimals after each step
        for (int i = 0; i < list.size(); i++) {
            quantity += list.get(i).getQuantity();
            // Each running sum goes through BigDecimal and is cut toward zero: 0 + 1.239 gives
            // 1.23, then 1.23 + 0.555 gives 1.78.
            profit = BigDecimal.valueOf(profit).add(BigDecimal.valueOf(list.get(i).getAllProfitMargin())).setScale(2, RoundingMode.DOWN).doubleValue();
            fixedPrice = BigDecimal.valueOf(fixedPrice).add(BigDecimal.valueOf(list.get(i).getAllFixedPrice())).setScale(2, RoundingMode.DOWN).doubleValue();
        }

        // set values to total views
        TextView textView = (TextView) sale._$_findCachedViewById(R.id.quantity_t);
        textView.setText(FormatUtils.formatQuantity(quantity));
        textView = (TextView) sale._$_findCachedViewById(R.id.profit_t);
        textView.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(profit), value));
        textView = (TextView) sale._$_findCachedViewById(R.id.fixed_price_t);
        textView.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(fixedPrice), value));
    }
}
