/*
 * Shows sales as summary cards by reusing the card_sale layout. The sale id, the timestamp and
 * their labels are hidden, leaving only the product id, name, size and numeric totals. The list
 * starts empty and is a public field the caller replaces or fills. Binding formats total price,
 * profit margin and quantity with a pattern that groups thousands with a space and keeps at most
 * two decimal places. No click handling is attached.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.SaleModel;

public final class SaleSummaryAdapter extends RecyclerView.Adapter<SaleSummaryAdapter.SaleSummaryHolder> {

    /**
     * Starts as an empty list so getItemCount needs no null check; assigning null would make it
     * throw.
     */
    public List<SaleModel> sales = new ArrayList<>();

    // constructor
    public SaleSummaryAdapter() {

    }

    // required method
    @Override
    public int getItemCount() {
        return sales.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SaleSummaryHolder holder, int position) {

        SaleModel model = sales.get(position);

        holder.productId.setText(model.getProductId());
        holder.productName.setText(model.getProductName());
        holder.size.setText(model.getSize());

        // price
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        // Only the grouping separator is replaced, and the locale's decimal mark is kept; with '.'
        // as that mark, 1234567.891 formats as "1 234 567.89".
        symbols.setGroupingSeparator(' ');

        // The pattern has no minimum fraction digits, so 1500.0 prints as "1 500" with no trailing
        // zeros.
        DecimalFormat formatter = new DecimalFormat("###,###.##", symbols);
        holder.allFixedPrice.setText(formatter.format(model.getAllFixedPrice()));

        // profit margin
        DecimalFormatSymbols symbols1 = DecimalFormatSymbols.getInstance();
        symbols1.setGroupingSeparator(' ');

        DecimalFormat formatter1 = new DecimalFormat("###,###.##", symbols1);
        holder.allProfitMargin.setText(formatter1.format(model.getAllProfitMargin()));

        // quantity
        DecimalFormatSymbols symbols2 = DecimalFormatSymbols.getInstance();
        symbols2.setGroupingSeparator(' ');

        DecimalFormat formatter2 = new DecimalFormat("###,###.##", symbols2);
        // Quantity uses the same pattern, so 12000 shows as "12 000".
        holder.quantity.setText(formatter2.format(model.getQuantity()));
    }

    @NonNull
    @Override
    public SaleSummaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sale, parent, false);

        return new SaleSummaryHolder(view);
    }

    /**
     * Static, since it reads no adapter state and registers no listeners.
     */
    public static final class SaleSummaryHolder extends RecyclerView.ViewHolder {

        public final TextView productId;
        public final TextView productName;
        public final TextView size;
        public final TextView quantity;
        public final TextView allFixedPrice;
        public final TextView allProfitMargin;
        public final TextView saleId;
        public final TextView timestamp;
        public final TextView saleIdText;
        public final TextView timestampText;

        public SaleSummaryHolder(@NonNull View itemView) {
            super(itemView);

            productId = itemView.findViewById(R.id.id_t);
            productName = itemView.findViewById(R.id.name_t);
            size = itemView.findViewById(R.id.size_t);
            quantity = itemView.findViewById(R.id.quantity_t);
            allFixedPrice = itemView.findViewById(R.id.total_t);
            allProfitMargin = itemView.findViewById(R.id.profit_t);
            // saleId and timestamp are looked up only so they can be hidden; this adapter never
            // sets their text.
            saleId = itemView.findViewById(R.id.sale_id_t);
            timestamp = itemView.findViewById(R.id.timestamp_t);
            saleIdText = itemView.findViewById(R.id.sale_id_text);
            timestampText = itemView.findViewById(R.id.timestamp_text);

            // GONE takes the views out of the layout so they leave no space. This runs once per
            // holder, and nothing here shows the views again, so they stay hidden when the holder
            // is recycled.
            saleId.setVisibility(View.GONE);
            timestamp.setVisibility(View.GONE);
            saleIdText.setVisibility(View.GONE);
            timestampText.setVisibility(View.GONE);
        }
    }
}
