/*
 * Base application that obtains CrashHandler's instance with the application context as soon as
 * the process is created.
 */
package com.lorvatia.core.base;

import android.app.Application;

import com.lorvatia.core.utils.crash.CrashHandler;

public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        /** 崩溃监听*/
        CrashHandler.getInstance(getApplicationContext());
    }



}
