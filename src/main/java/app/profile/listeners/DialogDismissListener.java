package app.profile.listeners;

import android.view.View;

/**
 * Click handler that only dismisses the dialog given to it.
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final e.b.c.g_2 dialog;

    public DialogDismissListener(e.b.c.g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
