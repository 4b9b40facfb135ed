/*
 * Click handler that only dismisses the AlertDialog given at construction; DailySold attaches it
 * to the cancel button of its return dialog.
 */
package xyz.valnelix.stockxpro.activity.profile;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
