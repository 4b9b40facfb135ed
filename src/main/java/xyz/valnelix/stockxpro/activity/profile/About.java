/*
 * Shows a static full-screen page from a layout resource. Leaving it, through the back control
 * wired to onBack or the system back, ends in finish, which applies a fade transition.
 */
package xyz.valnelix.stockxpro.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import androidx.appcompat.app.AppCompatActivity;

import xyz.valnelix.stockxpro.R;

public final class About extends AppCompatActivity {

    @Override

    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override

    public void finish() {
        super.finish();
        // Runs after super.finish so the fade pair replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    public final void onBack(@NonNull View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }
}
