package com.miui.zeus.mimo.sdk.utils;

import android.util.Log;

/**
 * Writes its parts as one log line; a Throwable part is written with its stack trace.
 */
public class Logger {

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // A null part is written as "null". Other non-Throwable parts are written by their
            // toString.
            builder.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : part);
        }
        return builder.toString();
    }
}
