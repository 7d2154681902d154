/*
 * Moves database files into the app's folder on external storage when that storage is mounted and
 * writable, and otherwise uses the normal internal path. getDatabasePath picks the location. Both
 * openOrCreateDatabase overrides open the file at the path it returns, so any open helper built on
 * this context uses that location.
 */
package com.brivofen.ptutu.dao.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 实现数据库文件放在SDCARD中，Override 两个Override的方法 关于这个Context
 *
 */

public class GreenDaoContext extends ContextWrapper {
    private Context mContext;
    private String mStore;

    public GreenDaoContext(Context base, String store) {
        super(base);
        mContext = base;
        mStore = store;
    }

    @Override
    public File getDatabasePath(String name) {

        /* 判断sd卡是否存在 */
        boolean sdExist = android.os.Environment.MEDIA_MOUNTED
                .equals(android.os.Environment.getExternalStorageState());
        if (!sdExist) {// 如果不存在,
            Log.e("SD卡管理：", "SD卡不存在");
            return super.getDatabasePath(name);
        }

        // 获取sd卡的应用程序专属目录
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // The result is <external root>/Android/data/<package>/files//databases/, and java.io.File
        // collapses the doubled slash that comes from joining str and "/databases/".
        String databasePathDir = "/Android/data/" + mContext.getPackageName();
        String str = databasePathDir + "/files/";
        String str2 = str + "/databases/";

        File databaseFile = new File(sdcardPath, str2);
        // 判断文件夹是否存在,不存在就创建一个
        if (!databaseFile.exists()) {
            // The result of mkdirs is not checked, because the test below handles a folder that
            // could not be created or cannot be written.
            databaseFile.mkdirs();
        }
        // 目录不可用时退回默认位置
        if (!databaseFile.exists() || !databaseFile.canWrite()) {
            return super.getDatabasePath(name);
        }
        File file = new File(databaseFile, name);
        boolean flag = false;
        // An empty file is created ahead of time so that success proves the folder accepts new
        // files. If creation returns false or throws, flag stays false and the internal path is
        // used.
        if (!file.exists()) {
            try {
                flag = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            flag = true;
        }
        if (flag) {
            return file;
        } else {
            return super.getDatabasePath(name);
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode argument is not passed on, and the file is opened at whatever path
        // getDatabasePath chose.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // This behaves like the overload above, and the errorHandler is not passed on either.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
}
