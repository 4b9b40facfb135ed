/*
 * Lists sales in a RecyclerView, filling card_sale with product fields, formatted totals, the sale
 * id and a time string chosen by mode. With mode 0 the view shows only hour and minute cut from
 * the stored timestamp. With mode 1 the whole timestamp goes to FormatUtils with the Resources
 * given at construction, and any other mode leaves that view as it was. The sales list and
 * listener are public fields set by the caller, and a null list counts as zero items. A long press
 * reports the sale at the holder's current position, while a plain tap goes to the shared
 * do-nothing listener.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.format.FormatUtils;

import java.util.List;
import java.util.Locale;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.SaleModel;

public final class SaleAdapter extends RecyclerView.Adapter<SaleAdapter.SaleHolder> {

    public List<SaleModel> sales;
    public SaleClickListener listener;
    public final int mode;

    public final Resources res;

    // constructor
    public SaleAdapter(int mode, @NonNull Resources res) {
        this.mode = mode;
        this.res = res;
    }

    // required method
    @Override
    public int getItemCount() {
        // A null list reports zero items, so binding is never requested before a list is assigned.
        return sales != null ? sales.size() : 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SaleHolder holder, int position) {
        // Binding runs only when the list is non-null, and the null guards here cover only the
        // first three text fields.
        SaleModel model = sales != null ? sales.get(position) : null;

        holder.productId.setText(model != null ? model.getProductId() : null);
        holder.productName.setText(model != null ? model.getProductName() : null);
        holder.size.setText(model != null ? model.getSize() : null);

        holder.allFixedPrice.setText(FormatUtils.formatPrice(model.getAllFixedPrice()));
        holder.allProfitMargin.setText(FormatUtils.formatPrice(model.getAllProfitMargin()));
        holder.quantity.setText(FormatUtils.formatQuantity(model.getQuantity()));

        holder.saleId.setText(model.get_id());

        switch (mode) {
            // time
            case 0 : {
                String timestamp = model.getTimestamp();

                // Characters 8–9 and 10–11 of the timestamp are read as hour and minute, so it
                // needs at least 12 characters with digits there; if characters 8 to 11 are 0905,
                // the view shows 09:05.
                int hour = Integer.parseInt(timestamp.substring(8, 10));
                int minute = Integer.parseInt(timestamp.substring(10, 12));

                // %02d pads each part to two digits, so hour 9 and minute 5 become "09:05".
                holder.timestamp.setText(String.format(Locale.getDefault(), "%02d:%02d", hour, minute));

                break;
            }
            case 1 : {
                holder.timestamp.setText(FormatUtils.formatTimestamp(model.getTimestamp(), res));

                break;
            }
        }
    }

    @NonNull
    @Override
    public SaleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sale, parent, false);

        return new SaleHolder(view);
    }

    /**
     * An inner, non-static class, so its lambdas can read the adapter's current listener and sales
     * fields.
     */
    public final class SaleHolder extends RecyclerView.ViewHolder {

        public final TextView productId;
        public final TextView productName;
        public final TextView size;
        public final TextView quantity;
        public final TextView allFixedPrice;
        public final TextView allProfitMargin;
        public final TextView saleId;
        public final TextView timestamp;

        public SaleHolder(@NonNull View itemView) {
            super(itemView);

            productId = itemView.findViewById(R.id.id_t);
            productName = itemView.findViewById(R.id.name_t);
            size = itemView.findViewById(R.id.size_t);
            quantity = itemView.findViewById(R.id.quantity_t);
            allFixedPrice = itemView.findViewById(R.id.total_t);
            allProfitMargin = itemView.findViewById(R.id.profit_t);
            saleId = itemView.findViewById(R.id.sale_id_t);
            timestamp = itemView.findViewById(R.id.timestamp_t);

            // A do-nothing click listener still makes the item clickable, so it takes touches
            // without acting on a tap.
            itemView.setOnClickListener(NoOpClickListener.instance);
            itemView.setOnLongClickListener(view -> {
                // NO_POSITION (-1) is returned while the item is being removed or is not yet laid
                // out, so the check avoids indexing the list with it.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null)
                    listener.onSaleLongClick(sales.get(position));
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            });
        }
    }

    public interface SaleClickListener {
        void onSaleLongClick(SaleModel model);
    }
}
