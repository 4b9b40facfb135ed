/*
 * Robolectric tests of the sales reports: the daily calendar and its per-day list with returns,
 * clearing every sale behind the PIN, the weekly list, the week-of-year mapping across New Year,
 * and the Statistics screen. Each test writes prefs, products, sizes and sales straight through
 * the repositories' insert tasks, blocking on get() so the rows exist before an activity is built.
 * It then drives the screens by clicks and reads the shown TextViews back, waiting with
 * Shop.waitFor for what the screens load later. Expected totals are sums of the sales seed()
 * writes, joined by totals() and texts() so one assertion checks them all.
 */
package xyz.valnelix.stockxpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.timessquare.CalendarCellView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.format.FormatUtils;
import app.product.dao.ProductRepository;
import app.product.dao.ProductViewModel;
import app.sale.dao.SaleRepository;
import app.sale.dao.SaleViewModel;
import app.size.cache.SizeRepository;
import app.size.cache.SizeViewModel;
import xyz.valnelix.stockxpro.activity.MainActivity;
import xyz.valnelix.stockxpro.activity.product.Product;
import xyz.valnelix.stockxpro.activity.profile.DailySale;
import xyz.valnelix.stockxpro.activity.profile.DailySold;
import xyz.valnelix.stockxpro.activity.profile.Statistics;
import xyz.valnelix.stockxpro.activity.profile.WeekSale;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SaleModel;
import xyz.valnelix.stockxpro.model.SizeModel;

