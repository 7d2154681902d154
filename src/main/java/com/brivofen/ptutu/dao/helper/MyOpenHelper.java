/*
 * Brings an existing schema up to date when greenDAO's open helper reports a version change.
 * onUpgrade walks a fixed list of version thresholds in ascending order. Every block whose
 * threshold is above the old version runs, so one upgrade can apply many steps and can touch the
 * same table several times. Most steps pass a DAO class to MigrationHelper.migrate through
 * upgrade. The step below 300 creates two tables directly instead.
 */
package com.brivofen.ptutu.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brivofen.ptutu.dao.generate.AppMallStoreSettingsDao;
import com.brivofen.ptutu.dao.generate.BuyerStoreDao;
import com.brivofen.ptutu.dao.generate.CartDao;
import com.brivofen.ptutu.dao.generate.CartDetailDao;
import com.brivofen.ptutu.dao.generate.DaoMaster;
import com.brivofen.ptutu.dao.generate.HandyMemoDao;
import com.brivofen.ptutu.dao.generate.MerchantSettingsDao;
import com.brivofen.ptutu.dao.generate.StoreSettingsDao;
import com.brivofen.ptutu.dao.generate.UserStoreDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Greendao数据库更新类
 * 数据库升级操作
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    private String TAG = MyOpenHelper.class.getName();

    /**
     * The name is the database file name, and the given context decides the folder the file is
     * placed in.
     */
    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * This varargs wrapper accepts several DAO classes at once, but every call below passes
     * exactly one.
     */
    private void upgrade(SQLiteDatabase db,
                         @SuppressWarnings("unchecked")
                         Class<? extends AbstractDao<?, ?>>... daoClasses) {
        MigrationHelper.migrate(db, daoClasses);
    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks are separate ifs rather than else-ifs, so their order is the order in which
        // they are applied. For example, oldVersion 85 runs the CartDao step for 86, the
        // CartDetailDao step for 87, the table creation for 300, and every block after that.
        // oldVersion 321 runs only the last StoreSettingsDao step.
        if (oldVersion < 39) {
            upgrade(db, CartDetailDao.class);
        }

        if (oldVersion < 40) {
            upgrade(db, CartDao.class);
        }

        if (oldVersion < 41) {
            upgrade(db, AppMallStoreSettingsDao.class);
        }
        if (oldVersion < 42) {
            upgrade(db, CartDao.class);
        }

        if (oldVersion < 43) {
            upgrade(db, AppMallStoreSettingsDao.class);
        }
        if (oldVersion < 44) {
            upgrade(db, CartDetailDao.class);
        }

        if (oldVersion < 46) {
            upgrade(db, CartDetailDao.class);
        }
        if (oldVersion < 47) {
            upgrade(db, CartDao.class);
        }
        if (oldVersion < 48) {
            upgrade(db, AppMallStoreSettingsDao.class);
        }
        if (oldVersion < 49) {
            upgrade(db, UserStoreDao.class);
        }
        if (oldVersion < 53) {
            upgrade(db, UserStoreDao.class);
            upgrade(db, AppMallStoreSettingsDao.class);
        }
        if (oldVersion < 55) {
            upgrade(db, HandyMemoDao.class);
        }

        if (oldVersion < 62) {
            upgrade(db, CartDetailDao.class);
            upgrade(db, MerchantSettingsDao.class);
        }
        if (oldVersion < 63) {
            upgrade(db, UserStoreDao.class);
        }

        if (oldVersion < 64) {
            upgrade(db, UserStoreDao.class);
            upgrade(db, CartDao.class);
        }

        if (oldVersion < 65) {
            upgrade(db, CartDetailDao.class);
        }
        if (oldVersion < 66) {
            upgrade(db, AppMallStoreSettingsDao.class);
        }
        if (oldVersion < 67) {
            upgrade(db, CartDao.class);
        }

        if (oldVersion < 68) {
            upgrade(db, AppMallStoreSettingsDao.class);
        }

        if (oldVersion < 69) {
            upgrade(db, AppMallStoreSettingsDao.class);
        }

        if (oldVersion < 70) {
            upgrade(db, CartDetailDao.class);
        }

        if (oldVersion < 71) {
            upgrade(db, CartDetailDao.class);
        }

        if (oldVersion < 72) {
            upgrade(db, MerchantSettingsDao.class);
        }


        if (oldVersion < 83) {
            upgrade(db, BuyerStoreDao.class);
        }

        if (oldVersion < 84) {
            upgrade(db, CartDao.class);
        }

        if (oldVersion < 86) {
            upgrade(db, CartDao.class);
        }

        if (oldVersion < 87) {
            upgrade(db, CartDetailDao.class);
        }

        if (oldVersion < 300) {
            // StandardDatabase adapts the raw SQLiteDatabase to the greenDAO Database type that
            // the generated createTable expects. Passing true asks for the table only when it does
            // not already exist.
            StoreSettingsDao.createTable(new StandardDatabase(db), true);
            BuyerStoreDao.createTable(new StandardDatabase(db), true);
        }
        if (oldVersion < 302) {
            upgrade(db, UserStoreDao.class);
        }

        if (oldVersion < 315) {
            // These StoreSettings steps come after the creation block, so a database older than
            // 300 already has the StoreSettings table by the time they run.
            upgrade(db, StoreSettingsDao.class);
        }

        if (oldVersion < 316) {
            upgrade(db, StoreSettingsDao.class);
        }
        if (oldVersion < 317) {
            upgrade(db, StoreSettingsDao.class);
        }

        if (oldVersion < 319) {
            upgrade(db, StoreSettingsDao.class);
        }

        if (oldVersion < 321) {
            upgrade(db, StoreSettingsDao.class);
        }

        // A later schema version needs a new block added here at the end with a higher threshold,
        // keeping the list ascending so that older steps still run first.
        if (oldVersion < 322) {
            upgrade(db, StoreSettingsDao.class);
        }
    }
}
