/*
 * Shows the profile name, country and currency from mainSharedPrefs and opens the other screens.
 * Export runs in up to three steps: onExport first asks for the storage permission, then, when the
 * PIN lock is on, puts a PFLockScreenFragment with ProfileLockListener over a hidden main_layout;
 * exportExcel reads products, sizes and sales and writes one sheet each through writeSheet.
 * restoreUi undoes the hiding that onExport does. At the end of each export, successful or not,
 * refresh bumps the sellTimePrefs count shared with Sell and TodaySale, which decides when the
 * interstitial shows.
 */
package xyz.valnelix.stockxpro.activity.profile;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.room.RoomSQLiteQuery;

import com.beautycoder.pflockscreen.PFFLockScreenConfiguration;
import com.beautycoder.pflockscreen.fragments.PFLockScreenFragment;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.product.dao.ProductRepository;
import app.profile.listeners.PermissionClickListener;
import app.profile.listeners.ProfileAdCallback;
import app.profile.listeners.ProfileLockListener;
import app.profile.listeners.ProfileRefreshTask;
import app.sale.dao.SaleDaoImpl;
import app.sale.dao.SaleListCallableFour;
import app.sale.dao.SaleRepository;
import app.size.cache.LoadSizesCallable;
import app.size.cache.SizeDaoImpl;
import app.size.cache.SizeRepository;
import app.util.OutlinedCalls;
import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SaleModel;
import xyz.valnelix.stockxpro.model.SizeModel;

/**
 * Shows the profile saved at setup, opens the sales, statistics, settings and about screens, and
 * exports the whole database to an Excel workbook, behind the PIN when the lock is on.
 */
public final class Profile extends AppCompatActivity {

    public InterstitialAd interstitialAd;
    // Used for the storage permission request and for the app settings screen opened instead.
    public final int REQUEST_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        OutlinedCalls.loadAd(interstitialAd);
        interstitialAd.setAdListener(new ProfileAdCallback(this));

