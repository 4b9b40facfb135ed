/*
 * Click handler that closes the AlertDialog given at construction; the same dialog object is
 * dismissed on every click.
 */
package app.product.handlers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissProductListDialogListener implements View.OnClickListener
{
    public final AlertDialog dialog;

    public DismissProductListDialogListener(AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
