package app.product.handlers;

import android.view.View;

import e.b.c.g_2;

/**
 * Closes the given dialog on click and does nothing else.
 */
public final class DismissProductListDialogListener implements View.OnClickListener
{
    public final g_2 dialog;

    public DismissProductListDialogListener(g_2 dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
