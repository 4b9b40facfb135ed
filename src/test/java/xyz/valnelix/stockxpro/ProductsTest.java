/*
 * Drives the product screens (ProductList, AddProduct, Product and Size) through their real views
 * under Robolectric, then reads the results back through the repository tasks, waiting on each
 * with get(). Each test first stores its data through seed or the screens, then acts through
 * helpers. Those helpers fill TextInputLayout fields, find buttons by their label text, lay out
 * RecyclerView cards and open bottom sheets or dialogs. The screens and tests share the
 * "mainSharedPrefs" preferences and the app database, and tearDown hands the database to
 * Shop.closeDatabase after every test.
 */
package xyz.valnelix.stockxpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.format.FormatUtils;
import app.product.dao.ProductRepository;
import app.sale.dao.SaleRepository;
import app.size.cache.SizeRepository;
import xyz.valnelix.stockxpro.activity.product.AddProduct;
import xyz.valnelix.stockxpro.activity.product.Product;
import xyz.valnelix.stockxpro.activity.product.ProductList;
import xyz.valnelix.stockxpro.activity.product.Size;
import xyz.valnelix.stockxpro.model.DatabaseModel;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SaleModel;
import xyz.valnelix.stockxpro.model.SizeModel;
import xyz.valnelix.stockxpro.viewmodel.MyDatabase;

