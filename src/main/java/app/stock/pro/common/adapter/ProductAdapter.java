/*
 * Binds ProductModel rows to card_product views in a RecyclerView and narrows them by typed text.
 * products is the list the adapter draws and indexes, while productsFull stays the source that
 * searchFilter scans. publishResults swaps products for the filtered list and redraws every row.
 * Each card reports taps and quick-sell presses, with the product at its current position, to the
 * single Listener in productClick.
 */
package app.stock.pro.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.format.FormatUtils;
import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;

/**
 * Adapter for the product cards of ProductList. products is the list shown, productsFull the
 * whole list that searchFilter narrows. Taps and the quick-sell button go to productClick.
 */
public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    /**
     * Shown after each formatted retail price, through FormatUtils.withCurrency.
     */
    public final String currency;
    /**
     * Appended after the formatted quantity with one space between.
     */
    public final String leftLabel;
    /**
     * Replaced, not edited, by publishResults; the positions the holders' click handlers read
     * index into this list.
     */
    public List<ProductModel> products = new ArrayList<>();
    /**
     * Filtering scans only this list, so if it stays empty every query yields an empty list.
     */
    public List<ProductModel> productsFull = new ArrayList<>();
    /**
     * May stay null; the holders then drop both kinds of click.
     */
    public Listener productClick;

    // Keeps the products whose id or name holds the typed text, ignoring case
    public final Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // An empty constraint matches every product, since every string contains the empty
            // string.
            String text = String.valueOf(constraint).toLowerCase(Locale.ROOT);
            List<ProductModel> filtered = new ArrayList<>();
            for (ProductModel product : productsFull) {
                // A null name counts as empty, so such a product can still match on its id.
                String name = product.getName() != null ? product.getName() : "";
                // Locale.ROOT keeps lower-casing the same in every device locale, so a match does
                // not depend on the phone's language.
                if (product.getId().toLowerCase(Locale.ROOT).contains(text) || name.toLowerCase(Locale.ROOT).contains(text))
                    filtered.add(product);
            }
            FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering ran on a worker thread, so products
            // is only replaced where the views read it.
            products = (List<ProductModel>) results.values;
            notifyDataSetChanged();
        }
    };

    // constructor
    public ProductAdapter(String currency, String leftLabel) {
        this.currency = currency;
        this.leftLabel = leftLabel;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        ProductModel model = products.get(position);

        holder.id.setText(model.getId());
        holder.name.setText(model.getName());
        // e.g. "12 left"
        holder.left.setText(FormatUtils.formatQuantity(model.getQuantity()) + " " + leftLabel);
        // The price is formatted first, then withCurrency adds the currency given to the
        // constructor.
        holder.retail.setText(FormatUtils.withCurrency(FormatUtils.formatPrice(model.getRetail()), currency));
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_product, parent, false);

        return new ProductHolder(view);
    }

    public final class ProductHolder extends RecyclerView.ViewHolder {

        public final TextView id;
        public final TextView name;
        public final TextView left;
        public final TextView retail;

        public ProductHolder(@NonNull View itemView) {
            super(itemView);

            id = itemView.findViewById(R.id.id_t);
            name = itemView.findViewById(R.id.name_t);
            left = itemView.findViewById(R.id.left_t);
            retail = itemView.findViewById(R.id.retail_t);

            itemView.setOnClickListener(view -> {
                // getAdapterPosition can be NO_POSITION, for example after notifyDataSetChanged
                // and before the next layout; the click is then dropped instead of indexing a
                // stale list.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && productClick != null)
                    productClick.onProductClick(products.get(position));
            });
            // The quick-sell button has its own listener, so a press on it goes to onQuickSell and
            // not to onProductClick.
            itemView.findViewById(R.id.quick_sell_btn).setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && productClick != null)
                    productClick.onQuickSell(products.get(position));
            });
        }
    }

    public interface Listener {
        void onQuickSell(ProductModel product);
        void onProductClick(ProductModel product);
    }
}
