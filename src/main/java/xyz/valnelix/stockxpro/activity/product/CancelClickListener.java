/*
 * A stateless dialog button listener whose click does nothing; Product passes its shared instance
 * as the delete dialog's cancel button.
 */
package xyz.valnelix.stockxpro.activity.product;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
