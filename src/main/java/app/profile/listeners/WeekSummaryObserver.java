/*
 * Shows a week's sales on the WeekSale screen. It swaps the new list into the screen's adapter,
 * then fills three totals (sold quantity, profit and revenue) using the stored currency.
 */
package app.profile.listeners;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Objects;

import app.format.FormatUtils;
import ui.adapter.SaleAdapter;
import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.profile.WeekSale;
import xyz.valnelix.stockxpro.model.SaleModel;

public final class WeekSummaryObserver<T> implements Observer<List<SaleModel>> {
    public final WeekSale weekSale;

    @Override
    public void onChanged(List<SaleModel> list) {
        SaleAdapter saleAdapter = this.weekSale.adapter;
        saleAdapter.sales = list;
        saleAdapter.notifyDataSetChanged();
        WeekSale weekSale = this.weekSale;
        // Mode 0 is MODE_PRIVATE; when no currency is stored, the code falls back to USD.
        String currency = weekSale.getSharedPreferences("mainSharedPrefs", 0).getString("currencyPrefs", "USD");
        int size = list.size();
        long quantity = 0;
        double profit = 0.0d;
        double fixedPrice = 0.0d;
        for (int i = 0; i < size; i++) {
            quantity += list.get(i).getQuantity();
            // add2 truncates to cents after every addition, so each total can fall below the exact
            // sum of many sales; an empty list shows 0 for each.
            profit = FormatUtils.add2(profit, list.get(i).getAllProfitMargin());
            fixedPrice = FormatUtils.add2(fixedPrice, list.get(i).getAllFixedPrice());
        }
        TextView quantityView = (TextView) weekSale.findCachedViewById(R.id.quantity_t);
        quantityView.setText(FormatUtils.formatQuantity(quantity));
        TextView profitView = (TextView) weekSale.findCachedViewById(R.id.profit_t);
        String formatPrice = FormatUtils.formatPrice(profit);
        Objects.requireNonNull(currency);
        profitView.setText(FormatUtils.withCurrency(formatPrice, currency));
        TextView fixedPriceView = (TextView) weekSale.findCachedViewById(R.id.fixed_price_t);
        fixedPriceView.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(fixedPrice), currency));
    }

    public WeekSummaryObserver(WeekSale weekSale) {
        this.weekSale = weekSale;
    }
}
