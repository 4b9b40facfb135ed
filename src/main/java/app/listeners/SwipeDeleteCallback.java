/*
 * Swipe-to-delete handler for the Sell screen's list. Dragging is disabled. A swipe subtracts the
 * sale's fixed price from the running total, returns its quantity to the matching size, and then
 * removes the row.
 */
package app.listeners;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import xyz.valnelix.stockxpro.activity.Sell;
import xyz.valnelix.stockxpro.model.SizeModel;

public final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

    public final Sell sell;

    public SwipeDeleteCallback(Sell sell, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.sell = sell;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // -1 means the holder is no longer bound to a position, so the swipe is ignored.
        if (position != -1) {
            sell.adjustTotal(Sell.getAdapter(sell).sales.get(position).getAllFixedPrice(), false);

            // give the removed quantity back to its size
            long quantity = Sell.getAdapter(sell).sales.get(position).getQuantity();
            // If no entry in sell.sizes has this sale's size id, the quantity is not returned and
            // only a toast appears; the sale is still removed.
            int index = sell.indexOfSizeId(Sell.getAdapter(sell).sales.get(position).getSizeId());

            if (index == -1)
                Toast.makeText(sell.getApplicationContext(), "Position is -1", Toast.LENGTH_SHORT).show();
            else {
                SizeModel size = sell.sizes.get(index);
                size.setQuantity(size.getQuantity() + quantity);
            }

            // Removal comes last because the lines above still read the item at this position.
            Sell.getAdapter(sell).sales.remove(position);
            Sell.getAdapter(sell).notifyItemRangeRemoved(position, 1);
        }
    }
}
