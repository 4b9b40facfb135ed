package app.product.handlers;

import com.google.android.gms.tasks.OnSuccessListener;

import f.b.d.p.d_2;

import java.util.List;

import xyz.valnelix.stockxpro.activity.product.Product;

public final class ProductListSuccessListener implements OnSuccessListener<d_2>
{
    public final Product.ListCallback callback;
    public final List products;

    public ProductListSuccessListener(Product.ListCallback callback, List products)
    {
        this.callback = callback;
        this.products = products;
    }

    @Override
    public void onSuccess(d_2 result)
    {
        // this$0 is the Product enclosing the callback; the result is not used, only the captured
        // list is passed on.
        Product product = callback.this$0;
        Product.setProductsToServer(product, products);
    }
}