/** Product list with quick sell, add product, product details, size details. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE; the screens read flags such as "sellTimePrefs" and
     * "isSendDataPrefs" from this file.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("mainSharedPrefs", 0);

    @After
    public void tearDown() {
        // JUnit runs @After methods even when the test body throws, so this runs after every test.
        Shop.closeDatabase();
    }

    /** Two products added from ProductList through AddProduct are stored, prices cut to 2 decimals. */
    @Test
    public void addProductStoresNewProducts() throws Exception {
        ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
        tap(list, R.string.label_add);
        // The intent that the add button started is kept and used to build both AddProduct screens
        // below.
        Intent next = shadowOf(list).getNextStartedActivity();
        // Prices are cut, not rounded: "20.499" is stored as 20.49, where rounding would give
        // 20.50, and "12.005" is stored as 12.0. isFinishing shows that the screen closes itself
        // after a good save.
        assertTrue(addProduct(next, "A1", "Shirt", "20.499", "12.005", "cotton").isFinishing());
        addProduct(next, "B2", "Boots", "50", "30", "");
        // The list already open picks up both new rows without being rebuilt.
        Shop.waitFor(() -> list.adapter.getItemCount() == 2);
        ProductModel shirt = product("A1");
        assertEquals("Shirt", shirt.getName());
        // A delta of 0 makes this an exact double comparison.
        assertEquals(20.49, shirt.getRetail(), 0);
        assertEquals(12.0, shirt.getWholesale(), 0);
        assertEquals("cotton", shirt.getDescription());
        assertEquals("Boots", product("B2").getName());
    }

    /** Products not yet stored are stored by the bulk insert, and a callback given to the database sees it created. */
    @Test
    public void bulkInsertStoresNewProductsAndCreationReachesCallbacks() throws Exception {
        List<String> created = new ArrayList<>();
        // A separate file, "callback_database", is used so that the callback sees a fresh
        // creation.
        MyDatabase database = Room.databaseBuilder(app, MyDatabase.class, "callback_database").addCallback(new RoomDatabase.Callback() {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                created.add(db.getPath());
            }
        }).build();
        // Room opens its file lazily, so forcing the writable database is what triggers onCreate
        // on the new file.
        database.getOpenHelper().getWritableDatabase();
        database.close();
        // The file is removed once the callback has fired.
        app.deleteDatabase("callback_database");
        assertEquals(1, created.size());

        // InsertProductsTask stores the whole list in one task; execute().get() blocks until it
        // has finished, so the reads below see both rows.
        new ProductRepository.InsertProductsTask(new ProductRepository(app).productDao, Arrays.asList(
                new ProductModel(null, "A1", "", 2024, "Shirt", 12, 20, "", 0, 0, 0, 0),
                new ProductModel(null, "B2", "", 2024, "Boots", 30, 50, "", 0, 0, 0, 0))).execute().get();
        assertEquals("Shirt", product("A1").getName());
        assertEquals("Boots", product("B2").getName());
    }

    /** Cards, filter, tap opens Product, quick sell takes stock, stores the sale (money cut to 2 decimals), receipt. */
    @Test
    public void productListFiltersOpensAndQuickSells() throws Exception {
        // seed gives each size 10 in stock, so A1 holds 20 and B2 holds 10.
        seed("A1", "Shirt", "M", "L");
        seed("B2", "Boots", "42");
        ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
        RecyclerView cards = list.findViewById(R.id.recycler_view);
        Shop.waitFor(() -> list.adapter.getItemCount() == 2);
        // Card 0 is A1 here: its two sizes of 10 give "20 left", and its retail of 20 gives "20
        // USD".
        assertEquals("20 left", text(card(cards, 0), R.id.left_t));
        assertEquals("20 USD", text(card(cards, 0), R.id.retail_t));
        // Typing "boo" into the search field narrows the list to Boots alone, which is then card
        // 0.
        type(list.getWindow().getDecorView(), R.id.search_field, "boo");
        Shop.waitFor(() -> list.adapter.getItemCount() == 1);
        card(cards, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Product.class.getName(), open.getComponent().getClassName());
        // The Product screen gets the whole ProductModel as a parcelable under
        // "parcelableExtraObject".
        assertEquals("B2", ((ProductModel) open.getParcelableExtra("parcelableExtraObject")).getId());

        // Sells 3 of size 42 at 49.995. The total is 3 × 49.995 = 149.985, cut to 149.98. The
        // profit is 149.98 − 3 × 12 wholesale = 113.98. Stock drops from 10 to 7 on both the size
        // and the product.
        sell(quickSell(list, cards), "42", "3", "49.995");
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertTrue(text(receipt.getWindow().getDecorView(), R.id.body_t).contains("3x 42 -> 149.98 USD"));
        // The positive button only closes the receipt.
        receipt.findViewById(R.id.positive_btn).performClick();
        assertFalse(receipt.isShowing());
        ProductModel boots = product("B2");
        assertEquals(7, boots.getQuantity());
        assertEquals(149.98, boots.getAllMoneyGain(), 0);
        assertEquals(113.98, boots.getAllProfitMargin(), 0);
        assertEquals(7, size(boots, "42").getQuantity());
        assertEquals(20, product("A1").getQuantity());
        // The sale keeps its unit price cut to 49.99, while the total above was worked from the
        // uncut price.
        assertEquals(49.99, sales().get(0).getFixedPrice(), 0);
        // Preferences start empty in each Robolectric test, so the one sale raises the counter
        // from 0 to 1.
        assertEquals(1, prefs.getInt("sellTimePrefs", 0));
    }

    /** Figures, upload, QR share, the add-size, edit and description sheets, sell by long press, delete. */
    @Test
    public void productShowsFiguresSheetsSellsDeletesAndUploads() throws Exception {
        // Setting this flag asks the Product screen to upload; the screen clears the flag when it
        // is done, which is what the wait below watches for.
        prefs.edit().putBoolean("isSendDataPrefs", true).apply();
        ProductModel shirt = seed("A1", "Shirt", "M", "L");
        seed("B2", "Boots", "42");
        Product screen = open(shirt, 2);
        View root = screen.getWindow().getDecorView();
        assertEquals("20 USD", text(root, R.id.retail));
        assertEquals("20", text(root, R.id.quantity));
        assertEquals(screen.getString(R.string.no_description_given), text(root, R.id.description));

        Shop.waitFor(() -> !prefs.getBoolean("isSendDataPrefs", true));
        // The upload lands in the "Data" collection, under the signed-in user's uid.
        DocumentReference document = FirebaseFirestore.getInstance().collection("Data")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid());
        DatabaseModel upload = document.get(Source.DEFAULT).getResult().toObject(DatabaseModel.class);
        // The upload holds the whole database: B2 is there although only A1 is open.
        assertTrue(upload.getProductJson().contains("\"B2\""));
        assertTrue(upload.getSizeJson().contains("\"L\""));

        root.findViewById(R.id.qr_code_card).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the real share intent in EXTRA_INTENT; the image Uri sits inside that
        // intent under EXTRA_STREAM.
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("xyz.valnelix.stockxpro", image.getAuthority());
        assertTrue(new File(screen.getCacheDir(), "images/shared_image.png").length() > 0);

        // Adding size S with 5 in stock gives a third size card and raises the product from 20 to
        // 25.
        View sheet = sheet(screen, R.string.label_add_size, screen.addSizeSheet);
        type(sheet, R.id.size_field, "S");
        type(sheet, R.id.quantity_field, "5");
        sheet.findViewById(R.id.add_btn).performClick();
        Shop.waitFor(() -> screen.sizeAdapter.getItemCount() == 3);
        assertEquals("25", text(root, R.id.quantity));
        TextView sizeName = card(screen.findViewById(R.id.recycler_view), 0).findViewById(R.id.size);
        // A card whose size text has a non-zero width shows that the rows were laid out, not just
        // bound.
        assertTrue(sizeName.getText().length() > 0 && sizeName.getWidth() > 0);
        sheet = sheet(screen, R.string.label_edit, screen.editProductSheet);
        type(sheet, R.id.name_field, "Shirt Pro");
        type(sheet, R.id.retail_field, "22.5");
        sheet.findViewById(R.id.save_btn).performClick();
        // 22.5 is shown as "22.5 USD", with no padding to two decimals.
        assertEquals("22.5 USD", text(root, R.id.retail));
        sheet = sheet(screen, R.string.label_description, screen.descriptionSheet);
        // The description field is edited only after edit_btn is pressed.
        sheet.findViewById(R.id.edit_btn).performClick();
        type(sheet, R.id.description_field, "Soft cotton");
        sheet.findViewById(R.id.save_btn).performClick();
        assertEquals("Soft cotton", text(root, R.id.description));
        ProductModel stored = product("A1");
        assertEquals("Soft cotton", stored.getDescription());
        assertEquals(25, stored.getQuantity());

        // A long press opens the sell sheet with the pressed card's size already set, so size is
        // passed as null and left alone. Position 1 is M here, and 2 × 25 = 50.
        sell(longPress(screen, 1), null, "2", "25");
        Dialog receipt = ShadowDialog.getLatestDialog();
        // The negative button shares the receipt text through a chooser and closes the dialog.
        receipt.findViewById(R.id.negative_btn).performClick();
        Intent shared = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("2x M -> 50 USD"));
        assertFalse(receipt.isShowing());
        // The product goes from 25 to 23, and M goes from 10 to 8.
        assertEquals("23", text(root, R.id.quantity));
        assertEquals(8, size(stored, "M").getQuantity());
        assertEquals(1, sales().size());

        Calendar now = Calendar.getInstance();
        // The remote sales hold one entry from an old month and one from the current month;
        // Calendar.MONTH counts from 0, hence the + 1.
        document.set(new DatabaseModel("", "", "", "", "", "", "[{\"_id\":\"old\",\"year\":2020,\"month\":5},{\"_id\":\"sent\",\"year\":"
                + now.get(Calendar.YEAR) + ",\"month\":" + (now.get(Calendar.MONTH) + 1) + "}]", null, null));
        prefs.edit().putBoolean("isSendDataPrefs", true).apply();
        // Opening the screen again with the flag set starts a second upload.
        open(stored, 3);
        Shop.waitFor(() -> !prefs.getBoolean("isSendDataPrefs", true));
        JsonArray sent = JsonParser.parseString(document.get(Source.DEFAULT).getResult().toObject(DatabaseModel.class).getSaleJson()).getAsJsonArray();
        // After the upload, the old-month entry is kept and the current month's entry is replaced
        // by the one local sale, which leaves 2 entries.
        assertEquals(2, sent.size());
        assertEquals("old", sent.get(0).getAsJsonObject().get("_id").getAsString());
        assertEquals(sales().get(0).get_id(), sent.get(1).getAsJsonObject().get("_id").getAsString());

        // Deleting A1 also removes its sizes, and leaves B2 and its size 42 untouched.
        tap(screen, R.string.delete);
        confirmAlert();
        assertTrue(screen.isFinishing());
        assertNull(product("A1"));
        assertNull(size(stored, "M"));
        assertEquals(10, size(product("B2"), "42").getQuantity());
    }

    /** Size adds and takes off stock with the product in step, renames, deletes, reports back. */
    @Test
    public void sizeChangesStockRenamesAndDeletes() throws Exception {
        ProductModel shirt = seed("A1", "Shirt", "M", "L");
        Product screen = open(shirt, 2);
        // Card 0 opens the Size screen for L, and the intent it started is reused both to build
        // that screen and, below, to send its result back.
        card(screen.findViewById(R.id.recycler_view), 0).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        Size size = Robolectric.buildActivity(Size.class, open).setup().get();
        View root = size.getWindow().getDecorView();
        assertEquals("L", text(root, R.id.name_t));

        tap(size, R.string.label_increment);
        // confirm types into the newest dialog and presses its positive button; 10 + 5 gives 15.
        confirm("5");
        assertEquals("15", text(root, R.id.quantity_t));
        tap(size, R.string.label_decrement);
        // 16 is more than the 15 in stock, so the dialog stays open with quantity_exceed, and the
        // next confirm types into that same dialog.
        assertEquals(size.getString(R.string.quantity_exceed), error(confirm("16"), R.id.input_field));
        confirm("3");
        assertEquals("12", text(root, R.id.quantity_t));
        // The product follows the size: 20 + 5 − 3 = 22.
        assertEquals(22, product("A1").getQuantity());

        tap(size, R.string.label_rename);
        // M is already a size of this product, so the rename is refused.
        assertEquals(size.getString(R.string.already_size), error(confirm("M"), R.id.input_field));
        confirm("XL");
        assertEquals("XL", text(root, R.id.name_t));
        assertEquals(12, size(shirt, "XL").getQuantity());

        tap(size, R.string.delete);
        confirmAlert();
        assertTrue(size.isFinishing());
        assertNull(size(shirt, "XL"));
        // Deleting XL removes its 12 from the product: 22 − 12 = 10.
        assertEquals(10, product("A1").getQuantity());
        // Hands the Size screen's result intent to Product as though Size had returned, and
        // Product then shows the new total.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(size).getResultIntent());
        assertEquals("10", text(screen.getWindow().getDecorView(), R.id.quantity));
    }

    /** AddProduct marks the first empty required field in order, then refuses an id already taken. */
    @Test
    public void addProductRefusesEmptyFieldsAndTakenId() throws Exception {
        seed("B2", "Boots");
        // With every field empty, only the first required field, id, is marked.
        AddProduct add = addProduct(new Intent(app, AddProduct.class), "", "", "", "", "");
        View root = add.getWindow().getDecorView();
        assertEquals(add.getString(R.string.field_error), error(root, R.id.id_field));
        addProduct(add, "A1", "", "", "", "");
        assertEquals(add.getString(R.string.field_error), error(root, R.id.name_field));
        addProduct(add, "A1", "Shirt", "", "", "");
        assertEquals(add.getString(R.string.field_error), error(root, R.id.retail_field));
        addProduct(add, "A1", "Shirt", "20", "", "");
        assertEquals(add.getString(R.string.field_error), error(root, R.id.wholesale_field));
        // Once the id is filled its error is cleared, so only one field is marked at a time.
        assertNull(error(root, R.id.id_field));
        // B2 is already stored, so a save with every field filled is still refused on the id
        // field.
        addProduct(add, "B2", "Bag", "5", "3", "");
        assertEquals(add.getString(R.string.already_id), error(root, R.id.id_field));
        assertFalse(add.isFinishing());
        assertNull(product("A1"));
        assertEquals("Boots", product("B2").getName());
    }

    /** Both sell sheets refuse an empty or unknown size, a quantity empty, zero or above stock, and no price. */
    @Test
    public void sellRefusesBadSizeQuantityAndPrice() throws Exception {
        ProductModel shirt = seed("A1", "Shirt", "M");
        ProductList list = Robolectric.buildActivity(ProductList.class).setup().get();
        Shop.waitFor(() -> list.adapter.getItemCount() == 1);
        // The quick-sell sheet from the first card has no size set, so size is typed each time; M
        // holds 10.
        View sheet = quickSell(list, list.findViewById(R.id.recycler_view));
        String required = list.getString(R.string.field_error);
        sell(sheet, "", "1", "20");
        assertEquals(required, error(sheet, R.id.size_field));
        sell(sheet, "XL", "1", "20");
        assertEquals(list.getString(R.string.no_size), error(sheet, R.id.size_field));
        sell(sheet, "M", "", "20");
        assertEquals(required, error(sheet, R.id.quantity_field));
        sell(sheet, "M", "0", "20");
        // Zero is refused with negative_error.
        assertEquals(list.getString(R.string.negative_error), error(sheet, R.id.quantity_field));
        sell(sheet, "M", "11", "20");
        assertEquals(list.getString(R.string.quantity_exceed), error(sheet, R.id.quantity_field));
        sell(sheet, "M", "1", "");
        assertEquals(required, error(sheet, R.id.fixed_price_field));
        // The sell button stays enabled after each refusal, so the next attempt can be made on the
        // same sheet.
        assertTrue(sheet.findViewById(R.id.sell_btn).isEnabled());

        // The long-press sheet on the Product screen has its size set already, so only the
        // quantity and price are typed.
        sheet = longPress(open(shirt, 1), 0);
        sell(sheet, null, "11", "20");
        assertEquals(list.getString(R.string.quantity_exceed), error(sheet, R.id.quantity_field));
        assertEquals(10, product("A1").getQuantity());
        assertEquals(10, size(shirt, "M").getQuantity());
        // None of the refused attempts changed stock or stored a sale.
        assertEquals(0, sales().size());
    }

    /** Product refuses an edited id already taken, and a new size with no name or a name already taken. */
    @Test
    public void productRefusesTakenIdAndSizeName() throws Exception {
        ProductModel shirt = seed("A1", "Shirt", "M");
        seed("B2", "Boots");
        Product screen = open(shirt, 1);
        View sheet = sheet(screen, R.string.label_edit, screen.editProductSheet);
        type(sheet, R.id.id_field, "B2");
        sheet.findViewById(R.id.save_btn).performClick();
        // Changing the id to one held by another product is refused, and nothing is saved.
        assertEquals(screen.getString(R.string.already_id), error(sheet, R.id.id_field));
        assertEquals("Shirt", product("A1").getName());

        sheet = sheet(screen, R.string.label_add_size, screen.addSizeSheet);
        // Pressing add with no size name marks the field as required.
        sheet.findViewById(R.id.add_btn).performClick();
        assertEquals(screen.getString(R.string.field_error), error(sheet, R.id.size_field));
        type(sheet, R.id.size_field, "M");
        type(sheet, R.id.quantity_field, "4");
        sheet.findViewById(R.id.add_btn).performClick();
        assertEquals(screen.getString(R.string.already_size), error(sheet, R.id.size_field));
        assertEquals(10, size(shirt, "M").getQuantity());
        assertEquals(10, product("A1").getQuantity());
    }

    /** Past four sales an ad that has not loaded is tried again every 5 s, and no more once the screen is closed. */
    @Test
    public void adRetriesStopWhenScreenCloses() throws Exception {
        ProductModel shirt = seed("A1", "Shirt", "M");
        // commit() writes at once, so the list screen sees 4 when it starts.
        prefs.edit().putInt("sellTimePrefs", 4).commit();
        ActivityController<ProductList> list = Robolectric.buildActivity(ProductList.class).setup();
        Shop.waitFor(() -> list.get().adapter.getItemCount() == 1);
        sell(quickSell(list.get(), list.get().findViewById(R.id.recycler_view)), "M", "1", "20");
        ActivityController<Product> screen = Robolectric.buildActivity(Product.class,
                new Intent(app, Product.class).putExtra("parcelableExtraObject", shirt)).setup();
        Shop.waitFor(() -> screen.get().sizeAdapter.getItemCount() == 1);
        // After this second sale the sales alone bring the counter to 4 + 2 = 6.
        sell(longPress(screen.get(), 0), null, "1", "20");
        // Advances the main looper clock by 5 s and runs what falls due; the counter then passes
        // 6, so something scheduled in that time raised it further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int counted = prefs.getInt("sellTimePrefs", 0);
        assertTrue(counted > 6);
        // Destroys both screens, and the 60 s that follow leave the counter where it was.
        list.pause().stop().destroy();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(counted, prefs.getInt("sellTimePrefs", 0));
    }

    /** A sheet left open when the screen is re-created (rotation) is closed, and opens again from its button. */
    @Test
    public void openSheetsCloseWhenScreenIsRecreated() throws Exception {
        ProductModel shirt = seed("A1", "Shirt", "M");
        ActivityController<Product> controller = Robolectric.buildActivity(Product.class,
                new Intent(app, Product.class).putExtra("parcelableExtraObject", shirt)).setup();
        // Each sheet is opened from its button, then the activity is re-created as on a rotation,
        // and no fragment may be left attached.
        for (int label : new int[]{R.string.label_edit, R.string.label_add_size, R.string.label_description}) {
            tap(controller.get(), label);
            Shop.settle();
            controller.recreate();
            Shop.settle();
            assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
        }
        // The long-press sell sheet is checked the same way.
        longPress(controller.get(), 0);
        controller.recreate();
        Shop.settle();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
        // The new instance can still open its edit sheet; this throws if requireView finds no
        // view.
        sheet(controller.get(), R.string.label_edit, controller.get().editProductSheet);
    }

    private AddProduct addProduct(Intent intent, String id, String name, String retail, String wholesale, String text) {
        return addProduct(Robolectric.buildActivity(AddProduct.class, intent).setup().get(), id, name, retail, wholesale, text);
    }

    /**
     * Every field is set, even to an empty string, so a call clears what an earlier call typed;
     * the same screen is returned so that tests can save again on it.
     */
    private AddProduct addProduct(AddProduct add, String id, String name, String retail, String wholesale, String text) {
        View root = add.getWindow().getDecorView();
        type(root, R.id.id_field, id);
        type(root, R.id.name_field, name);
        type(root, R.id.retail_field, retail);
        type(root, R.id.wholesale_field, wholesale);
        type(root, R.id.description_field, text);
        tap(add, R.string.label_save);
        return add;
    }

    /**
     * The product's stock is 10 per size, so it matches the sum of its sizes: two sizes give 20.
     * The 12 and 20 are the wholesale and retail prices the other tests rely on.
     */
    private ProductModel seed(String id, String name, String... sizes) throws Exception {
        new ProductRepository.InsertProductTask(new ProductRepository(app).productDao).execute(new ProductModel(null, id,
                FormatUtils.currentTimestamp(), 2024, name, 12, 20, "", 0, 0, 10L * sizes.length, 0)).get();
        // The product is read back for its generated _id, which each size is stored under.
        ProductModel product = product(id);
        for (String size : sizes) {
            new SizeRepository.InsertSizeTask(new SizeRepository(app).dao).execute(new SizeModel(null, size,
                    product.get_id(), FormatUtils.currentTimestamp(), 10, 0)).get();
        }
        return product;
    }

    private Product open(ProductModel product, int sizes) {
        Intent intent = new Intent(app, Product.class).putExtra("parcelableExtraObject", product);
        Product screen = Robolectric.buildActivity(Product.class, intent).setup().get();
        // Waits until the size cards exist, so card() can reach them.
        Shop.waitFor(() -> screen.sizeAdapter.getItemCount() == sizes);
        return screen;
    }

    private ProductModel product(String id) throws Exception {
        // The tests expect null here once no product has that id.
        return new ProductRepository.GetProductTask(new ProductRepository(app).productDao).execute(id).get();
    }

    private SizeModel size(ProductModel product, String name) throws Exception {
        // Sizes are looked up by the product's _id as text, together with the size name.
        return new SizeRepository.GetSizeTask(new SizeRepository(app).dao)
                .execute(String.valueOf(product.get_id()), name).get();
    }

    @SuppressWarnings("unchecked")
    private List<SaleModel> sales() throws Exception {
        Calendar now = Calendar.getInstance();
        return (List<SaleModel>) new SaleRepository.LoadSalesTask(new SaleRepository(app).saleDao)
                .execute(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)).get();
    }

    private static View quickSell(ProductList list, RecyclerView cards) {
        card(cards, 0).findViewById(R.id.quick_sell_btn).performClick();
        // Lets the sheet's fragment transaction run, because requireView throws until the fragment
        // has a view.
        Shop.settle();
        return list.quickSellSheet.requireView();
    }

    private static View longPress(Product screen, int position) {
        card(screen.findViewById(R.id.recycler_view), position).performLongClick();
        Shop.settle();
        return screen.quickSellSheet.requireView();
    }

    private static View sheet(Product screen, int label, Fragment sheet) {
        tap(screen, label);
        Shop.settle();
        return sheet.requireView();
    }

    /**
     * A null size leaves the size field untouched, for sheets that already carry a size.
     */
    private static void sell(View sheet, String size, String quantity, String price) {
        if (size != null) {
            type(sheet, R.id.size_field, size);
        }
        type(sheet, R.id.quantity_field, quantity);
        type(sheet, R.id.fixed_price_field, price);
        sheet.findViewById(R.id.sell_btn).performClick();
    }

    private static View confirm(String input) {
        // The decor view is returned so that a test can read a field's error while a refused
        // dialog stays open.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.input_field, input);
        dialog.findViewById(R.id.positive_btn).performClick();
        return dialog;
    }

    private static void confirmAlert() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.settle();
    }

    private static void type(View root, int field, String text) {
        ((TextInputLayout) root.findViewById(field)).getEditText().setText(text);
    }

    private static String error(View root, int field) {
        CharSequence error = ((TextInputLayout) root.findViewById(field)).getError();
        // Gives null when the field shows no error.
        return error == null ? null : error.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View card(RecyclerView list, int position) {
        // Measures the list 1080 px wide and at most 4000 px tall, then lays it out, so
        // RecyclerView creates its child views. getChildAt counts laid-out children, which match
        // adapter positions while every row fits from the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    private static void tap(Activity activity, int label) {
        button(activity.getWindow().getDecorView(), activity.getString(label)).performClick();
    }

    /**
     * Searches depth first for the first Button whose text equals the label, and gives null when
     * none matches.
     */
    private static View button(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
