/*
 * Installs a process-wide uncaught-exception handler once, through getInstance. On a crash it
 * writes the stack trace to a new file and then passes the crash to the handler that was set
 * before it.
 */
package com.lorvatia.core.utils.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes each uncaught exception to crash/crash-TIME.log under the app's files, then lets the
 * previous handler end the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Set once under the class lock in getInstance; later calls return it and ignore their
     * context.
     */
    private static CrashHandler instance;
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context) {
        this.context = context;
        // The earlier handler is saved before this one replaces it, so uncaughtException can still
        // hand the crash on after logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /** Installs the handler once. */
    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        File dir = new File(context.getFilesDir(), "crash");
        // The boolean result is ignored. If the directory cannot be made, FileWriter fails and the
        // catch below logs it.
        dir.mkdirs();
        // The crash time in milliseconds makes each log a new file. Try-with-resources closes the
        // writer even if printStackTrace fails.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")))) {
            e.printStackTrace(writer);
        } catch (Exception ex) {
            Log.e("CrashHandler", "crash log not written", ex);
        }
        // Null when no handler was set before install; then the crash ends with this method.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
