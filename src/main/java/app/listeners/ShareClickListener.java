/*
 * Click listener that sends the given text through the system share chooser and then closes the
 * dialog.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.Sell;

public final class ShareClickListener implements View.OnClickListener {

    public final Sell sell;
    public final String shareText;
    public final AlertDialog dialog;

    public ShareClickListener(Sell sell, String shareText, AlertDialog dialog) {
        this.sell = sell;
        this.shareText = shareText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // ACTION_SEND with type text/plain and the text in EXTRA_TEXT can reach any app that
        // accepts plain text. createChooser shows the picker each time, titled with the choose
        // string.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        Intent shareIntent = Intent.createChooser(sendIntent, sell.getResources().getString(R.string.choose));
        sell.startActivity(shareIntent);
        dialog.dismiss();
    }
}
