/*
 * Feeds a RecyclerView one page per BoardingModel. onCreateViewHolder inflates layout_on_boarding,
 * and the holder looks up its image and two text views once. onBindViewHolder then copies the
 * model at each position into those views. The list is kept by reference, so changes to it reach
 * the screen only after the adapter is notified.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.BoardingModel;

public final class OnBoardingAdapter extends RecyclerView.Adapter<OnBoardingAdapter.OnBoardingHolder> {

    /**
     * Held as given by the constructor; its size is the item count, so it must not be null.
     */
    public final List<BoardingModel> items;

    // constructor
    public OnBoardingAdapter(List<BoardingModel> items) {
        this.items = items;
    }

    // required method
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OnBoardingHolder holder, int position) {
        BoardingModel boardingModel = items.get(position);

        holder.picture.setImageResource(boardingModel.getPicture());
        holder.title.setText(boardingModel.getTitle());
        holder.body.setText(boardingModel.getBody());
    }

    @NonNull
    @Override
    public OnBoardingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout parameters resolve against the
        // RecyclerView while leaving attachment to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_on_boarding, parent, false);
         return new OnBoardingHolder(view);
    }

    // nested public holder class
    public static final class OnBoardingHolder extends RecyclerView.ViewHolder {

        public final ImageView picture;
        public final TextView title;
        public final TextView body;

        public OnBoardingHolder(@NonNull View itemView) {
            super(itemView);

            // These ids must exist in layout_on_boarding, or findViewById yields null and binding
            // fails.
            picture = itemView.findViewById(R.id.picture);
            title = itemView.findViewById(R.id.title);
            body = itemView.findViewById(R.id.body);
        }
    }
}
