/*
 * Maps MerchantSettings objects to rows of the MERCHANT_SETTINGS SQLite table for greenDAO's
 * AbstractDao, which drives the overrides here on insert, update and load. Field ordinals in
 * Properties set the column order in createTable, the parameter number (ordinal plus one) in
 * bindValues and the cursor column (offset plus ordinal) in readEntity. The _id key is null until
 * insert, when updateKeyAfterInsert writes SQLite's row id back to the entity.
 */
package com.brivofen.ptutu.dao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.api.bean.merchant.MerchantSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MERCHANT_SETTINGS".
 */
public class MerchantSettingsDao extends AbstractDao<MerchantSettings, Long> {

    /**
     * The table name that DaoConfig reports and MigrationHelper rebuilds; kept equal to the name
     * in the SQL below.
     */
    public static final String TABLENAME = "MERCHANT_SETTINGS";

    /**
     * Properties of entity MerchantSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A nullable Long, so an unsaved entity has no key; the true flag makes it the _id primary
         * key.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property AppUserId = new Property(1, long.class, "appUserId", false, "APP_USER_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Username = new Property(3, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        public final static Property Token = new Property(5, String.class, "token", false, "TOKEN");
        /**
         * currencyId and currencyDecimals are primitive ints stored in NOT NULL columns; apart
         * from appUserId and the key, the other fields are nullable TEXT.
         */
        public final static Property CurrencyId = new Property(6, int.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(7, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyDecimals = new Property(8, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        public final static Property CurrencyJson = new Property(9, String.class, "currencyJson", false, "CURRENCY_JSON");
        public final static Property CompanyName = new Property(10, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property LastUpdateTime = new Property(11, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        /**
         * Ordinal 12 is last: parameter 13 in bindValues, column offset+12 in readEntity.
         */
        public final static Property ExpireTime = new Property(12, String.class, "expireTime", false, "EXPIRE_TIME");
    }

    public MerchantSettingsDao(DaoConfig config) {
        super(config);
    }

    public MerchantSettingsDao(DaoConfig config, DaoSession daoSession) {
        // Also gives the owning DaoSession to AbstractDao.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists turns the CREATE into a no-op on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from handing a deleted row's _id to a new row.
        db.execSQL("CREATE TABLE " + constraint + "\"MERCHANT_SETTINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"APP_USER_ID\" INTEGER NOT NULL ," + // 1: appUserId
                "\"URL\" TEXT," + // 2: url
                "\"USERNAME\" TEXT," + // 3: username
                "\"PASSWORD\" TEXT," + // 4: password
                "\"TOKEN\" TEXT," + // 5: token
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 6: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 7: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 8: currencyDecimals
                "\"CURRENCY_JSON\" TEXT," + // 9: currencyJson
                "\"COMPANY_NAME\" TEXT," + // 10: companyName
                "\"LAST_UPDATE_TIME\" TEXT," + // 11: lastUpdateTime
                "\"EXPIRE_TIME\" TEXT);"); // 12: expireTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS avoids an error when the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MERCHANT_SETTINGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MerchantSettings entity) {
        // The skipped null fields rely on this: after clearing, an unbound parameter is NULL, not
        // whatever the previous entity on this statement bound.
        stmt.clearBindings();
        Long ID = entity.getID();
        // No ID bound means _id is NULL, and SQLite assigns the next row id on insert.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        // Primitive values are always bound, zero included, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getAppUserId());
        // Strings are bound only when non-null, so null is stored as NULL.
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(4, username);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
        stmt.bindLong(7, entity.getCurrencyId());
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(8, currencyName);
        }
        // currencyDecimals goes to parameter 9, its ordinal 8 plus one.
        stmt.bindLong(9, entity.getCurrencyDecimals());
        String currencyJson = entity.getCurrencyJson();
        if (currencyJson != null) {
            stmt.bindString(10, currencyJson);
        }
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(11, companyName);
        }
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(12, lastUpdateTime);
        }
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(13, expireTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MerchantSettings entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key column only; null when the row's _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MerchantSettings readEntity(Cursor cursor, int offset) {
        // A new instance, filled by the overload below.
        MerchantSettings entity = new MerchantSettings();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MerchantSettings entity, int offset) {
        // offset is where this entity's columns start in the row; with offset 0 the password comes
        // from column 4, with offset 3 from column 7.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NOT NULL columns are read directly; TEXT columns test isNull so a NULL gives null.
        entity.setAppUserId(cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUsername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrencyId(cursor.getInt(offset + 6));
        entity.setCurrencyName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCurrencyDecimals(cursor.getInt(offset + 8));
        entity.setCurrencyJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCompanyName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExpireTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(MerchantSettings entity, long rowId) {
        // The row id of an INTEGER PRIMARY KEY table equals its _id, so it becomes the entity's ID
        // and its returned key.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MerchantSettings entity) {
        if (entity != null) {
            // A null entity and an unsaved one both give a null key.
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MerchantSettings entity) {
        // The entity must be non-null; true once an ID is set.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao refresh an existing MerchantSettings in place through the
        // three-argument readEntity.
        return true;
    }

}
