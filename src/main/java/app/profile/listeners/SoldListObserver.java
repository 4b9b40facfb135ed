/*
 * Refreshes the daily-sold screen whenever its sale list changes. The adapter gets the new list
 * and redraws. The list's total quantity, profit and fixed-price revenue are then summed and
 * written to three text views, with the money values shown alongside the currency code from
 * mainSharedPrefs.
 */
package app.profile.listeners;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import ui.adapter.SaleAdapter;
import app.format.FormatUtils;
import app.util.OutlinedCalls;
import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.profile.DailySold;
import xyz.valnelix.stockxpro.model.SaleModel;

public final class SoldListObserver<T> implements Observer {

    public final DailySold sold;

    public SoldListObserver(DailySold sold) {
        this.sold = sold;
    }

    @Override
    public void onChanged(Object t) {
        // Unchecked cast: the observed value must be a List of SaleModel.
        List<SaleModel> list = (List<SaleModel>) t;
        SaleAdapter adapter = sold.adapter;
        adapter.sales = list;
        adapter.notifyDataSetChanged();
        // Quantity is summed in a long; an empty list shows zero for all three totals.
        long quantity = 0;
        double profit = 0;
        double financial = 0;
        for (int i = 0; i < list.size(); i++) {
            quantity += list.get(i).getQuantity();
            // Each step adds the item's value to the running total through BigDecimal and asks for
            // scale 2 with RoundingMode.DOWN, so rounding happens per item rather than once at the
            // end. DOWN cuts toward zero, turning 10.479 into 10.47 and -3.456 into -3.45.
            profit = OutlinedCalls.setScaleToDouble(OutlinedCalls.addValueOf(list.get(i).getAllProfitMargin(), BigDecimal.valueOf(profit),
                    "BigDecimal.valueOf(double)"), 2, RoundingMode.DOWN, "bd.setScale(2, RoundingMode.DOWN)");
            financial = OutlinedCalls.setScaleToDouble(OutlinedCalls.addValueOf(list.get(i).getAllFixedPrice(), BigDecimal.valueOf(financial),
                    "BigDecimal.valueOf(double)"), 2, RoundingMode.DOWN, "bd.setScale(2, RoundingMode.DOWN)");
        }
        TextView quantityTextView = (TextView) sold.findCachedView(R.id.quantity_t);
        quantityTextView.setText(FormatUtils.formatQuantity(quantity));
        TextView profitTextView = (TextView) sold.findCachedView(R.id.profit_t);
        String profitString = FormatUtils.formatPrice(profit);
        // If no currency is stored, "USD" is shown.
        String profitCurrency = sold.getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE).getString("currencyPrefs", "USD");
        profitTextView.setText(FormatUtils.withCurrency(profitString, profitCurrency));
        TextView financialTextView = (TextView) sold.findCachedView(R.id.fixed_price_t);
        String financialString = FormatUtils.formatPrice(financial);
        String financialCurrency = sold.getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE).getString("currencyPrefs", "USD");
        financialTextView.setText(FormatUtils.withCurrency(financialString, financialCurrency));
    }
}
