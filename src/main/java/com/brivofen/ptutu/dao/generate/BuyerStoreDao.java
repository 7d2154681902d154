/*
 * Maps BuyerStore objects to rows of the SQLite table BUYER_STORE for greenDAO's AbstractDao,
 * which calls the overrides here whenever it inserts, updates, loads or keys an entity. Each
 * field's ordinal in Properties fixes its place everywhere: createTable declares the columns in
 * that order, bindValues writes field n to statement parameter n+1, and readEntity reads field n
 * from cursor column offset+n. The nullable _id key stays empty until an insert, when
 * updateKeyAfterInsert copies SQLite's row id into the entity. Adding, removing or reordering a
 * field means changing all of these together and migrating tables already on disk.
 */
package com.brivofen.ptutu.dao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.BuyerStore;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BUYER_STORE".
 */
public class BuyerStoreDao extends AbstractDao<BuyerStore, Long> {

    /**
     * The table name that DaoConfig reports for this DAO, which MigrationHelper uses to find and
     * rebuild the table; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "BUYER_STORE";

    /**
     * Properties of entity BuyerStore.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long rather than long, so an entity not yet inserted can carry a null key; the true flag
         * marks it as the primary key, stored in column _id.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * Ordinals run 0 to 25 without gaps and double as positions: Server, ordinal 1, is read
         * from cursor column offset+1 and bound to statement parameter 2.
         */
        public final static Property Server = new Property(1, String.class, "server", false, "SERVER");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean column type.
         */
        public final static Property IsLegacy = new Property(2, boolean.class, "isLegacy", false, "IS_LEGACY");
        public final static Property StoreId = new Property(3, long.class, "storeId", false, "STORE_ID");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property StoreBlockUser = new Property(5, int.class, "storeBlockUser", false, "STORE_BLOCK_USER");
        public final static Property BuyerMemo = new Property(6, String.class, "buyerMemo", false, "BUYER_MEMO");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Telephone = new Property(8, String.class, "telephone", false, "TELEPHONE");
        public final static Property Whatsapp = new Property(9, String.class, "whatsapp", false, "WHATSAPP");
        public final static Property CurrencyCode = new Property(10, String.class, "currencyCode", false, "CURRENCY_CODE");
        public final static Property CurrencyId1 = new Property(11, int.class, "currencyId1", false, "CURRENCY_ID1");
        public final static Property CurrencyId2 = new Property(12, int.class, "currencyId2", false, "CURRENCY_ID2");
        public final static Property CurrencyId3 = new Property(13, int.class, "currencyId3", false, "CURRENCY_ID3");
        public final static Property Description = new Property(14, String.class, "description", false, "DESCRIPTION");
        public final static Property Url = new Property(15, String.class, "url", false, "URL");
        public final static Property Address = new Property(16, String.class, "address", false, "ADDRESS");
        /**
         * The time fields are kept as plain TEXT, so any ordering on them in a query compares
         * strings, not times.
         */
        public final static Property LastUpdateTime = new Property(17, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property ExpireTime = new Property(18, String.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property LastClickTime = new Property(19, String.class, "lastClickTime", false, "LAST_CLICK_TIME");
        public final static Property TopTime = new Property(20, String.class, "topTime", false, "TOP_TIME");
        public final static Property DefaultSalePackageType = new Property(21, String.class, "defaultSalePackageType", false, "DEFAULT_SALE_PACKAGE_TYPE");
        public final static Property DefaultSalePackageUnit = new Property(22, String.class, "defaultSalePackageUnit", false, "DEFAULT_SALE_PACKAGE_UNIT");
        public final static Property ImageJson = new Property(23, String.class, "imageJson", false, "IMAGE_JSON");
        public final static Property AppUserId = new Property(24, long.class, "appUserId", false, "APP_USER_ID");
        public final static Property LogoUrl = new Property(25, String.class, "logoUrl", false, "LOGO_URL");
    }

    public BuyerStoreDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the constructor above, but also hands the owning DaoSession to AbstractDao.
     */
    public BuyerStoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it,
        // an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields become NOT NULL columns and String fields nullable TEXT, so only the
        // latter can read back as null; AUTOINCREMENT keeps SQLite from reusing the _id of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"BUYER_STORE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SERVER\" TEXT," + // 1: server
                "\"IS_LEGACY\" INTEGER NOT NULL ," + // 2: isLegacy
                "\"STORE_ID\" INTEGER NOT NULL ," + // 3: storeId
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"STORE_BLOCK_USER\" INTEGER NOT NULL ," + // 5: storeBlockUser
                "\"BUYER_MEMO\" TEXT," + // 6: buyerMemo
                "\"NAME\" TEXT," + // 7: name
                "\"TELEPHONE\" TEXT," + // 8: telephone
                "\"WHATSAPP\" TEXT," + // 9: whatsapp
                "\"CURRENCY_CODE\" TEXT," + // 10: currencyCode
                "\"CURRENCY_ID1\" INTEGER NOT NULL ," + // 11: currencyId1
                "\"CURRENCY_ID2\" INTEGER NOT NULL ," + // 12: currencyId2
                "\"CURRENCY_ID3\" INTEGER NOT NULL ," + // 13: currencyId3
                "\"DESCRIPTION\" TEXT," + // 14: description
                "\"URL\" TEXT," + // 15: url
                "\"ADDRESS\" TEXT," + // 16: address
                "\"LAST_UPDATE_TIME\" TEXT," + // 17: lastUpdateTime
                "\"EXPIRE_TIME\" TEXT," + // 18: expireTime
                "\"LAST_CLICK_TIME\" TEXT," + // 19: lastClickTime
                "\"TOP_TIME\" TEXT," + // 20: topTime
                "\"DEFAULT_SALE_PACKAGE_TYPE\" TEXT," + // 21: defaultSalePackageType
                "\"DEFAULT_SALE_PACKAGE_UNIT\" TEXT," + // 22: defaultSalePackageUnit
                "\"IMAGE_JSON\" TEXT," + // 23: imageJson
                "\"APP_USER_ID\" INTEGER NOT NULL ," + // 24: appUserId
                "\"LOGO_URL\" TEXT);"); // 25: logoUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets the drop run on a database that never had this table; without it a
        // missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUYER_STORE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BuyerStore entity) {
        // A statement may be reused across entities and null fields below are skipped, so old
        // bindings must be cleared first; otherwise a null field would keep the previous entity's
        // value instead of being written as NULL.
        stmt.clearBindings();
        // A null ID is left unbound, so _id receives NULL and SQLite picks the next row id on
        // insert.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        String server = entity.getServer();
        if (server != null) {
            stmt.bindString(2, server);
        }
        // true is written as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(3, entity.getIsLegacy() ? 1L : 0L);
        // Primitive getters cannot return null, so these are always bound, zero included, which
        // keeps the NOT NULL columns satisfied.
        stmt.bindLong(4, entity.getStoreId());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getStoreBlockUser());
        // String fields are bound only when non-null; an unbound parameter stays NULL after
        // clearBindings, so a null field round-trips as null.
        String buyerMemo = entity.getBuyerMemo();
        if (buyerMemo != null) {
            stmt.bindString(7, buyerMemo);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(9, telephone);
        }
        String whatsapp = entity.getWhatsapp();
        if (whatsapp != null) {
            stmt.bindString(10, whatsapp);
        }
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(11, currencyCode);
        }
        // The three int currency ids go to parameters 12, 13 and 14, matching ordinals 11 to 13.
        stmt.bindLong(12, entity.getCurrencyId1());
        stmt.bindLong(13, entity.getCurrencyId2());
        stmt.bindLong(14, entity.getCurrencyId3());
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(15, description);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(16, url);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(17, address);
        }
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(18, lastUpdateTime);
        }
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(19, expireTime);
        }
        String lastClickTime = entity.getLastClickTime();
        if (lastClickTime != null) {
            stmt.bindString(20, lastClickTime);
        }
        String topTime = entity.getTopTime();
        if (topTime != null) {
            stmt.bindString(21, topTime);
        }
        String defaultSalePackageType = entity.getDefaultSalePackageType();
        if (defaultSalePackageType != null) {
            stmt.bindString(22, defaultSalePackageType);
        }
        String defaultSalePackageUnit = entity.getDefaultSalePackageUnit();
        if (defaultSalePackageUnit != null) {
            stmt.bindString(23, defaultSalePackageUnit);
        }
        String imageJson = entity.getImageJson();
        if (imageJson != null) {
            stmt.bindString(24, imageJson);
        }
        // Parameter numbers follow ordinals, not field types, so this long sits between the String
        // parameters 24 and 26.
        stmt.bindLong(25, entity.getAppUserId());
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(26, logoUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BuyerStore entity) {
        // Wraps the raw Android statement so both overloads share the one binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the start of this entity's columns; returns null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BuyerStore readEntity(Cursor cursor, int offset) {
        // A fresh entity filled by the three-argument overload, which can also refill an existing
        // instance in place.
        BuyerStore entity = new BuyerStore();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BuyerStore entity, int offset) {
        // offset is where this entity's columns begin in the cursor row; with offset 0 storeId
        // comes from column 3, and with offset 10, when other columns precede them, from column
        // 13.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Reads the 0 or 1 written by bindValues; 1 gives true, 0 gives false, and any other
        // non-zero value also gives true.
        entity.setIsLegacy(cursor.getShort(offset + 2) != 0);
        // NOT NULL columns are read without an isNull check; the nullable ones test isNull first
        // so the entity gets null for a NULL column.
        entity.setStoreId(cursor.getLong(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setStoreBlockUser(cursor.getInt(offset + 5));
        entity.setBuyerMemo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTelephone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWhatsapp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrencyCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCurrencyId1(cursor.getInt(offset + 11));
        entity.setCurrencyId2(cursor.getInt(offset + 12));
        entity.setCurrencyId3(cursor.getInt(offset + 13));
        entity.setDescription(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAddress(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLastUpdateTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExpireTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLastClickTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTopTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setDefaultSalePackageType(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDefaultSalePackageUnit(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setImageJson(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Parameter 25 in bindValues is column offset+24 here; the two numberings always differ by
        // one.
        entity.setAppUserId(cursor.getLong(offset + 24));
        entity.setLogoUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    @Override
    protected final Long updateKeyAfterInsert(BuyerStore entity, long rowId) {
        // In a table with an INTEGER PRIMARY KEY the insert's row id is the _id value, so it is
        // stored on the entity and returned as its key; later updates or deletes of this object
        // then target the new row.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BuyerStore entity) {
        // A null entity, like an entity not yet inserted, yields a null key.
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BuyerStore entity) {
        // True once the entity has an ID, assigned on insert or read from a row; unlike getKey,
        // the entity must not be null.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that BuyerStore instances can be changed in place, which lets AbstractDao
        // refresh an existing object from its row through the three-argument readEntity.
        return true;
    }

}
