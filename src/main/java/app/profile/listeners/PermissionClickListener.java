/*
 * Handles the tap that asks for write access to external storage, then closes the dialog it came
 * from. A flag in mainSharedPrefs tells the first request apart from later ones. The first tap
 * always asks. Later taps ask again only while the system would show a rationale, and otherwise
 * open this app's details page in system settings. Results come back to the profile activity under
 * its REQUEST_CODE.
 */
package app.profile.listeners;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import xyz.valnelix.stockxpro.activity.profile.Profile;

public final class PermissionClickListener implements View.OnClickListener {

    public final Profile profile;
    public final AlertDialog dialog;

    public PermissionClickListener(Profile profile, AlertDialog dialog) {
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // isFirstWritePrefs defaults to true, so a fresh install takes this branch. The flag is
        // needed because shouldShowRequestPermissionRationale is also false before any request has
        // been made.
        boolean isFirst = profile.getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE).getBoolean("isFirstWritePrefs", true);
        if (isFirst) {
            ActivityCompat.requestPermissions(profile, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, profile.REQUEST_CODE);
            SharedPreferences preferences = profile.getSharedPreferences("mainSharedPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Cleared as soon as the request is issued, whatever the user then answers.
            editor.putBoolean("isFirstWritePrefs", false);
            editor.apply();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(profile, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(profile, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, profile.REQUEST_CODE);
            } else {
                // The permission was denied for good, so it can only be granted in the app settings
                Intent openSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", profile.getPackageName(), null);
                openSettings.setData(uri);
                profile.startActivityForResult(openSettings, profile.REQUEST_CODE);
            }
        }
        dialog.dismiss();
    }
}
