/*
 * Drives the Profile, Settings and About screens under Robolectric, after setUp has stored a
 * finished profile in "mainSharedPrefs". The PIN is entered by clicking views found by tag, one
 * digit or "next" at a time. createPin runs MainActivity once to store a PIN before the tests that
 * need it. The export tests read the written .xls back with Apache POI and compare its cells with
 * the records stored through the repositories.
 */
package xyz.valnelix.stockxpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import app.product.dao.ProductRepository;
import app.sale.dao.SaleRepository;
import app.size.cache.SizeRepository;
import xyz.valnelix.stockxpro.activity.MainActivity;
import xyz.valnelix.stockxpro.activity.profile.About;
import xyz.valnelix.stockxpro.activity.profile.DailySale;
import xyz.valnelix.stockxpro.activity.profile.Profile;
import xyz.valnelix.stockxpro.activity.profile.Settings;
import xyz.valnelix.stockxpro.activity.profile.Statistics;
import xyz.valnelix.stockxpro.activity.profile.WeekSale;
import xyz.valnelix.stockxpro.model.ProductModel;
import xyz.valnelix.stockxpro.model.SaleModel;
import xyz.valnelix.stockxpro.model.SizeModel;

/** Profile and Excel export, Settings and About. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = app.getSharedPreferences("mainSharedPrefs", 0);
        // commit() writes at once, so the profile is stored before any screen is built; the tests
        // rely on isSetUpPrefs being set to true.
        prefs.edit().putString("profileNamePrefs", "Aziz").putString("countryPrefs", "Uzbekistan")
                .putString("currencyPrefs", "UZS").putString("languagePrefs", "en")
                .putBoolean("isSetUpPrefs", true).commit();
    }

    @After
    public void tearDown() {
        Shop.closeDatabase();
    }

    private static void press(Activity activity, String keys) {
        // Each space-separated key is the tag of a keypad view, and the main looper is drained
        // after each press so the pad reacts before the next.
        for (String key : keys.split(" ")) {
            activity.getWindow().getDecorView().findViewWithTag(key).performClick();
            Shop.settle();
        }
    }

    /** The first launch of MainActivity creates the PIN 1234, as a user does. */
    private void createPin() {
        // The PIN is typed twice, each time followed by "next", as the entry and then the
        // confirmation.
        press(Robolectric.buildActivity(MainActivity.class).setup().get(), "1 2 3 4 next 1 2 3 4 next");
        assertTrue(prefs.contains("pinLockHashPrefs"));
    }

    private static File workbook(Profile profile) {
        return new File(profile.getExternalFilesDir(null), "my_database.xls");
    }

    /**
     * Row 0 holds the headers. The column is found by its header text, and the cell is returned
     * through toString, so numeric cells read like a double, e.g. 9.5 as "9.5".
     */
    private static String cell(Sheet sheet, int row, String field) {
        Row header = sheet.getRow(0);
        int i = 0;
        while (!header.getCell(i).getStringCellValue().equals(field)) {
            i++;
        }
        return sheet.getRow(row).getCell(i).toString();
    }

    /** Profile shows the saved profile and opens each of its screens. */
    @Test
    public void profileShowsTheProfileAndOpensItsScreens() {
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        int[] texts = {R.id.profile_name_t, R.id.country_t, R.id.currency_t};
        String[] shown = {"Aziz", "Uzbekistan", "UZS"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(shown[i], ((TextView) profile.findViewById(texts[i])).getText().toString());
        }
        int[] buttons = {R.id.daily_sale_btn, R.id.week_sale_btn, R.id.statistics_btn, R.id.settings_btn, R.id.about_btn};
        Class<?>[] screens = {DailySale.class, WeekSale.class, Statistics.class, Settings.class, About.class};
        for (int i = 0; i < buttons.length; i++) {
            profile.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Export behind the PIN writes a workbook whose rows are the database's records. */
    @Test
    public void exportWritesTheDatabaseToAWorkbook() throws Exception {
        createPin();
        ProductRepository products = new ProductRepository(app);
        new ProductRepository.InsertProductTask(products.productDao).execute(
                new ProductModel(null, "A1", "2024-01-01", 2024, "Shirt", 5.0, 9.5, "", 0.0, 0.0, 7, 0)).get();
        new ProductRepository.InsertProductTask(products.productDao).execute(
                new ProductModel(null, "B2", "2024-01-01", 2024, "Hat", 2.0, 4.25, "", 0.0, 0.0, 3, 0)).get();
        List<ProductModel> stored = new ProductRepository.GetAllProductsTask(products.productDao).execute().get();
        new SizeRepository.InsertSizeTask(new SizeRepository(app).dao).execute(new SizeModel(null, "M", stored.get(0).get_id(), "t", 7, 0)).get();
        new SaleRepository.InsertSalesTask(new SaleRepository(app).saleDao, Arrays.asList(
                new SaleModel("Shirt", "A1", "M", 1, 2, 9.5, 5.0, 19.0, 9.0, "s1", "t", 2024, 3, 10, 5),
                new SaleModel("Hat", "B2", "", 0, 1, 4.25, 2.0, 4.25, 2.25, "s2", "t", 2024, 3, 10, 6))).execute().get();
        // With storage already granted, pressing export goes straight to the PIN pad.
        shadowOf(app).grantPermissions(STORAGE);

        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        profile.findViewById(R.id.export_btn).performClick();
        Shop.settle();
        // The main layout is hidden while the PIN pad is shown.
        assertEquals(View.GONE, profile.findViewById(R.id.main_layout).getVisibility());
        press(profile, "1 2 3 4");

        File file = workbook(profile);
        TextView snackbar = profile.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(snackbar.getText().toString().contains(file.getAbsolutePath()));
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file))) {
            Sheet sheet = book.getSheet("products");
            // getLastRowNum is zero-based, so with the header in row 0 it equals the number of
            // records.
            assertEquals(stored.size(), sheet.getLastRowNum());
            for (int r = 0; r < stored.size(); r++) {
                assertEquals(stored.get(r).getId(), cell(sheet, r + 1, "id"));
                assertEquals(String.valueOf(stored.get(r).getRetail()), cell(sheet, r + 1, "retail"));
            }
            sheet = book.getSheet("sizes");
            assertEquals(1, sheet.getLastRowNum());
            assertEquals("M", cell(sheet, 1, "name"));
            // The size's productId is written as a number, so it reads back as the double form of
            // the product's _id.
            assertEquals(String.valueOf(stored.get(0).get_id().doubleValue()), cell(sheet, 1, "productId"));
            sheet = book.getSheet("sales");
            assertEquals(2, sheet.getLastRowNum());
            assertEquals("s2", cell(sheet, 2, "_id"));
            // Row 2 is the second sale, Hat, whose margin is 4.25 − 2.0 = 2.25.
            assertEquals("2.25", cell(sheet, 2, "allProfitMargin"));
        }
    }

    /** Settings: the PIN switch needs the PIN to go off and a new PIN to go on; fixed price and language are stored. */
    @Test
    public void settingsSwitchesLockAndFixedPriceAndRestartsInLanguage() {
        createPin();
        String firstPin = prefs.getString("pinLockHashPrefs", null);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        View pinSwitch = settings.findViewById(R.id.pin_lock_switch);
        // Switching the lock off asks for the current PIN.
        pinSwitch.performClick();
        Shop.settle();
        press(settings, "1 2 3 4");
        assertFalse(prefs.getBoolean("isPinLockPrefs", true));

        pinSwitch.performClick();
        Shop.settle();
        // Switching it back on asks for a new PIN twice, and the stored value then differs from
        // the first one.
        press(settings, "5 6 7 8 next 5 6 7 8 next");
        assertTrue(prefs.getBoolean("isPinLockPrefs", false));
        assertNotEquals(firstPin, prefs.getString("pinLockHashPrefs", null));

        settings.findViewById(R.id.fixed_price_switch).performClick();
        assertFalse(prefs.getBoolean("isFixedPricePrefs", true));

        // Picking Russian stores "ru", closes Settings and starts it again; the new instance shows
        // the Russian label.
        settings.findViewById(R.id.russian).performClick();
        assertEquals("ru", prefs.getString("languagePrefs", null));
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.class.getName(), restart.getComponent().getClassName());
        Settings russian = Robolectric.buildActivity(Settings.class, restart).setup().get();
        assertEquals("Блокировка PIN-кодом", ((TextView) russian.findViewById(R.id.pin_lock_switch)).getText().toString());
    }

    /** About opens and its back button closes it. */
    @Test
    public void aboutOpensAndCloses() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        // The first child of the page's root layout is the back control.
        ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(0).performClick();
        assertTrue(about.isFinishing());
    }

    /** Without the storage permission a dialog asks for it, and the export runs only once it is granted. */
    @Test
    public void exportWaitsForTheStoragePermission() {
        // With the lock off, export runs without asking for a PIN.
        prefs.edit().putBoolean("isPinLockPrefs", false).commit();
        shadowOf(app).denyPermissions(STORAGE);
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        profile.findViewById(R.id.export_btn).performClick();
        Shop.settle();
        assertFalse(workbook(profile).exists());

        // The dialog's positive button makes Profile request the permission with its REQUEST_CODE;
        // the result is then delivered by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(profile).getLastRequestedPermission();
        assertEquals(profile.REQUEST_CODE, request.requestCode);
        profile.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        Shop.settle();
        assertFalse(workbook(profile).exists());

        // The grant is recorded before the granted result is delivered, so a fresh permission
        // check inside the export also passes.
        shadowOf(app).grantPermissions(STORAGE);
        profile.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Shop.settle();
        assertTrue(workbook(profile).exists());
    }

    /** A wrong PIN neither exports nor turns the lock off. */
    @Test
    public void wrongPinNeitherExportsNorTurnsTheLockOff() {
        createPin();
        shadowOf(app).grantPermissions(STORAGE);
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        profile.findViewById(R.id.export_btn).performClick();
        Shop.settle();
        press(profile, "4 3 2 1");
        assertEquals(app.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertFalse(workbook(profile).exists());

        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.pin_lock_switch).performClick();
        Shop.settle();
        press(settings, "4 3 2 1");
        // The default is false, so this passes only if the lock is still stored as on.
        assertTrue(prefs.getBoolean("isPinLockPrefs", false));
    }
}
