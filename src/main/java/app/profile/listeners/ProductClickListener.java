/*
 * Opens the product detail screen for one model from the statistics screen. The model travels as
 * the "parcelableExtraObject" extra, and the new screen slides in from the right while statistics
 * slides out to the left.
 */
package app.profile.listeners;

import android.content.Intent;
import android.view.View;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.product.Product;
import xyz.valnelix.stockxpro.activity.profile.Statistics;
import xyz.valnelix.stockxpro.model.ProductModel;

public final class ProductClickListener implements View.OnClickListener {

    public final Statistics statistics;
    public final ProductModel model;

    public ProductClickListener(Statistics statistics, ProductModel model) {
        this.statistics = statistics;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(statistics.getApplicationContext(), Product.class);
        intent.putExtra("parcelableExtraObject", model);
        statistics.startActivity(intent);
        // Must be called right after startActivity to apply to that transition.
        statistics.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
