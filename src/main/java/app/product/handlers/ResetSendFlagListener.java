/*
 * Success callback for a write task that sets isSendDataPrefs to false in the preferences it was
 * given.
 */
package app.product.handlers;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ResetSendFlagListener implements OnSuccessListener<Void>
{
    public final SharedPreferences prefs;

    public ResetSendFlagListener(SharedPreferences prefs)
    {
        this.prefs = prefs;
    }

    @Override
    public void onSuccess(Void aVoid)
    {
        //reset sendData to false
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isSendDataPrefs", false);
        // apply() changes the in-memory value at once and writes it to disk in the background.
        editor.apply();
    }
}
