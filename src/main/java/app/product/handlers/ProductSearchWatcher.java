/*
 * Text watcher that runs the adapter's search filter again after each edit of the search field.
 */
package app.product.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import xyz.valnelix.stockxpro.activity.product.ProductList;

public final class ProductSearchWatcher implements TextWatcher
{
    public final ProductList productList;

    public ProductSearchWatcher(ProductList productList)
    {
        this.productList = productList;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        //useless
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        //useless
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Uses the whole current text, not only the changed part; String.valueOf turns a null
        // Editable into "null" instead of throwing.
        productList.adapter.searchFilter.filter(String.valueOf(s));
    }
}
