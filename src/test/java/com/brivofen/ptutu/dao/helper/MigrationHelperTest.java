/*
 * Runs MigrationHelper against an in-memory SQLite database holding an older MERCHANT_SETTINGS
 * table, then reads the result back through the generated DAO to check which data survives and how
 * new columns are filled.
 */
package com.brivofen.ptutu.dao.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.ptutu.dao.generate.DaoMaster;
import com.brivofen.ptutu.dao.generate.MerchantSettingsDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationHelperTest {

    @Test
    public void upgradeKeepsSharedColumnsAndZeroFillsNewNumberColumns() {
        // A null path gives an in-memory database, fresh for each test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The old table carries a DROPPED column the entity has no field for and no columns for
        // currencyDecimals or token, so both removed and added columns are covered.
        db.execSQL("CREATE TABLE \"MERCHANT_SETTINGS\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "\"APP_USER_ID\" INTEGER NOT NULL, \"URL\" TEXT, \"DROPPED\" TEXT)");
        db.execSQL("INSERT INTO \"MERCHANT_SETTINGS\" (\"APP_USER_ID\", \"URL\", \"DROPPED\") VALUES (?, ?, ?)",
                new Object[]{7, "http://shop", "x"});

        MigrationHelper.migrate(db, MerchantSettingsDao.class);

        List<MerchantSettings> rows = new DaoMaster(db).newSession().getMerchantSettingsDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(7, rows.get(0).appUserId);
        assertEquals("http://shop", rows.get(0).url);
        // The new number column reads 0 and the new text column stays null.
        assertEquals(0, rows.get(0).currencyDecimals);
        assertEquals(null, rows.get(0).token);
    }

    @Test
    public void missingTableIsCreatedEmpty() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // With no table at all, migrate still leaves a table the DAO can count.
        MigrationHelper.migrate(db, MerchantSettingsDao.class);
        assertEquals(0, new DaoMaster(db).newSession().getMerchantSettingsDao().count());
    }
}