/** Sales by day, this week's sales and the statistics. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default locale's calendar; seed() clones it, so today's sales carry the same
     * WEEK_OF_YEAR rules the screens are checked against.
     */
    private final Calendar today = Calendar.getInstance();
    private final int year = today.get(Calendar.YEAR);
    /**
     * Calendar months count from zero, hence the +1; this is the date text expected for today on
     * DailySold and Statistics.
     */
    private final String todayText = FormatUtils.formatDate(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, year, app.getResources());

    @After
    public void tearDown() {
        // Runs after every test, a failed one included.
        Shop.closeDatabase();
    }

    /** Picking today lists its sales and totals; a partial return updates sale, product and size, a full one deletes the sale. */
    @Test
    public void dailySaleOpensThePickedDayAndReturnsUnits() throws Exception {
        DailySold sold = openToday();
        // Today holds the shirt sale (2 x 10 = 20, profit 2 x 5 = 10) and the hat sale (1 x 20.2,
        // profit 10.2): 3 units, 40.2 revenue, 20.2 profit, 2 rows.
        assertEquals(todayText + " | 3 | 40.2 EUR | 20.2 EUR | 2", text(sold, R.id.timestamp_t) + " | " + totals(sold) + " | " + sold.adapter.getItemCount());
        // Position 1 is the shirt sale, the hat sale of the later hour being first; one unit back
        // removes 10 of revenue and 5 of profit, giving 2 | 30.2 | 15.2.
        returnUnits(sold, 1, "1");
        Shop.waitFor(() -> totals(sold).equals("2 | 30.2 EUR | 15.2 EUR"));
        ProductModel shirt = new ProductViewModel(app).getProduct("P1");
        SizeModel medium = new SizeViewModel(app).getSize(1L, "M");
        // The shirt started at stock 5, 9 sold and 90 gained, its size M at 5 and 9; one unit back
        // gives 6, 8, 80 and 6, 8.
        assertEquals("6 8 80.0 6 8", shirt.getQuantity() + " " + shirt.getAllSold() + " " + shirt.getAllMoneyGain() + " " + medium.getQuantity() + " " + medium.getSold());
        // The hat sale holds a single unit, so returning one removes the row and leaves only sale
        // 0000000001.
        returnUnits(sold, 0, "1");
        Shop.waitFor(() -> sold.adapter.getItemCount() == 1);
        assertEquals("0000000001", sold.adapter.sales.get(0).get_id());
        assertEquals(5, new ProductViewModel(app).getProduct("P2").getQuantity());
        // shop() writes no L row for the hat, so expecting quantity 1 here means the return leaves
        // an L row holding the returned unit, while the hat's stock goes from 4 to 5.
        assertEquals(1, new SizeViewModel(app).getSize(2L, "L").getQuantity());
    }

    /** The menu's clear asks for confirmation, then the PIN; a wrong PIN keeps the sales, the right one deletes them all. */
    @Test
    public void clearingSalesNeedsConfirmationAndThePin() throws Exception {
        // Keys 1234 twice on a first-start MainActivity; the clear below refuses 9999 and accepts
        // 1234.
        press(Robolectric.buildActivity(MainActivity.class).setup().get(), "1", "2", "3", "4", "next", "1", "2", "3", "4", "next");
        seed();
        DailySale daily = Robolectric.buildActivity(DailySale.class).setup().get();
        LiveData<List<SaleModel>> all = daily.saleViewModel.getAllSales();
        // A no-op observer keeps the LiveData active, so its value is loaded and follows the later
        // delete.
        all.observe(daily, sales -> { });
        Shop.waitFor(() -> all.getValue() != null && all.getValue().size() == 4);
        ArrayList<View> more = new ArrayList<>();
        // The overflow button is found by its label text; its popup comes from the shadow and the
        // clear item is handed straight to the click listener.
        daily.getWindow().getDecorView().findViewsWithText(more, daily.getString(R.string.label_more), View.FIND_VIEWS_WITH_TEXT);
        more.get(0).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.clear));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        // After the confirmation, main_layout is hidden while the PIN is asked for, and it comes
        // back only after the right one.
        assertEquals(View.GONE, daily.findViewById(R.id.main_layout).getVisibility());
        press(daily, "9", "9", "9", "9");
        assertEquals(daily.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        // Still four sales: the wrong PIN only shows the toast.
        assertEquals(4, all.getValue().size());
        press(daily, "1", "2", "3", "4");
        Shop.waitFor(() -> all.getValue().isEmpty());
        assertEquals(View.VISIBLE, daily.findViewById(R.id.main_layout).getVisibility());
    }

    /** A return of nothing, of zero or of more than the sale holds is refused and changes nothing. */
    @Test
    public void returnsOfNothingOrMoreThanSoldAreRefused() throws Exception {
        DailySold sold = openToday();
        // Empty text is refused with field_error and the dialog is returned open, so the same
        // field can be retried.
        Dialog dialog = returnUnits(sold, 1, "");
        TextInputLayout input = dialog.findViewById(R.id.input_field);
        assertEquals(sold.getString(R.string.field_error), String.valueOf(input.getError()));
        // Zero is refused as negative_error, and 3 as sale_quantity_exceed because the shirt sale
        // at position 1 holds 2.
        for (String[] refused : new String[][] {{"0", sold.getString(R.string.negative_error)}, {"3", sold.getString(R.string.sale_quantity_exceed)}}) {
            input.getEditText().setText(refused[0]);
            dialog.findViewById(R.id.positive_btn).performClick();
            assertEquals(refused[1], String.valueOf(input.getError()));
        }
        // Lets any queued work run before checking that the dialog stayed open and neither totals
        // nor stock moved.
        Shop.settle();
        assertTrue(dialog.isShowing());
        assertEquals("3 | 40.2 EUR | 20.2 EUR", totals(sold));
        assertEquals(5, new ProductViewModel(app).getProduct("P1").getQuantity());
    }

    /** WeekSale lists this week's sales and totals, not those of another week or of this week a year ago. */
    @Test
    public void weekSaleShowsThisWeeksSalesOnly() throws Exception {
        seed();
        WeekSale week = Robolectric.buildActivity(WeekSale.class).setup().get();
        // Of seed()'s four sales only today's two fall in this week: otherWeek is seven days off
        // and lastYear is in another year.
        Shop.waitFor(() -> week.adapter.getItemCount() > 0);
        assertEquals("3 | 40.2 EUR | 20.2 EUR | 2", totals(week) + " | " + week.adapter.getItemCount());
    }

    /** A week that spans New Year is one week: a week 1 stored in December and a week 53 stored in January count in the week's own year. */
    @Test
    public void weekSalesAcrossNewYearBelongToTheWeeksYear() throws Exception {
        // Each sale stores the YEAR and WEEK_OF_YEAR of its own calendar: the late-December US day
        // lies in the week holding the next New Year, so it is stored as week 1 of the old year.
        sale("0000000001", day(Locale.US, 2025, 11, 29), 9, false, 1);
        sale("0000000002", day(Locale.US, 2026, 0, 2), 9, false, 1);
        sale("0000000003", day(Locale.US, 2026, 11, 28), 9, false, 1);
        // In the German locale a week needs four days in the new year, so this Friday New Year's
        // Day is stored as week 53 with the new year's number.
        sale("0000000004", day(Locale.GERMANY, 2027, 0, 1), 9, false, 1);
        SaleViewModel sales = new SaleViewModel(app);
        // Week 1 of 2026 takes both week-1 rows, the one stored under 2025 and the one under 2026,
        // the later sale listed first.
        assertEquals("0000000002 0000000001", ids(sales.getWeekSales(2026, 1)));
        // The US December 2026 day is stored as week 1 of 2026 yet is found under 2027.
        assertEquals("0000000003", ids(sales.getWeekSales(2027, 1)));
        // The German day is stored as week 53 of 2027 yet is found under 2026, which has 53 such
        // weeks.
        assertEquals("0000000004", ids(sales.getWeekSales(2026, 53)));
    }

    /** Statistics shows the best day, this year's and all-time figures, the best seller that opens Product, and the loaded interstitial. */
    @Test
    public void statisticsShowsBestDayYearAllTimeAndBestSeller() throws Exception {
        seed();
        Statistics stats = Robolectric.buildActivity(Statistics.class).setup().get();
        Shop.waitFor(() -> !text(stats, R.id.this_year_tp).isEmpty() && !text(stats, R.id.all_time_tp).isEmpty());
        // Best day is today, profit 20.2 beating otherWeek's 20 and last year's 15. This year sold
        // 2 + 1 + 4 = 7 for 80.2 with 40.2 profit, and 5 matches the shirt's stock. All time adds
        // last year's 3 shirts: 10, 110.2, 55.2, and 9 is both products' stock. Active years start
        // at the first-run year, two back, and Shirt's 9 sold beats the hat's 1.
        assertEquals(todayText + " | 3 | 40.2 EUR | 20.2 EUR | " + year + " | 1 | 5 | 7 | 80.2 EUR | 40.2 EUR | " + (year - 2) + "-" + year
                + " | 4 | 9 | 10 | 110.2 EUR | 55.2 EUR | Shirt | 9", texts(stats, R.id.mp_timestamp, R.id.mp_sold, R.id.mp_revenue, R.id.mp_profit,
                R.id.this_year, R.id.this_year_pt, R.id.this_year_pq, R.id.this_year_sp, R.id.this_year_tr, R.id.this_year_tp, R.id.active_years,
                R.id.all_time_pt, R.id.all_time_pq, R.id.all_time_sp, R.id.all_time_tr, R.id.all_time_tp, R.id.best_seller_name_t, R.id.best_seller_sold_t));
        // Clicking the best seller starts Product with the shirt's model under
        // parcelableExtraObject.
        stats.findViewById(R.id.best_seller_layout).performClick();
        Intent next = shadowOf(stats).getNextStartedActivity();
        assertEquals(Product.class.getName(), next.getComponent().getClassName());
        assertEquals("P1", next.<ProductModel>getParcelableExtra("parcelableExtraObject").getId());
        stats.interstitialAd.loadForTest();
        assertFalse(stats.interstitialAd.isLoaded());
    }

    /** On a tie of day profits the later day is best (a day's sales summed), and a single active year is shown alone. */
    @Test
    public void statisticsOnATieAndInTheFirstYear() throws Exception {
        shop(year);
        // First run this year. Day 1 has one sale of 2 shirts, profit 10; day 2 has two sales of
        // 1, profit 5 each, summed to 10 too, so the tie goes to day 2, shown with 2 sold.
        sale("0000000001", new GregorianCalendar(year, 0, 1), 9, false, 2);
        sale("0000000002", new GregorianCalendar(year, 0, 2), 9, false, 1);
        sale("0000000003", new GregorianCalendar(year, 0, 2), 10, false, 1);
        Statistics stats = Robolectric.buildActivity(Statistics.class).setup().get();
        Shop.waitFor(() -> !text(stats, R.id.mp_profit).isEmpty() && !text(stats, R.id.active_years).isEmpty());
        // With the first run in this year, active_years shows the year alone.
        assertEquals(FormatUtils.formatDate(2, 1, year, stats.getResources()) + " | 2 | 10 EUR | " + year,
                texts(stats, R.id.mp_timestamp, R.id.mp_sold, R.id.mp_profit, R.id.active_years));
    }

    /** The first-run prefs, and the products Shirt (size M) and Hat (no size row left). */
    private void shop(int firstRunYear) throws Exception {
        // Committed synchronously; calendarTimePrefs holds the first-run instant from which
        // Statistics counts active years.
        app.getSharedPreferences("mainSharedPrefs", 0).edit().putString("currencyPrefs", "EUR")
                .putLong("calendarTimePrefs", new GregorianCalendar(firstRunYear, 0, 1).getTimeInMillis()).commit();
        ProductRepository products = new ProductRepository(app);
        // Inserts are waited on with get() so the rows exist before any activity queries them. The
        // shirt has stock 5, 9 sold and 90 gained; the hat has stock 4 and 1 sold and belongs to
        // last year.
        new ProductRepository.InsertProductTask(products.productDao).execute(new ProductModel(1L, "P1", "20240101000000", year, "Shirt", 5.0, 10.0, "", 90.0, 45.0, 5L, 9L)).get();
        new ProductRepository.InsertProductTask(products.productDao).execute(new ProductModel(2L, "P2", "20240101000000", year - 1, "Hat", 10.0, 30.0, "", 30.0, 20.0, 4L, 1L)).get();
        // Only the shirt gets a size row, M with 5 in stock and 9 sold.
        new SizeRepository.InsertSizeTask(new SizeRepository(app).dao).execute(new SizeModel(null, "M", 1L, "20240101000000", 5L, 9L)).get();
    }

    /** First run two years ago; sales today, a week away this year and a year ago. */
    private void seed() throws Exception {
        shop(year - 2);
        // Cloned so today stays untouched; going seven days back, or forward while in the year's
        // first seven days, keeps otherWeek inside this year but in another week.
        Calendar otherWeek = (Calendar) today.clone();
        otherWeek.add(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR) > 7 ? -7 : 7);
        Calendar lastYear = (Calendar) today.clone();
        lastYear.add(Calendar.YEAR, -1);
        // Today: 2 shirts at hour 9 and 1 hat at hour 10; otherWeek 4 shirts; a year ago 3 shirts.
        sale("0000000001", today, 9, false, 2);
        sale("0000000002", today, 10, true, 1);
        sale("0000000003", otherWeek, 9, false, 4);
        sale("0000000004", lastYear, 9, false, 3);
    }

    private void sale(String id, Calendar day, int hour, boolean hat, long quantity) throws Exception {
        // The shirt sells at 10 with wholesale 5, the hat at 20.2 with 10; the total is price
        // times quantity and the profit the margin times quantity, so 2 shirts give 20 and 10.
        double price = hat ? 20.2 : 10;
        double wholesale = hat ? 10 : 5;
        // The timestamp is yyyyMMddHH0000 with US digits, so hour 9 ends in 090000; the month is
        // stored 1-based and the week follows the given calendar's locale.
        SaleModel sale = new SaleModel(hat ? "Hat" : "Shirt", hat ? "P2" : "P1", hat ? "L" : "M", hat ? 2L : 1L, quantity, price, wholesale,
                price * quantity, (price - wholesale) * quantity, id, String.format(Locale.US, "%tY%<tm%<td%02d0000", day, hour),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.WEEK_OF_YEAR), day.get(Calendar.DAY_OF_MONTH));
        new SaleRepository.InsertSaleTask(new SaleRepository(app).saleDao).execute(sale).get();
    }

    private static Calendar day(Locale locale, int year, int month, int day) {
        // clear() resets every field, time of day included, so only the set date and the locale's
        // week rules decide WEEK_OF_YEAR.
        Calendar calendar = Calendar.getInstance(locale);
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    private static String ids(LiveData<List<SaleModel>> sales) {
        // observeForever needs no lifecycle owner and makes the LiveData load.
        sales.observeForever(list -> { });
        Shop.waitFor(() -> sales.getValue() != null);
        List<String> ids = new ArrayList<>();
        // Ids come in the list's own order, so the expected string also checks the sorting.
        sales.getValue().forEach(sale -> ids.add(sale.get_id()));
        return String.join(" ", ids);
    }

    private DailySold openToday() throws Exception {
        seed();
        DailySale daily = Robolectric.buildActivity(DailySale.class).setup().get();
        // Clicking today's cell only records the DailySold intent; it is replayed into a built
        // DailySold, since Robolectric starts nothing on its own.
        todayCell(daily.findViewById(R.id.calendar)).performClick();
        DailySold sold = Robolectric.buildActivity(DailySold.class, shadowOf(daily).getNextStartedActivity()).setup().get();
        Shop.waitFor(() -> sold.adapter.getItemCount() > 0);
        return sold;
    }

    private static View todayCell(View view) {
        // Besides being today, the cell must be marked as current-month.
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isToday() && ((CalendarCellView) view).isCurrentMonth()) {
            return view;
        }
        View cell = null;
        // Depth-first: children are searched in order until one yields a cell, and null comes back
        // if none does.
        for (int i = 0; cell == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            cell = todayCell(((ViewGroup) view).getChildAt(i));
        }
        return cell;
    }

    private static Dialog returnUnits(DailySold sold, int position, String quantity) {
        RecyclerView list = sold.findViewById(R.id.recycler_view);
        // Only rows near the visible area have holders, so the row is scrolled to and laid out
        // first; otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        Shop.settle();
        // The long press opens the quantity dialog, taken as the latest one shown.
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.input_field)).getEditText().setText(quantity);
        dialog.findViewById(R.id.positive_btn).performClick();
        return dialog;
    }

    private static void press(Activity activity, String... keys) {
        // Settles first so the keypad is laid out; keys are found by their view tag, and the last
        // settle lets the presses take effect.
        Shop.settle();
        for (String key : keys) {
            activity.getWindow().getDecorView().findViewWithTag(key).performClick();
        }
        Shop.settle();
    }

    private static String totals(Activity activity) {
        // Quantity, revenue and profit as one string, e.g. 3 | 40.2 EUR | 20.2 EUR.
        return texts(activity, R.id.quantity_t, R.id.fixed_price_t, R.id.profit_t);
    }

    private static String texts(Activity activity, int... ids) {
        List<String> shown = new ArrayList<>();
        for (int id : ids) {
            shown.add(text(activity, id));
        }
        return String.join(" | ", shown);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
