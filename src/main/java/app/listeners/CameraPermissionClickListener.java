/*
 * Handles a click on the Sell screen's camera-permission dialog. A boolean in shared preferences
 * marks the first click: that click requests CAMERA directly and clears the flag. Later clicks
 * request again only when the system says a rationale should be shown; otherwise they open this
 * app's system settings page. All three paths pass sell.cameraRequestCode and end by dismissing
 * the dialog.
 */
package app.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import xyz.valnelix.stockxpro.activity.Sell;

public final class CameraPermissionClickListener implements View.OnClickListener {

    public final Sell sell;
    public final AlertDialog dialog;

    public CameraPermissionClickListener(Sell sell, AlertDialog dialog) {
        this.sell = sell;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences preferences = sell.getSharedPreferences("mainSharedPrefs", 0);
        // The flag defaults to true, so the first branch runs even when the key has never been
        // written.
        if (preferences.getBoolean("isFirstCameraPrefs", true)) {
            ActivityCompat.requestPermissions(sell, new String[]{Manifest.permission.CAMERA}, sell.cameraRequestCode);
            SharedPreferences.Editor editor = sell.getSharedPreferences("mainSharedPrefs", 0).edit();
            editor.putBoolean("isFirstCameraPrefs", false);
            editor.apply();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(sell, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(sell, new String[]{Manifest.permission.CAMERA}, sell.cameraRequestCode);
            } else {
                // permission was denied for good, send the user to the app settings
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", sell.getPackageName(), null);
                intent.setData(uri);
                sell.startActivityForResult(intent, sell.cameraRequestCode);
            }
        }
        dialog.dismiss();
    }
}
