package xyz.valnelix.stockxpro.activity.profile;

import android.view.View;

import e.b.c.g_2;

/**
 * Closes the given dialog on any click and ignores the clicked view.
 */
public final class DismissClickListener implements View.OnClickListener {

    private final g_2 dialog;

    public DismissClickListener(g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
