package app.listeners;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import e.t.b.n;

import xyz.valnelix.stockxpro.activity.Sell;
import xyz.valnelix.stockxpro.model.SizeModel;

public final class SwipeDeleteCallback extends n.g_2 {

    public final Sell sell;

    public SwipeDeleteCallback(Sell sell, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.sell = sell;
    }

    @Override
    public boolean h(RecyclerView recyclerView, RecyclerView.b0 viewHolder, RecyclerView.b0 target) {
        return false;
    }

    @Override
    public void i(RecyclerView.b0 viewHolder, int direction) {
        int position = viewHolder.e();
        // A position of -1 cannot index sales, so the swipe changes nothing then.
        if (position != -1) {
            // All reads use this position, so they must run before the remove below shifts the
            // later rows.
            sell.adjustTotal(Sell.getAdapter(sell).sales.get(position).getAllFixedPrice(), false);

            // give the removed quantity back to its size
            long quantity = Sell.getAdapter(sell).sales.get(position).getQuantity();
            int index = sell.indexOfSizeId(Sell.getAdapter(sell).sales.get(position).getSizeId());

            // If the size id is not found, the quantity is not returned to any size, and only a
            // toast is shown. The sale row is still removed.
            if (index == -1)
                Toast.makeText(sell.getApplicationContext(), "Position is -1", Toast.LENGTH_SHORT).show();
            else {
                SizeModel size = sell.sizes.get(index);
                size.setQuantity(size.getQuantity() + quantity);
            }

            Sell.getAdapter(sell).sales.remove(position);
            Sell.getAdapter(sell).d.d(position, 1);
        }
    }
}
