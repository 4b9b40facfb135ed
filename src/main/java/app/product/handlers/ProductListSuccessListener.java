/*
 * Success callback for an auth task that calls Product.syncSizes with the screen and the list
 * captured at construction.
 */
package app.product.handlers;

import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.auth.AuthResult;

import java.util.List;

import xyz.valnelix.stockxpro.activity.product.Product;

public final class ProductListSuccessListener implements OnSuccessListener<AuthResult>
{
    public final Product product;
    /**
     * The list is held by reference, so changes made to it before the task succeeds reach
     * syncSizes.
     */
    public final List products;

    public ProductListSuccessListener(Product product, List products)
    {
        this.product = product;
        this.products = products;
    }

    @Override
    public void onSuccess(AuthResult result)
    {
        // The result is not used, only the captured
        // list is passed on.
        Product.syncSizes(product, products);
    }
}
