package app.support;

import android.util.Log;

/**
 * A Logger that writes to Android's log, tagged with the simple name of the class it serves.
 */
public final class AppLog extends Logger
{
    public final String tag;

    public AppLog(String tag) { this.tag = tag; }

    public static AppLog get(Class<?> cls) { return new AppLog(cls.getSimpleName()); }

    @Override
    public void logLine(int level, Object str) { Log.println(level, tag, String.valueOf(str)); }

    @Override
    public void logError(int level, Object str, Throwable e) { Log.println(level, tag, str + "\n" + Log.getStackTraceString(e)); }

    @Override
    public boolean isLoggable(int level) { return Log.isLoggable(tag, level); }

    @Override
    public void logText(String text) { Log.i(tag, text); }
}
