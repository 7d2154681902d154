/*
 * Rebuilds each given DAO's table to match that DAO's current CREATE statement while keeping data:
 * the old table is renamed to its name plus _TEMP, createTable makes the new one, matching columns
 * are copied across, and the temp table is dropped. Columns gone from the DAO are discarded; new
 * nullable ones start as NULL.
 */
package com.brivofen.ptutu.dao.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级：按DAO的新表结构重建表，并拷回旧表中仍存在的列的数据
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database database = new StandardDatabase(db);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the table name from the DAO class, so each class must be a DAO with
            // a public static createTable(Database, boolean), as BuyerStoreDao has.
            String table = new DaoConfig(database, daoClass).tablename;
            String temp = table + "_TEMP";
            List<String> oldColumns = new ArrayList<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
                while (c.moveToNext()) {
                    oldColumns.add(c.getString(1));
                }
            }
            // Clears a temp table left behind by an earlier run so the rename cannot clash with
            // it.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            if (!oldColumns.isEmpty()) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            try {
                // Called statically by reflection with ifNotExists true; after the rename the name
                // is free, so a new table is created.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, database, true);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            if (oldColumns.isEmpty()) {
                continue;
            }
            // 新增的非空列没有旧值，填0
            StringBuilder into = new StringBuilder(), from = new StringBuilder();
            try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
                while (c.moveToNext()) {
                    String name = c.getString(1);
                    boolean old = oldColumns.contains(name);
                    // Column 3 of table_info is the notnull flag; for old columns _id and NAME and
                    // new columns STATUS NOT NULL and URL, this builds INSERT INTO T
                    // ("_id","NAME","STATUS") SELECT "_id","NAME",0 FROM T_TEMP, leaving URL NULL.
                    if (old || c.getInt(3) != 0) {
                        into.append(into.length() > 0 ? "," : "").append('"').append(name).append('"');
                        from.append(from.length() > 0 ? "," : "").append(old ? "\"" + name + "\"" : "0");
                    }
                }
            }
            db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + from + " FROM \"" + temp + "\"");
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }
}
