/*
 * Maps HandyMemo objects to the HANDY_MEMO table and back. The Properties positions fix the column
 * order, and createTable, both bindValues overloads and both readEntity methods depend on that
 * same order from _id through FEE. Writes go through bindValues and reads through readKey and
 * readEntity; after an insert, updateKeyAfterInsert copies the new row id into the entity so that
 * getKey and hasKey see it.
 */
package com.brivofen.ptutu.dao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.ptutu.dao.HandyMemo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HANDY_MEMO".
*/
public class HandyMemoDao extends AbstractDao<HandyMemo, Long> {

    public static final String TABLENAME = "HANDY_MEMO";

    /**
     * Properties of entity HandyMemo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position 0 to 7, which readEntity adds to its offset
         * and bindValues uses plus one. ID is the only primary key, on the _id column; the three
         * long ids and fee are primitives, so their columns are NOT NULL.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property AppMallStoreId = new Property(1, long.class, "appMallStoreId", false, "APP_MALL_STORE_ID");
        public final static Property AppUserId = new Property(2, long.class, "appUserId", false, "APP_USER_ID");
        public final static Property Sid = new Property(3, long.class, "sid", false, "SID");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Memo = new Property(5, String.class, "memo", false, "MEMO");
        public final static Property BgColor = new Property(6, String.class, "bgColor", false, "BG_COLOR");
        public final static Property Fee = new Property(7, double.class, "fee", false, "FEE");
    }


    public HandyMemoDao(DaoConfig config) {
        super(config);
    }
    
    public HandyMemoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "HANDY_MEMO", so it does
        // nothing when the table already exists; with false an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert without an id gets a new rowid
        // that SQLite does not reuse from deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HANDY_MEMO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"APP_MALL_STORE_ID\" INTEGER NOT NULL ," + // 1: appMallStoreId
                "\"APP_USER_ID\" INTEGER NOT NULL ," + // 2: appUserId
                "\"SID\" INTEGER NOT NULL ," + // 3: sid
                "\"TYPE\" TEXT," + // 4: type
                "\"MEMO\" TEXT," + // 5: memo
                "\"BG_COLOR\" TEXT," + // 6: bgColor
                "\"FEE\" REAL NOT NULL );"); // 7: fee
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HANDY_MEMO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HandyMemo entity) {
        // The statement is reused, and null fields below are left unbound, so clearing first keeps
        // an earlier entity's value from staying bound where this entity has null.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        // A null ID leaves parameter 1 as NULL, which lets SQLite assign the id on insert.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        // Bind index is the property position plus one: sid at position 3 binds at 4.
        stmt.bindLong(2, entity.getAppMallStoreId());
        stmt.bindLong(3, entity.getAppUserId());
        stmt.bindLong(4, entity.getSid());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(6, memo);
        }
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(7, bgColor);
        }
        stmt.bindDouble(8, entity.getFee());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HandyMemo entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; a
        // column change must be made in both.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getAppMallStoreId());
        stmt.bindLong(3, entity.getAppUserId());
        stmt.bindLong(4, entity.getSid());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(6, memo);
        }
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(7, bgColor);
        }
        stmt.bindDouble(8, entity.getFee());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is read from the
        // first of them; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HandyMemo readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its property position: with offset 3, appUserId comes
        // from column 5 and fee from column 10. The NOT NULL columns are read without a null
        // check.
        HandyMemo entity = new HandyMemo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // appMallStoreId
            cursor.getLong(offset + 2), // appUserId
            cursor.getLong(offset + 3), // sid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // memo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bgColor
            cursor.getDouble(offset + 7) // fee
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HandyMemo entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppMallStoreId(cursor.getLong(offset + 1));
        entity.setAppUserId(cursor.getLong(offset + 2));
        entity.setSid(cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMemo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBgColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFee(cursor.getDouble(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HandyMemo entity, long rowId) {
        // With _id as INTEGER PRIMARY KEY, the rowId from the insert equals the new _id, so the
        // entity now holds its key.
        entity.setID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HandyMemo entity) {
        // A null entity yields null here, whereas hasKey needs a non-null entity and would throw
        // NullPointerException.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HandyMemo entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