        // The keys SetUp saves the profile under.
        SharedPreferences preferences = getSharedPreferences("mainSharedPrefs", MODE_PRIVATE);
        ((TextView) findViewById(R.id.profile_name_t)).setText(preferences.getString("profileNamePrefs", ""));
        ((TextView) findViewById(R.id.country_t)).setText(preferences.getString("countryPrefs", ""));
        ((TextView) findViewById(R.id.currency_t)).setText(preferences.getString("currencyPrefs", "USD"));
    }

    // Shows the layout hidden behind the lock screen again
    public static void restoreUi(@NonNull Profile profile) {
        // Sets main_layout back to VISIBLE and the status bar back to super_light_white, undoing
        // what onExport set for the lock screen.
        LinearLayout mainLayout = profile.findViewById(R.id.main_layout);
        mainLayout.setVisibility(View.VISIBLE);

        Window window = profile.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(profile, R.color.super_light_white));
    }

    /**
     * Asks for the storage permission first, then for the PIN when the lock is on (the default, as
     * in MainActivity); ProfileLockListener exports after a right PIN.
     */
    public final void onExport(@Nullable View view) {
        // Without the storage permission the export stops here; the allow button hands the request
        // to PermissionClickListener, and the outcome returns through onRequestPermissionsResult
        // or onActivityResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            View v = getLayoutInflater().inflate(R.layout.dialog_text_input, null);
            ((TextView) v.findViewById(R.id.header_t)).setText(getResources().getString(R.string.profile_permission_header));
            ((TextView) v.findViewById(R.id.body_t)).setText(getResources().getString(R.string.profile_permission_body));
            ((TextInputLayout) v.findViewById(R.id.input_field)).setVisibility(View.GONE);
            MaterialButton allowButton = v.findViewById(R.id.positive_btn);
            allowButton.setText(getResources().getString(R.string.profile_allow));
            MaterialButton cancelButton = v.findViewById(R.id.negative_btn);
            cancelButton.setText(getResources().getString(R.string.cancel));

            // Unlike the dialogs in Sell and TodaySale, this one keeps the default cancelable
            // setting, so Back or a tap outside also closes it.
            AlertDialog dialog = new MaterialAlertDialogBuilder(this).setView(v).create();
            cancelButton.setOnClickListener(new DismissClickListener(dialog));
            allowButton.setOnClickListener(new PermissionClickListener(this, dialog));
            dialog.show();
            return;
        }
        SharedPreferences preferences = getSharedPreferences("mainSharedPrefs", MODE_PRIVATE);
        // A missing isPinLockPrefs counts as on, so export needs the PIN unless the lock was
        // turned off.
        if (!preferences.getBoolean("isPinLockPrefs", true)) {
            exportExcel();
            return;
        }
        PFLockScreenFragment fragment = new PFLockScreenFragment();
        // The fragment checks entries against the stored encoded PIN; the literal is used only
        // when none was saved.
        fragment.setEncodedPinCode(preferences.getString("pinLockHashPrefs", "no_encryption"));
        // A four-digit code in authentication mode, fingerprint allowed, with the entry cleared,
        // animated and vibrated after a wrong code.
        fragment.setConfiguration(new PFFLockScreenConfiguration.Builder(this)
                .setTitle(getResources().getString(R.string.pin_header))
                .setUseFingerprint(true)
                .setMode(PFFLockScreenConfiguration.MODE_AUTH)
                .setCodeLength(4)
                .setClearCodeOnError(true)
                .setErrorAnimation(true)
                .setErrorVibration(true)
                .build());
        fragment.setLoginListener(new ProfileLockListener(this, fragment));
        // The lock screen goes into fragment_container over the layout hidden below.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();

        // Hide the screen content behind the lock screen
        LinearLayout mainLayout = findViewById(R.id.main_layout);
        mainLayout.setVisibility(View.GONE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.light_blue));
    }

    // The export goes on once the permission is granted, from the system prompt or the app settings.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked again instead of reading grantResults, the same test
        // onActivityResult uses, so both paths resume the export only once it is granted; onExport
        // ignores its View, so null is passed.
        if (requestCode == REQUEST_CODE && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            onExport(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            onExport(null);
    }

    /**
     * Writes products, sizes and sales to one .xls workbook in the app's external files folder, a
     * sheet each, and tells the user where it is.
     */
    public final void exportExcel() {
        String message;
        try {
            // Each read is waited for on the calling thread: products through the AsyncTask's get,
            // sizes and sales through load.
            List<ProductModel> products = new ProductRepository.GetAllProductsTask(new ProductRepository(getApplication()).productDao).execute().get();
            // acquire is given 0 arguments because the query has no bind parameters; every row of
            // the table comes back in _id order.
            List<?> sizes = load(new LoadSizesCallable((SizeDaoImpl) new SizeRepository(getApplication()).dao,
                    RoomSQLiteQuery.acquire("SELECT * FROM size_table ORDER BY _id", 0)));
            List<?> sales = load(new SaleListCallableFour((SaleDaoImpl) new SaleRepository(getApplication()).saleDao,
                    RoomSQLiteQuery.acquire("SELECT * FROM sale_table ORDER BY _id", 0)));

            HSSFWorkbook workbook = new HSSFWorkbook();
            // The sheets follow products, sizes, sales, and each sheet's columns come from its
            // model's fields.
            writeSheet(workbook.createSheet("products"), ProductModel.class, products);
            writeSheet(workbook.createSheet("sizes"), SizeModel.class, sizes);
            writeSheet(workbook.createSheet("sales"), SaleModel.class, sales);
            // getExternalFilesDir(null) is the app's own external folder; the file name is the
            // same each time, so an export replaces the previous one.
            File file = new File(getExternalFilesDir(null), "my_database.xls");
            // try-with-resources closes the stream before the workbook is closed.
            try (FileOutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
            }
            workbook.close();
            message = getResources().getString(R.string.profile_export_done, file.getAbsolutePath());
        } catch (Exception e) {
            // Any failure in reading, building or writing ends in this single message; the
            // exception itself is not shown.
            message = getResources().getString(R.string.profile_export_failed);
        }
        Snackbar snackbar = Snackbar.make(findViewById(R.id.parent_layout), message, Snackbar.LENGTH_LONG);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snackbar.show();
        // Counted toward the ad whether or not the export worked.
        refresh(this);
    }

    // Room reads off the main thread, so the query runs on the AsyncTask pool and is waited for.
    private static List<?> load(Callable<?> query) throws Exception {
        // FutureTask wraps the Room callable; get blocks until it finishes and rethrows its
        // failure as ExecutionException, which exportExcel catches.
        FutureTask<?> task = new FutureTask<>(query);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        return (List<?>) task.get();
    }

    // A header row of the model's field names, then one row per record
    private static void writeSheet(Sheet sheet, Class<?> model, List<?> records) throws IllegalAccessException {
        List<Field> fields = new ArrayList<>();
        // getDeclaredFields returns the fields in no fixed order, so the column order is whatever
        // the runtime gives; static fields are left out.
        for (Field field : model.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                // setAccessible lets the private model fields be read.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        Row header = sheet.createRow(0);
        for (int i = 0; i < fields.size(); i++)
            header.createCell(i).setCellValue(fields.get(i).getName());
        for (int r = 0; r < records.size(); r++) {
            Row row = sheet.createRow(r + 1);
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(records.get(r));
                // Numbers are stored as doubles so the sheet treats them as numbers; a null leaves
                // its cell out, and anything else is written as its toString text.
                if (value instanceof Number)
                    row.createCell(i).setCellValue(((Number) value).doubleValue());
                else if (value != null)
                    row.createCell(i).setCellValue(value.toString());
            }
        }
    }

    // Counts the export in sellTimePrefs and shows the interstitial once the count exceeds four
    public static void refresh(@NonNull Profile profile) {
        SharedPreferences preferences = profile.getSharedPreferences("mainSharedPrefs", MODE_PRIVATE);
        // Example: a stored count of 4 becomes 5 here, so the ad is shown, or ProfileRefreshTask
        // tries again 5000 ms later.
        int times = preferences.getInt("sellTimePrefs", 0) + 1;
        preferences.edit().putInt("sellTimePrefs", times).apply();
        if (times > 4) {
            if (profile.interstitialAd.isLoaded())
                profile.interstitialAd.show();
            else
                new Handler().postDelayed(new ProfileRefreshTask(profile), 5000);
        }
    }

    public final void onDailySale(@NonNull View view) {
        // Each screen opens sliding in from the right, the reverse of the slide finish plays.
        startActivity(new Intent(getApplicationContext(), DailySale.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public final void onWeekSale(@NonNull View view) {
        startActivity(new Intent(getApplicationContext(), WeekSale.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public final void onStatistics(@NonNull View view) {
        startActivity(new Intent(getApplicationContext(), Statistics.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public final void onSettings(@NonNull View view) {
        startActivity(new Intent(getApplicationContext(), Settings.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public final void onAbout(@NonNull View view) {
        startActivity(new Intent(getApplicationContext(), About.class));
        // About fades in instead of sliding.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so leaving the profile slides back the opposite way from how
        // it opened.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public final void onBack(@NonNull View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }
}
