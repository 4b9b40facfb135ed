/*
 * Observer that receives a new product list and hands it to the screen's adapter. It keeps a
 * separate copy as the full list, redraws the list view, attaches the adapter to it again, and
 * clears the search field so no old query stays shown.
 */
package app.product.handlers;

import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.product.ProductList;

public final class ProductListObserver implements Observer
{
    public final ProductList productList;

    public ProductListObserver(ProductList productList)
    {
        this.productList = productList;
    }

    @Override
    public void onChanged(Object obj)
    {
        // The unchecked cast throws ClassCastException if the observed value is not a List.
        List products = (List) obj;
        productList.adapter.products = products;
        // A new list, so later changes to the shown products list leave productsFull as it was.
        productList.adapter.productsFull = new ArrayList<>(products);
        productList.adapter.notifyDataSetChanged();

        RecyclerView recyclerView = (RecyclerView) productList.getCachedView(R.id.recycler_view);
        recyclerView.setAdapter(productList.adapter);

        EditText editText = ((TextInputLayout) productList.getCachedView(R.id.search_field)).getEditText();
        // getEditText() returns null when the layout holds no EditText, and the clear is then
        // skipped.
        if(editText != null) editText.setText("");
    }
}
