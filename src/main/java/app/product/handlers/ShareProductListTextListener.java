/*
 * Click handler for the product list screen. It sends a text given at construction to another app
 * through the system chooser, then dismisses the dialog it was built with.
 */
package app.product.handlers;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.product.ProductList;

public final class ShareProductListTextListener implements View.OnClickListener
{
    public final ProductList productList;
    public final String text;
    public final AlertDialog dialog;

    public ShareProductListTextListener(ProductList productList, String text, AlertDialog dialog)
    {
        this.productList = productList;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The text was fixed when the listener was made, so it does not follow later changes on
        // screen.
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        Intent shareIntent = Intent.createChooser(sendIntent, productList.getResources().getString(R.string.choose));
        productList.startActivity(shareIntent);

        // startActivity only starts the chooser, so the dialog closes while the chooser opens.
        dialog.dismiss();
    }
}
