/*
 * Click handler that closes the one dialog it was built with, whichever view it is attached to.
 */
package app.profile.listeners;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
