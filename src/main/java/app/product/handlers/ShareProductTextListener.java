/*
 * Click handler for the product screen. It sends a fixed text to another app through a chooser
 * titled with R.string.choose, then closes the given dialog.
 */
package app.product.handlers;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.product.Product;

public final class ShareProductTextListener implements View.OnClickListener
{
    public final Product product;
    public final String text;
    public final AlertDialog dialog;

    public ShareProductTextListener(Product product, String text, AlertDialog dialog)
    {
        this.product = product;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The text is the String captured at construction, not read from the screen at click time.
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        Intent shareIntent = Intent.createChooser(sendIntent, product.getResources().getString(R.string.choose));
        product.startActivity(shareIntent);

        // The dialog is closed after the chooser has been started.
        dialog.dismiss();
    }
}
