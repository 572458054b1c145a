/*
 * Thin static wrappers over android.util.Log, where several names share each level: log, d and
 * debug write debug lines; i, info and banner write info lines; w and warn, e and error, and v,
 * verbose and trace cover warn, error and verbose.
 */
package app.util;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) { Log.d(tag, msg); }

    public static void d(String tag, String msg) { Log.d(tag, msg); }

    public static void debug(String tag, String msg) { Log.d(tag, msg); }

    public static void i(String tag, String msg) { Log.i(tag, msg); }

    public static void info(String tag, String msg) { Log.i(tag, msg); }

    /**
     * Writes an ordinary info-level line, the same as i and info.
     */
    public static void banner(String tag, String msg) { Log.i(tag, msg); }

    public static void w(String tag, String msg) { Log.w(tag, msg); }

    public static void warn(String tag, String msg) { Log.w(tag, msg); }

    public static void e(String tag, String msg) { Log.e(tag, msg); }

    public static void error(String tag, String msg) { Log.e(tag, msg); }

    public static void v(String tag, String msg) { Log.v(tag, msg); }

    public static void verbose(String tag, String msg) { Log.v(tag, msg); }

    /**
     * Writes at verbose level only; no stack trace is added.
     */
    public static void trace(String tag, String msg) { Log.v(tag, msg); }
}
