/*
 * When a day is picked in the calendar on the daily-sale screen, this opens DailySold for that day
 * and passes the day, month and year as three int extras.
 */
package app.profile.listeners;

import android.content.Intent;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

import xyz.valnelix.stockxpro.R;
import xyz.valnelix.stockxpro.activity.profile.DailySale;
import xyz.valnelix.stockxpro.activity.profile.DailySold;

public final class SaleDateSelectListener implements CalendarPickerView.OnDateSelectedListener {

    public final DailySale sale;

    public SaleDateSelectListener(DailySale sale) {
        this.sale = sale;
    }

    @Override
    public void onDateSelected(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so a date in March reads 2 and is sent as 3. Day and year
        // are taken as they are, in the device's default time zone.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        Intent intent = new Intent(sale.getApplicationContext(), DailySold.class);
        intent.putExtra("parcelableExtraObject", day);
        intent.putExtra("parcelable2ExtraObject", month);
        intent.putExtra("parcelable3ExtraObject", year);
        sale.startActivity(intent);
        sale.overridePendingTransition(R.anim.slide_up, R.anim.fade_out);
    }

    /**
     * Unselecting a date needs no action here.
     */
    @Override
    public void onDateUnselected(Date date) {

    }
}
