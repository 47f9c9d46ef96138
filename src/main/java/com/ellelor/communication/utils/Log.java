package com.ellelor.communication.utils;

import java.util.logging.Logger;

/**
 * The SDK's logger. Messages go to java.util.logging (Android hands that on to logcat), so the
 * instruction sets also run on a plain JVM.
 */
public class Log {

    public enum Level {
        INFO, DEBUG, WARN
    }

    /** Logs a method name and its arguments, for example "haveNewData 0x36, 0, 28 50 48". */
    public static void p(String tag, Level level, String msg, Object... args) {
        StringBuilder sb = new StringBuilder(msg);
        for (int i = 0; i < args.length; i++) {
            // A space before the first argument, commas after: ("x", 1, 2) gives "x 1, 2".
            sb.append(i == 0 ? " " : ", ").append(args[i]);
        }
        // Call traces are fine-grained; only warnings show by default.
        java.util.logging.Level l = level == Level.WARN ? java.util.logging.Level.WARNING : java.util.logging.Level.FINE;
        // INFO and DEBUG both end up as FINE, so they show only when the logger is set to FINE or
        // lower.
        Logger.getLogger(tag).log(l, sb.toString());
    }

    public static void i(String tag, String msg) {
        p(tag, Level.INFO, msg);
    }

    public static void w(String tag, String msg) {
        p(tag, Level.WARN, msg);
    }

    public static void e(String tag, String msg) {
        // Bypasses p: logs at SEVERE and takes no arguments.
        Logger.getLogger(tag).severe(msg);
    }
}
