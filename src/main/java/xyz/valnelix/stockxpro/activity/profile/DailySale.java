/*
 * Shows a calendar of selectable dates and can clear every stored sale. onCreate builds the
 * calendar, hands date taps to SaleDateSelectListener and gets the activity-scoped SaleViewModel.
 * The overflow menu's clear entry opens a confirmation dialog whose clear button goes to
 * PinLockClickListener. The static continueAfterUnlock then deletes all sales through the view
 * model's repository and reports it in a snackbar, so saleViewModel must be set by onCreate first.
 * showMainLayout makes the main layout visible and tints the status bar.
 */
package xyz.valnelix.stockxpro.activity.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.sale.dao.SaleRepository;
import app.sale.dao.SaleViewModel;
import app.profile.listeners.DialogDismissListener;
import app.profile.listeners.PinLockClickListener;
import app.profile.listeners.SaleDateSelectListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.timessquare.CalendarPickerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import xyz.valnelix.stockxpro.R;

public final class DailySale extends AppCompatActivity {

    /**
     * Passed as the mode to getSharedPreferences; 0 is the value of Context.MODE_PRIVATE.
     */
    public static final int NO_FLAGS = 0;
    /**
     * Public so the static continueAfterUnlock can reach the repository; it stays null until
     * onCreate runs.
     */
    public SaleViewModel saleViewModel;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sale);

        SharedPreferences mainPreferences = getSharedPreferences("mainSharedPrefs", NO_FLAGS);
        // A missing key yields -1, so the range then starts one millisecond before the epoch
        // rather than at a stored moment.
        long timestamp = mainPreferences.getLong("calendarTimePrefs", -1);

        Date today = new Date(timestamp);

        Calendar c = Calendar.getInstance();
        // Upper bound of the selectable range: opened now, the calendar reaches the same instant
        // ten years ahead.
        c.add(Calendar.YEAR, 10);

        CalendarPickerView calendar = findViewById(R.id.calendar);
        // The stored moment opens the range and the ten-years-ahead moment closes it. The current
        // moment, not the stored one, is preselected.
        calendar.init(today, c.getTime()).withSelectedDate(new Date());
        calendar.setOnDateSelectedListener(new SaleDateSelectListener(this));

        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        ViewModelStore viewModelStore = getViewModelStore();
        // getCanonicalName is null only for local or anonymous classes, so for the named
        // SaleViewModel this check never throws.
        String canonicalName = SaleViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Matches the key ViewModelProvider.get(Class) builds, so a class-based lookup on this
        // activity's store returns this same instance.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        ViewModel viewModel = new ViewModelProvider(viewModelStore, factory).get(key, SaleViewModel.class);
        saleViewModel = (SaleViewModel) viewModel;
    }

    public static void showMainLayout(@NonNull DailySale activity) {
        LinearLayout mainLayout = activity.findViewById(R.id.main_layout);
        mainLayout.setVisibility(View.VISIBLE);

        Window window = activity.getWindow();
        // setStatusBarColor only takes effect while the window draws system bar backgrounds, so
        // the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.super_light_white));
    }

    public final void onMore(@NonNull View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.daily_sale_menu);
        popupMenu.setOnMenuItemClickListener(item -> {
            // Only the clear item acts, yet every item returns true, marking the click as handled.
            if (item.getItemId() == R.id.clear) {

                // Reuses a generic text-input dialog layout, hiding its body text and input field
                // so only the question and two buttons remain.
                View v = getLayoutInflater().inflate(R.layout.dialog_text_input, null);

                TextView headerText = v.findViewById(R.id.header_t);
                headerText.setText(getResources().getString(R.string.wanna_clear_sale));
                headerText.setTextSize(13);

                TextView bodyText = v.findViewById(R.id.body_t);
                bodyText.setVisibility(View.GONE);

                TextInputLayout inputLayout = v.findViewById(R.id.input_field);
                inputLayout.setVisibility(View.GONE);

                MaterialButton clearBtn = v.findViewById(R.id.positive_btn);
                clearBtn.setText(getResources().getString(R.string.clear));
                MaterialButton cancelBtn = v.findViewById(R.id.negative_btn);
                cancelBtn.setText(getResources().getString(R.string.cancel));

                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this);
                dialogBuilder.setView(v);
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();

                // Both listeners hold the created dialog so they can close it. Cancel just
                // dismisses, while clear hands the activity and dialog to PinLockClickListener.
                cancelBtn.setOnClickListener(new DialogDismissListener(dialog));
                clearBtn.setOnClickListener(new PinLockClickListener(this,dialog));
            }
            return true;
        });
        popupMenu.show();
    }

    public static void continueAfterUnlock(@NonNull DailySale activity) {
        SaleRepository repository = activity.saleViewModel.repository;
        // Throws NullPointerException if the view model has no repository, before any delete
        // starts.
        Objects.requireNonNull(repository);
        // The task is built over the repository's DAO and started with execute; the snackbar below
        // is shown right after it starts.
        new SaleRepository.DeleteAllSalesTask(repository.saleDao).execute();

        Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.parent_layout), R.string.successful_clear_sale, Snackbar.LENGTH_LONG);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }

    @Override

    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    public final void onBack(@NonNull View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    // Looks up a view of this screen by id, for its listeners.
    public View findCachedView(int id) {
        return findViewById(id);
    }
}
