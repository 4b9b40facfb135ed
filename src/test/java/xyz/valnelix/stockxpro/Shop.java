package xyz.valnelix.stockxpro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import xyz.valnelix.stockxpro.viewmodel.MyDatabase;

/** What every test shares: a fresh database per test, and waiting for background work. */
public final class Shop {

    private Shop() {
    }

    /**
     * The database is a process-wide singleton: each test starts with a new one. Its file is
     * deleted too, as the view models' factory keeps the first test's application and so its path.
     */
    public static void closeDatabase() {
        if (MyDatabase.instance != null) {
            String path = MyDatabase.instance.getOpenHelper().getWritableDatabase().getPath();
            MyDatabase.instance.close();
            MyDatabase.instance = null;
            SQLiteDatabase.deleteDatabase(new File(path));
        }
    }

    /** Runs the main looper until {@code done} holds: Room and AsyncTask work on other threads. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets queued background work and its results on the main thread finish. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
