/*
 * Robolectric tests of selling: building a cart in Sell's quick-sell sheet, checking out with a
 * receipt that can be shared, stock checks and swipe-to-remove, the camera-gated QR scan, and
 * TodaySale's list with a partial return. setUp stores the EUR currency and makes the
 * repositories; helpers insert products, sizes and sales through the repositories' tasks and block
 * on get(), so data exists before an activity is built, and read stock back the same way. The
 * sheet is a fragment found by its tag, so each helper that opens or submits it idles the main
 * looper before the next lookup.
 */
package xyz.valnelix.stockxpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.product.dao.ProductRepository;
import app.sale.dao.SaleRepository;
import app.size.cache.SizeRepository;
import xyz.valnelix.stockxpro.activity.Sell;
import xyz.valnelix.stockxpro.activity.TodaySale;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SaleModel;
import xyz.valnelix.stockxpro.model.SizeModel;

@RunWith(RobolectricTestRunner.class)
public class SellTest {

    private Application app;
    private ProductRepository products;
    private SizeRepository sizes;
    private SaleRepository sales;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // commit() writes at once so Sell reads EUR when it is created; amounts then show as,
        // e.g., 37 EUR.
        app.getSharedPreferences("mainSharedPrefs", 0).edit().putString("currencyPrefs", "EUR").commit();
        products = new ProductRepository(app);
        sizes = new SizeRepository(app);
        sales = new SaleRepository(app);
    }

    @After
    public void tearDown() {
        Shop.closeDatabase();
    }

    /** Two items of different products sold from the cart: sales, stock and receipt. */
    @Test
    public void sellsACartOfTwoProducts() throws Exception {
        // Each product gets one size with the same stock: shirt M, 6 at wholesale 5; cap L, 4 at
        // wholesale 2.
        addProduct("S1", "Shirt", 5, "M", 6);
        long cap = addProduct("C1", "Cap", 2, "L", 4);
        Sell sell = Robolectric.buildActivity(Sell.class).setup().get();

        // 2 x 12.5 = 25 plus 3 x 4 = 12 make the total of 37.
        addItem(sell, "S1", "M", "2", "12.5");
        addItem(sell, "C1", "L", "3", "4");
        assertEquals("37 EUR", text(sell, R.id.total_t));

        // Selling opens the receipt, one line per item and the total last, and empties the cart,
        // so the total drops to 0.
        sell.findViewById(R.id.sell_btn).performClick();
        Dialog receipt = ShadowDialog.getLatestDialog();
        String report = ((TextView) receipt.findViewById(R.id.body_t)).getText().toString();
        assertTrue(report, report.contains("2x M -> 25 EUR") && report.contains("3x L -> 12 EUR") && report.endsWith("Total: 37 EUR"));
        assertEquals("0 EUR", text(sell, R.id.total_t));

        // The negative button shares the receipt: the chooser wraps an intent whose text is the
        // receipt body, and the dialog closes.
        receipt.findViewById(R.id.negative_btn).performClick();
        Intent chooser = shadowOf(sell).getNextStartedActivity();
        assertEquals(report, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(receipt.isShowing());

        // Settles before reading back: one sale row per item, the shirt down to 6 - 2 = 4 with
        // gain 25 and profit (12.5 - 5) x 2 = 15, and the cap's L down to 4 - 3 = 1.
        Shop.settle();
        assertEquals(2, salesOfThisMonth().size());
        ProductModel sold = product("S1");
        assertEquals(4, sold.getQuantity());
        assertEquals(2, sold.getAllSold());
        assertEquals(25.0, sold.getAllMoneyGain(), 0);
        assertEquals(15.0, sold.getAllProfitMargin(), 0);
        SizeModel size = size(cap, "L");
        assertEquals(1, size.getQuantity());
        assertEquals(3, size.getSold());
        // sellTimePrefs goes from its default 0 to 1 after this one checkout.
        assertEquals(1, app.getSharedPreferences("mainSharedPrefs", 0).getInt("sellTimePrefs", 0));
    }

    /** An unknown id and a quantity above what an earlier item left are refused; a swipe gives stock back. */
    @Test
    public void cartChecksStockLeftAndSwipeGivesItBack() throws Exception {
        addProduct("S1", "Shirt", 5, "M", 6);
        Sell sell = Robolectric.buildActivity(Sell.class).setup().get();

        // The unknown id is refused on the id field and the sheet stays open, so the retry calls
        // fill() alone.
        addItem(sell, "X9", "M", "1", "10");
        assertEquals(app.getString(R.string.sell_no_product), field(sell, R.id.id_field).getError());
        fill(sell, "S1", "M", "4", "10");
        // 4 of the 6 in stock are already in the cart, so 3 more exceed the 2 left; 2 then pass,
        // making 4 x 10 + 2 x 10 = 60.
        addItem(sell, "S1", "M", "3", "10");
        assertEquals(app.getString(R.string.quantity_exceed), field(sell, R.id.quantity_field).getError());
        fill(sell, "S1", "M", "2", "10");
        assertEquals("60 EUR", text(sell, R.id.total_t));

        // Swiping the first card removes the 4-unit item: the total falls to 20 and its 4 units
        // count as stock again, so adding 4 passes.
        swipe(sell, 0);
        assertEquals("20 EUR", text(sell, R.id.total_t));
        addItem(sell, "S1", "M", "4", "10");
        assertEquals("60 EUR", text(sell, R.id.total_t));
    }

    /** The QR card asks for the camera first; once granted, the scanner's result fills the id. */
    @Test
    public void scanAsksForCameraThenFillsTheId() throws Exception {
        long cap = addProduct("C1", "Cap", 2, "L", 4);
        Sell sell = Robolectric.buildActivity(Sell.class).setup().get();
        // The scan card sits on the sheet, which has to be open first.
        openSheet(sell);

        sheet(sell).getView().findViewById(R.id.scan_qr_card).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.sell_camera_title), ((TextView) ask.findViewById(R.id.header_t)).getText().toString());
        // The positive button closes the camera dialog and asks for the camera permission; nothing
        // is scanned yet.
        ask.findViewById(R.id.positive_btn).performClick();
        assertFalse(ask.isShowing());
        assertEquals(Manifest.permission.CAMERA, shadowOf(sell).getLastRequestedPermission().requestedPermissions[0]);

        // With the permission granted, the same card starts the scanner for a result under
        // IntentIntegrator's request code.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        sheet(sell).getView().findViewById(R.id.scan_qr_card).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(sell).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // The scanned text is the cap's database uid, and the field is expected to show the
        // product id C1.
        shadowOf(sell).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, String.valueOf(cap)));
        assertEquals("C1", field(sell, R.id.id_field).getEditText().getText().toString());
    }

    /** Today's sales newest first with their totals; a partial return by long press. */
    @Test
    public void todayListsTodaysSalesAndTakesAReturn() throws Exception {
        long shirt = addProduct("S1", "Shirt", 5, "M", 6);
        // Sales 1 and 2 are today at 09:15 and 14:30, sale 3 yesterday; only today's two are
        // listed.
        insertSale("1", 0, 3, 10, 9, 15);
        insertSale("2", 0, 2, 10.1, 14, 30);
        insertSale("3", -1, 5, 10, 10, 0);
        TodaySale today = Robolectric.buildActivity(TodaySale.class).setup().get();

        RecyclerView list = today.findViewById(R.id.recycler_view);
        Shop.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The 14:30 sale comes first. Totals: 3 + 2 = 5 units, 30 + 20.2 = 50.2 revenue, 3 x 5 + 2
        // x 5.1 = 25.2 profit.
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("14:30", ((TextView) newest.findViewById(R.id.timestamp_t)).getText().toString());
        assertEquals("5", text(today, R.id.quantity_t));
        assertEquals("50.2 EUR", text(today, R.id.fixed_price_t));
        assertEquals("25.2 EUR", text(today, R.id.profit_t));

        // Returning 1 of the newest sale's 2 units takes 10.1 off the revenue, leaving 40.1, and
        // puts one shirt back on both product and size M: 6 + 1 = 7, while sale 2 keeps 1 unit.
        newest.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.input_field)).getEditText().setText("1");
        dialog.findViewById(R.id.positive_btn).performClick();
        Shop.waitFor(() -> "4".equals(text(today, R.id.quantity_t)));
        assertEquals("40.1 EUR", text(today, R.id.fixed_price_t));
        Shop.settle();
        assertEquals(7, product("S1").getQuantity());
        assertEquals(7, size(shirt, "M").getQuantity());
        assertEquals(1, salesOfThisMonth().stream().filter(s -> s.get_id().equals("2")).findFirst().get().getQuantity());
    }

    private long addProduct(String id, String name, double wholesale, String sizeName, long quantity) throws Exception {
        // Product and size start with the same stock; the product's uid is read back so the size
        // row can refer to it, and the caller gets it for size lookups.
        new ProductRepository.InsertProductTask(products.productDao).execute(new ProductModel(null, id, "20240101000000", 2024, name, wholesale, 10, "", 0, 0, quantity, 0)).get();
        long uid = product(id).get_id();
        new SizeRepository.InsertSizeTask(sizes.dao).execute(new SizeModel(null, sizeName, uid, "20240101000000", quantity, 0)).get();
        return uid;
    }

    private void insertSale(String saleId, int dayOffset, long quantity, double price, int hour, int minute) throws Exception {
        Calendar day = Calendar.getInstance();
        // dayOffset counts days from now, e.g. -1 for yesterday; the timestamp is yyyyMMddHHmm00
        // for that day at the given hour and minute.
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        String timestamp = String.format("%tY%<tm%<td%02d%02d00", day, hour, minute);
        // Every sale is of shirt S1, size M, wholesale 5, so profit is quantity x (price - 5).
        SaleModel sale = new SaleModel("Shirt", "S1", "M", 1, quantity, price, 5, quantity * price, quantity * (price - 5), saleId, timestamp,
                day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.WEEK_OF_YEAR), day.get(Calendar.DAY_OF_MONTH));
        new SaleRepository.InsertSaleTask(sales.saleDao).execute(sale).get();
    }

    private ProductModel product(String id) throws Exception {
        // Reads also run as tasks, blocked on with get().
        return new ProductRepository.GetProductTask(products.productDao).execute(id).get();
    }

    private SizeModel size(long productUid, String name) throws Exception {
        return new SizeRepository.GetSizeTask(sizes.dao).execute(String.valueOf(productUid), name).get();
    }

    private List<? extends SaleModel> salesOfThisMonth() throws Exception {
        Calendar now = Calendar.getInstance();
        // Loads by 1-based month and year, which holds every row a test writes today.
        return new SaleRepository.LoadSalesTask(sales.saleDao).execute(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)).get();
    }

    private static Fragment sheet(Sell sell) {
        // The quick-sell sheet is the fragment added under this tag.
        return sell.getSupportFragmentManager().findFragmentByTag("quick_sell_sheet");
    }

    private static void openSheet(Sell sell) {
        sell.findViewById(R.id.add_btn).performClick();
        // Idling the main looper runs the queued work, so the sheet and its view exist before
        // sheet() or field() look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextInputLayout field(Sell sell, int id) {
        return sheet(sell).getView().findViewById(id);
    }

    private static void addItem(Sell sell, String id, String size, String quantity, String price) {
        openSheet(sell);
        fill(sell, id, size, quantity, price);
    }

    private static void fill(Sell sell, String id, String size, String quantity, String price) {
        String[] texts = {id, size, quantity, price};
        int[] ids = {R.id.id_field, R.id.size_field, R.id.quantity_field, R.id.fixed_price_field};
        for (int i = 0; i < 4; i++)
            field(sell, ids[i]).getEditText().setText(texts[i]);
        // The sheet's own sell button adds the item, or leaves a field error and the sheet open.
        sheet(sell).getView().findViewById(R.id.sell_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipe(Sell sell, int position) {
        RecyclerView list = sell.findViewById(R.id.recycler_view);
        View card = list.getLayoutManager().findViewByPosition(position);
        // Touches run along the card's vertical middle: a down near the left edge, ten moves 16 ms
        // apart, each a tenth of the width further, and an up at the right edge.
        float y = card.getTop() + card.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 16 * i, MotionEvent.ACTION_MOVE, 10 + i * list.getWidth() / 10f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 176, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // Two seconds of idle time let the swipe's animation and removal finish before the total
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
