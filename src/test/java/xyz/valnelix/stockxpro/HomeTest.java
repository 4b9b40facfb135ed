/*
 * Robolectric tests drive the first-run and home screens through their real views. They type into
 * fields, click views found by visible text or tag, and check the next started activity, toasts,
 * dialogs and the mainSharedPrefs values each screen writes. The private helpers wrap these steps,
 * and tearDown closes the app database after each test. Tests reach the home either by entering a
 * PIN with press or by first turning the lock off in preferences.
 */
package xyz.valnelix.stockxpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import xyz.valnelix.stockxpro.activity.MainActivity;
import xyz.valnelix.stockxpro.activity.OnBoarding;
import xyz.valnelix.stockxpro.activity.Sell;
import xyz.valnelix.stockxpro.activity.SetUp;
import xyz.valnelix.stockxpro.activity.Splash;
import xyz.valnelix.stockxpro.activity.TodaySale;
import xyz.valnelix.stockxpro.activity.product.ProductList;
import xyz.valnelix.stockxpro.activity.profile.Profile;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed.
        Shop.closeDatabase();
    }

    /** A language pick restarts SetUp keeping the typed text, which Go then saves before opening OnBoarding. */
    @Test
    public void setUpKeepsTypedTextAcrossLanguageAndSavesProfile() {
        SetUp first = buildActivity(SetUp.class).setup().get();
        type(first, R.id.name_field, "Ann");
        type(first, R.id.currency_field, "usd");
        type(first, R.id.country_field, "Uzbekistan");
        // Clicking English restarts SetUp. The intent it started is both checked and used to build
        // the second instance, which must still hold the typed text.
        first.findViewById(R.id.english).performClick();
        SetUp setUp = buildActivity(SetUp.class, next(first, SetUp.class)).setup().get();
        find(setUp, R.string.label_go).get(0).performClick();
        next(setUp, OnBoarding.class);
        assertEquals("Ann", prefs().getString("profileNamePrefs", null));
        // usd was typed in lower case and is saved as USD, which shows SetUp upper-cases the
        // currency.
        assertEquals("USD", prefs().getString("currencyPrefs", null));
        assertEquals("Uzbekistan", prefs().getString("countryPrefs", null));
        assertEquals("en", prefs().getString("languagePrefs", null));
    }

    /** SetUp checks name, a 3-letter currency, country and language in turn and saves nothing until all pass. */
    @Test
    public void setUpRefusesIncompleteProfile() {
        SetUp setUp = buildActivity(SetUp.class).setup().get();
        View go = find(setUp, R.string.label_go).get(0);
        go.performClick();
        assertEquals(setUp.getString(R.string.field_error), field(setUp, R.id.name_field).getError());
        type(setUp, R.id.name_field, "Ann");
        // US has two letters, so it fails the three-letter rule on the next click.
        type(setUp, R.id.currency_field, "US");
        go.performClick();
        assertNull(field(setUp, R.id.name_field).getError());
        assertEquals(setUp.getString(R.string.no_currency), field(setUp, R.id.currency_field).getError());
        type(setUp, R.id.currency_field, "USD");
        go.performClick();
        assertEquals(setUp.getString(R.string.field_error), field(setUp, R.id.country_field).getError());
        type(setUp, R.id.country_field, "Uzbekistan");
        go.performClick();
        Shop.settle();
        assertNull(field(setUp, R.id.country_field).getError());
        assertFalse(find(setUp, R.string.please_choose_language).isEmpty());
        // No started activity and no saved name show that passing the first three checks still
        // saves nothing while no language is chosen.
        assertNull(shadowOf(setUp).getNextStartedActivity());
        assertNull(prefs().getString("profileNamePrefs", null));
    }

    /** Skip, and Start on the fourth page reached with Next, mark setup done and open MainActivity. */
    @Test
    public void onBoardingSkipAndStartFinishSetUp() {
        OnBoarding skipped = buildActivity(OnBoarding.class).setup().get();
        find(skipped, R.string.label_skip).get(0).performClick();
        next(skipped, MainActivity.class);
        assertTrue(prefs().getBoolean("isSetUpPrefs", false));
        // Resets the flag so the second run shows that Start, not the Skip above, sets it.
        prefs().edit().putBoolean("isSetUpPrefs", false).commit();
        OnBoarding onBoarding = buildActivity(OnBoarding.class).setup().get();
        assertFalse(find(onBoarding, R.string.title_first).isEmpty());
        View start = onBoarding.findViewById(R.id.start_btn);
        assertEquals(View.INVISIBLE, start.getVisibility());
        // Three Next clicks move from the first page to the fourth, where Start replaces Next.
        for (int i = 0; i < 3; i++) {
            onBoarding.findViewById(R.id.next_btn).performClick();
        }
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.INVISIBLE, onBoarding.findViewById(R.id.next_btn).getVisibility());
        // A second of main-looper time passes before the fourth title is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(find(onBoarding, R.string.title_fourth).isEmpty());
        start.performClick();
        next(onBoarding, MainActivity.class);
        assertTrue(prefs().getBoolean("isSetUpPrefs", false));
    }

    /** A later run goes Splash -> MainActivity and flags a cloud sync once when a new month began. */
    @Test
    public void splashOnLaterRunOpensMainAndFlagsNewMonth() {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Records last month as the last one seen. The month is stored 1-based, hence the +1 on
        // Calendar.MONTH, which counts January as 0; in a January run this stores December of the
        // previous year as 12.
        prefs().edit().putBoolean("firstCalendarPrefs", false).putBoolean("isSetUpPrefs", true)
                .putInt("lastYearPrefs", lastMonth.get(Calendar.YEAR))
                .putInt("lastMonthPrefs", lastMonth.get(Calendar.MONTH) + 1).commit();
        Splash splash = buildActivity(Splash.class).setup().get();
        // A second of main-looper time lets Splash start MainActivity before next checks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(splash, MainActivity.class);
        assertTrue(prefs().getBoolean("isSendDataPrefs", false));
        prefs().edit().putBoolean("isSendDataPrefs", false).commit();
        // Splash runs again after the flag is cleared; the flag staying false shows it is raised
        // only once.
        buildActivity(Splash.class).setup();
        assertFalse(prefs().getBoolean("isSendDataPrefs", false));
    }

    /** The first launch creates the PIN with its confirmation; a later launch opens the home with it. */
    @Test
    public void pinIsCreatedThenAskedOnLaterLaunch() {
        MainActivity first = launch();
        assertEquals(View.GONE, home(first));
        // Each digit of 1234 is pressed as its own key, then next. The code is entered twice, the
        // second time as its confirmation.
        press(first, "1234", "next", "1234", "next");
        assertEquals(View.VISIBLE, home(first));
        MainActivity later = launch();
        assertEquals(View.GONE, home(later));
        press(later, "1234");
        assertEquals(View.VISIBLE, home(later));
    }

    /** A mismatched confirmation stores no PIN; a wrong PIN toasts and keeps the home hidden. */
    @Test
    public void pinMistakesKeepTheLock() {
        MainActivity first = launch();
        // The confirmation 4321 differs from 1234, so the pin_error toast appears and no hash is
        // stored. The next press sequence then creates 4321 properly.
        press(first, "1234", "next", "4321", "next");
        assertEquals(first.getString(R.string.pin_error), ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("pinLockHashPrefs", null));
        assertEquals(View.GONE, home(first));
        press(first, "4321", "next", "4321", "next");
        MainActivity later = launch();
        press(later, "1234");
        assertEquals(later.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home(later));
        press(later, "4321");
        assertEquals(View.VISIBLE, home(later));
    }

    /** The home shows the next quote once a day and its buttons open Products, Profile, Sell and Today. */
    @Test
    public void homeShowsDailyQuoteAndOpensScreens() {
        // Turning the lock off makes the home visible without pressing a PIN.
        prefs().edit().putBoolean("isPinLockPrefs", false).commit();
        String[] quotes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.motivational_quotes);
        MainActivity home = launch();
        Dialog quote = ShadowDialog.getLatestDialog();
        assertEquals(quotes[0], ((TextView) quote.findViewById(R.id.header_t)).getText().toString());
        quote.findViewById(R.id.positive_btn).performClick();
        assertFalse(quote.isShowing());
        find(home, R.string.label_products).get(0).performClick();
        next(home, ProductList.class);
        find(home, R.string.label_profile).get(0).performClick();
        next(home, Profile.class);
        find(home, R.string.sell).get(0).performClick();
        next(home, Sell.class);
        find(home, R.string.label_today).get(0).performClick();
        next(home, TodaySale.class);
        // A relaunch on the same day opens no new dialog, so the latest dialog is still the first
        // quote.
        launch();
        assertEquals(quote, ShadowDialog.getLatestDialog());
        // Setting motivationalDatePrefs to 0 makes the stored date differ from today, so the next
        // launch shows quotes[1].
        prefs().edit().putInt("motivationalDatePrefs", 0).commit();
        launch();
        quote = ShadowDialog.getLatestDialog();
        assertEquals(quotes[1], ((TextView) quote.findViewById(R.id.header_t)).getText().toString());
    }

    /** Back shows the snackbar, again 3.1 s on (wall clock: idleFor does not move it) shows it again, again at once leaves. */
    @Test
    public void backTwiceWithinThreeSecondsLeavesTheApp() {
        prefs().edit().putBoolean("isPinLockPrefs", false).commit();
        MainActivity home = launch();
        home.onBackPressed();
        Shop.settle();
        assertFalse(find(home, R.string.press_again).isEmpty());
        // Five seconds of looper time let the snackbar time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(find(home, R.string.press_again).isEmpty());
        // Backdates the last press by 3100 ms, just past the three-second window.
        home.lastBackPress = System.currentTimeMillis() - 3100;
        home.onBackPressed();
        Shop.settle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(find(home, R.string.press_again).isEmpty());
        // This press comes at once, inside the window, so the process is killed.
        home.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Uses the same file name and private mode as the app, so the test reads and writes the values
     * the screens use.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mainSharedPrefs", 0);
    }

    private static TextInputLayout field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void type(Activity activity, int id, String text) {
        field(activity, id).getEditText().setText(text);
    }

    /**
     * findViewsWithText matches case-insensitively and by substring, so the filter keeps only
     * views whose whole text equals the string.
     */
    private static ArrayList<View> find(Activity activity, int text) {
        String wanted = activity.getString(text);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, wanted, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !((TextView) v).getText().toString().equals(wanted));
        return found;
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one start, and
     * asserts its target class.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Each call builds a fresh MainActivity through setup, so every launch runs the lock and quote
     * logic again.
     */
    private static MainActivity launch() {
        return buildActivity(MainActivity.class).setup().get();
    }

    private static int home(MainActivity activity) {
        return activity.findViewById(R.id.main_layout).getVisibility();
    }

    private static void press(Activity activity, String... keys) {
        for (String key : keys) {
            // The literal next is clicked by its tag. Any other key is split into single
            // characters, for example 1234 into 1, 2, 3 and 4, and each is clicked as a view tag.
            for (String tag : key.equals("next") ? new String[]{key} : key.split("")) {
                activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
            }
        }
        // Settling once after all keys lets callbacks from the whole sequence run before the
        // caller asserts.
        Shop.settle();
    }
}
