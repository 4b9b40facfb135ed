/*
 * Lists sizes with their name, sold count and stock quantity in card_size cards. Taps and long
 * presses on a row are reported to a caller-set listener, along with the SizeModel at that
 * position. The sizes list and listener are public fields, and a null list counts as zero items.
 * Numbers are formatted with space-separated thousands and at most two decimal places.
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
import java.util.List;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.SizeModel;

public final class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.SizeHolder> {

    public List<SizeModel> sizes;
    public SizeClickListener listener;

    // constructor
    public SizeAdapter() {

    }

    // required method
    @Override
    public int getItemCount() {
        return sizes != null ? sizes.size() : 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SizeHolder holder, int position) {
        // No null check is needed here, because binding happens only when getItemCount is above
        // zero, which requires a non-null list.
        SizeModel model = sizes.get(position);

        holder.size.setText(model.getName());

        // sold
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        // With the space separator and the "###,###.##" pattern, a sold value of 2500 shows as "2
        // 500".
        symbols.setGroupingSeparator(' ');

        DecimalFormat formatter = new DecimalFormat("###,###.##", symbols);
        holder.sold.setText(formatter.format(model.getSold()));

        // quantity
        DecimalFormatSymbols symbols1 = DecimalFormatSymbols.getInstance();
        symbols1.setGroupingSeparator(' ');

        DecimalFormat formatter1 = new DecimalFormat("###,###.##", symbols1);
        holder.quantity.setText(formatter1.format(model.getQuantity()));
    }

    @NonNull
    @Override
    public SizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_size, parent, false);

        return new SizeHolder(view);
    }

    /**
     * An inner class, so its lambdas read the adapter's current listener and sizes fields at click
     * time.
     */
    public final class SizeHolder extends RecyclerView.ViewHolder {

        public final TextView size;
        public final TextView sold;
        public final TextView quantity;

        public SizeHolder(@NonNull View itemView) {
            super(itemView);

            size = itemView.findViewById(R.id.size);
            sold = itemView.findViewById(R.id.sold);
            quantity = itemView.findViewById(R.id.quantity);

            itemView.setOnClickListener(view -> {
                // Skips the callback when the row has no adapter position, such as during removal,
                // or when no listener is set.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null)
                    listener.onSizeClick(sizes.get(position));
            });
            itemView.setOnLongClickListener(view -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null)
                    listener.onSizeLongClick(sizes.get(position));
                // Returning true consumes the long press, so onSizeClick does not also fire for
                // the same gesture.
                return true;
            });
        }
    }

    /**
     * Both callbacks receive the element at the holder's current position in sizes, not a copy of
     * it.
     */
    public interface SizeClickListener {
        void onSizeClick(SizeModel model);
        void onSizeLongClick(SizeModel model);
    }
}
