/*
 * Launches Splash as on a first run, lets a second of simulated time pass, checks that the next
 * screen started is SetUp, and then launches SetUp from that same intent.
 */
package xyz.valnelix.stockxpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xyz.valnelix.stockxpro.activity.SetUp;
import xyz.valnelix.stockxpro.activity.Splash;

/** The README's start command: the launcher under Robolectric, followed through the app's routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        Shop.closeDatabase();
    }

    @Test
    public void firstRunGoesFromSplashToSetUp() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("Screen shown: " + splash.getClass().getSimpleName());
        // Advances the main looper's simulated clock by one second and runs the tasks that fall
        // due by then, so that work Splash posted within that time has run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This gives null if nothing has been started by now, so the next line throws and the test
        // fails.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SetUp.class.getName(), next.getComponent().getClassName());
        // Building SetUp from the captured intent hands it the same extras Splash put in.
        SetUp setUp = Robolectric.buildActivity(SetUp.class, next).setup().get();
        System.out.println("Screen shown: " + setUp.getClass().getSimpleName());
    }
}
