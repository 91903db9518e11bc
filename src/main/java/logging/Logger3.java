package logging;

import android.util.Log;

/**
 * The app's tagged logger over android.util.Log. Each instance writes under its own name.
 */
public class Logger3 {
    /** Tag of the app's log lines; each logger's name follows it. */
    public static final String TAG = "Messenger";

    public final String name;

    public Logger3(String name) {
        this.name = name;
    }

    public static Logger3 forClass(Class<?> cls) {
        return new Logger3(cls.getSimpleName());
    }

    /** A logger name under the app's tag; an empty name gives the tag alone. */
    public static String createTag(String name) {
        return name == null || name.isEmpty() ? TAG : TAG + "." + name;
    }

    private String line(String msg) {
        return "[" + name + "] " + msg;
    }

    public void log(String msg) {
        Log.i(TAG, line(msg));
    }

    public void log(String msg, Throwable e) {
        Log.i(TAG, line(msg), e);
    }

    public void debug(String msg) {
        Log.d(TAG, line(msg));
    }

    public void debug(String msg, Throwable e) {
        Log.d(TAG, line(msg), e);
    }

    public void info(String msg) {
        Log.i(TAG, line(msg));
    }

    public void warn(String msg, Throwable e) {
        Log.w(TAG, line(msg), e);
    }

    public void error(String msg, Throwable e) {
        Log.e(TAG, line(msg), e);
    }
}
