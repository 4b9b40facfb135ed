package app.support;

/** This class handles logging and related features */
public abstract class Logger
{
    /** Joins the objects into one line; a trailing Throwable is logged as the error. */
    public void log(int level, Object... objects)
    {
        // Filtering first skips building the string when the level would be dropped anyway.
        if (!isLoggable(level)) return;
        StringBuilder sb = new StringBuilder(32);
        Throwable e = null;
        for (int i = 0; i < objects.length; ++i) {
            // Only the last argument is treated as the error. A Throwable anywhere else is
            // appended as text.
            if (i == objects.length - 1 && objects[i] instanceof Throwable) {
                e = (Throwable) objects[i];
            } else {
                sb.append(objects[i]);
            }
        }
        // Runs of CR/LF collapse to one space so each call gives one log line, e.g. "a\r\nb"
        // becomes "a b".
        String result = sb.toString().replaceAll("[\r\n]+", " ");
        if (e == null) {
            logLine(level, result);
        } else {
            logError(level, result, e);
        }
    }

    public abstract void logLine(int level, Object str);
    public abstract void logError(int level, Object str, Throwable e);
    public abstract boolean isLoggable(int level);
    public abstract void logText(String text);
}
