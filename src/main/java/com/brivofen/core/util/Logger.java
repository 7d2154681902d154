/*
 * Error lines are always written to the Android log, while debug lines depend on the mutable
 * static debugMode flag. Also names the folder for log files.
 */
package com.brivofen.core.util;

import android.util.Log;

import com.brivofen.core.global.CoreApp;

import java.io.File;

/**
 * Log lines; debug lines only while debugMode is on.
 */
public class Logger {
    public static boolean debugMode = false;

    public static void e(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        // Passes no throwable.
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (debugMode) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    /** Folder under the app's files where log folders are kept. */
    public static File getLogRoot() {
        // The folder is only named here, not created.
        return new File(CoreApp.getInstance().getFilesDir(), "log");
    }
}
