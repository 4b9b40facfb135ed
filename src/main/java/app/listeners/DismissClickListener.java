package app.listeners;

import android.view.View;

/**
 * Click listener that does nothing but dismiss the given dialog.
 */
public final class DismissClickListener implements View.OnClickListener {

    public final e.b.c.g_2 dialog;

    public DismissClickListener(e.b.c.g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
