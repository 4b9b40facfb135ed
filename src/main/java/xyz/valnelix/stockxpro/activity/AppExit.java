package xyz.valnelix.stockxpro.activity;

import android.os.Process;

/**
 * Leaves the app from the home screen's double Back press by ending the app's own process.
 */
public final class AppExit {

    private AppExit() {
    }

    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
