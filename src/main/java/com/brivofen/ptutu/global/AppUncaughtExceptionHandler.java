/*
 * Installs one process-wide handler that logs an uncaught throwable, writes its stack trace to a
 * timestamped file under the app's files/crash directory, then passes it to the handler that was
 * the default before. getInstance returns the single instance. init must run before any crash,
 * because uncaughtException reads context. setAppName sets both the log tag and the file name
 * prefix.
 */
package com.brivofen.ptutu.global;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 捕获未处理的异常，把堆栈写入应用目录下的 crash 文件后交给系统默认处理
 */
public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final AppUncaughtExceptionHandler INSTANCE = new AppUncaughtExceptionHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private String appName = "app";

    public static AppUncaughtExceptionHandler getInstance() {
        return INSTANCE;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void init(Context context) {
        // Keeps the application context, so an activity passed in is not held by this static
        // instance.
        this.context = context.getApplicationContext();
        // 重复 init 时不把自己当作默认处理器，否则会无限递归
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(appName, "uncaught exception in " + thread.getName(), ex);
        File dir = new File(context.getFilesDir(), "crash");
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // If the directory is missing and cannot be created, the file step is skipped and only the
        // log line remains.
        if (dir.exists() || dir.mkdirs()) {
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, appName + "_" + time + ".log")))) {
                ex.printStackTrace(out);
            } catch (Exception e) {
                Log.e(appName, "crash log not written", e);
            }
        }
        // With no earlier handler, this method returns and the crashing thread ends without the
        // platform's own handling.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
