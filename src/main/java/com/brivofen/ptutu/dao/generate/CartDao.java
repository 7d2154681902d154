/*
 * Maps Cart objects to rows of the CART table for greenDAO and back. Properties gives each field
 * an ordinal and a column name, createTable and dropTable issue the DDL, the two bindValues
 * methods copy an entity into statement parameters, and the readEntity methods copy a cursor row
 * back into an entity. All four must keep the same column order: the ordinal N in Properties is
 * parameter N+1 when binding and column offset+N when reading. Nullable String and Long fields
 * become NULL when absent, while primitive fields always map to NOT NULL columns.
 */
package com.brivofen.ptutu.dao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.api.bean.order.Cart;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CART".
*/
public class CartDao extends AbstractDao<Cart, Long> {

    /**
     * The quoted "CART" literals in createTable and dropTable repeat this name, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "CART";

    /**
     * Properties of entity Cart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, stored in the "_id" column; ordinal 0 is parameter
         * 1 in bindValues and column offset+0 in readEntity.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property Serv = new Property(1, String.class, "serv", false, "SERV");
        /**
         * Primitive types such as long.class match NOT NULL columns, so bindValues always binds
         * these and readEntity reads them without a null check.
         */
        public final static Property AppMallStoreId = new Property(2, long.class, "appMallStoreId", false, "APP_MALL_STORE_ID");
        public final static Property AppUserId = new Property(3, long.class, "appUserId", false, "APP_USER_ID");
        public final static Property CurrencyId = new Property(4, long.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(5, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyCode = new Property(6, String.class, "currencyCode", false, "CURRENCY_CODE");
        /**
         * For an int property, bindValues widens the value to long and readEntity reads it back
         * with getInt.
         */
        public final static Property CurrencyDecimals = new Property(7, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        public final static Property DefaultSalePackageUnit = new Property(8, String.class, "defaultSalePackageUnit", false, "DEFAULT_SALE_PACKAGE_UNIT");
        public final static Property StoreName = new Property(9, String.class, "storeName", false, "STORE_NAME");
        public final static Property StoreLogoUrl = new Property(10, String.class, "storeLogoUrl", false, "STORE_LOGO_URL");
        public final static Property StoreUrl = new Property(11, String.class, "storeUrl", false, "STORE_URL");
        public final static Property Total = new Property(12, int.class, "total", false, "TOTAL");
        /**
         * Double properties map to REAL columns and are bound with bindDouble.
         */
        public final static Property SumNumber = new Property(13, double.class, "sumNumber", false, "SUM_NUMBER");
        public final static Property SumPackingNumber = new Property(14, double.class, "sumPackingNumber", false, "SUM_PACKING_NUMBER");
        public final static Property SumTotalPrice = new Property(15, double.class, "sumTotalPrice", false, "SUM_TOTAL_PRICE");
        public final static Property CurrencyType = new Property(16, String.class, "currencyType", false, "CURRENCY_TYPE");
        public final static Property ExpireTime = new Property(17, String.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property LastUpdateTime = new Property(18, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property DownloadTime = new Property(19, String.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property UploadTime = new Property(20, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * A boolean property is stored as INTEGER 1 or 0 and read back as true for any nonzero
         * value.
         */
        public final static Property Flag = new Property(21, boolean.class, "flag", false, "FLAG");
        public final static Property IsSyncDetails = new Property(22, boolean.class, "isSyncDetails", false, "IS_SYNC_DETAILS");
        public final static Property StoreVatRate = new Property(23, double.class, "storeVatRate", false, "STORE_VAT_RATE");
        public final static Property DeskId = new Property(24, long.class, "deskId", false, "DESK_ID");
        /**
         * Ordinal 25 is the last, so a row has 26 columns and the highest bind index is 26.
         */
        public final static Property UnitUnit = new Property(25, String.class, "unitUnit", false, "UNIT_UNIT");
    };


    /**
     * Builds the DAO without a session.
     */
    public CartDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO attached to a DaoSession, which DaoMaster.newSession produces.
     */
    public CartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "CART" and does
        // nothing when the table exists. With false, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in ordinal order, which bindValues and readEntity depend on.
        // AUTOINCREMENT on _id keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CART\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SERV\" TEXT," + // 1: serv
                "\"APP_MALL_STORE_ID\" INTEGER NOT NULL ," + // 2: appMallStoreId
                "\"APP_USER_ID\" INTEGER NOT NULL ," + // 3: appUserId
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 4: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 5: currencyName
                "\"CURRENCY_CODE\" TEXT," + // 6: currencyCode
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 7: currencyDecimals
                "\"DEFAULT_SALE_PACKAGE_UNIT\" TEXT," + // 8: defaultSalePackageUnit
                "\"STORE_NAME\" TEXT," + // 9: storeName
                "\"STORE_LOGO_URL\" TEXT," + // 10: storeLogoUrl
                "\"STORE_URL\" TEXT," + // 11: storeUrl
                "\"TOTAL\" INTEGER NOT NULL ," + // 12: total
                "\"SUM_NUMBER\" REAL NOT NULL ," + // 13: sumNumber
                "\"SUM_PACKING_NUMBER\" REAL NOT NULL ," + // 14: sumPackingNumber
                "\"SUM_TOTAL_PRICE\" REAL NOT NULL ," + // 15: sumTotalPrice
                "\"CURRENCY_TYPE\" TEXT," + // 16: currencyType
                "\"EXPIRE_TIME\" TEXT," + // 17: expireTime
                "\"LAST_UPDATE_TIME\" TEXT," + // 18: lastUpdateTime
                "\"DOWNLOAD_TIME\" TEXT," + // 19: downloadTime
                "\"UPLOAD_TIME\" TEXT," + // 20: uploadTime
                "\"FLAG\" INTEGER NOT NULL ," + // 21: flag
                "\"IS_SYNC_DETAILS\" INTEGER NOT NULL ," + // 22: isSyncDetails
                "\"STORE_VAT_RATE\" REAL NOT NULL ," + // 23: storeVatRate
                "\"DESK_ID\" INTEGER NOT NULL ," + // 24: deskId
                "\"UNIT_UNIT\" TEXT);"); // 25: unitUnit
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "CART", which succeeds even when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CART\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Cart entity) {
        // Clearing first makes every parameter this method skips NULL, instead of keeping a value
        // left over from an earlier binding.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        // A null ID leaves parameter 1 NULL, so on insert SQLite picks a new row id, which
        // updateKeyAfterInsert then stores in the entity.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String serv = entity.getServ();
        if (serv != null) {
            stmt.bindString(2, serv);
        }
        // The three long ids are bound even when zero, because their columns are NOT NULL.
        stmt.bindLong(3, entity.getAppMallStoreId());
        stmt.bindLong(4, entity.getAppUserId());
        stmt.bindLong(5, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(6, currencyName);
        }
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(7, currencyCode);
        }
        // currencyDecimals is an int and is widened to a long for the INTEGER column.
        stmt.bindLong(8, entity.getCurrencyDecimals());
 
        String defaultSalePackageUnit = entity.getDefaultSalePackageUnit();
        if (defaultSalePackageUnit != null) {
            stmt.bindString(9, defaultSalePackageUnit);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(10, storeName);
        }
 
        String storeLogoUrl = entity.getStoreLogoUrl();
        if (storeLogoUrl != null) {
            stmt.bindString(11, storeLogoUrl);
        }
 
        String storeUrl = entity.getStoreUrl();
        if (storeUrl != null) {
            stmt.bindString(12, storeUrl);
        }
        stmt.bindLong(13, entity.getTotal());
        // The three sums are bound as REAL values at parameters 14 to 16, matching ordinals 13 to
        // 15.
        stmt.bindDouble(14, entity.getSumNumber());
        stmt.bindDouble(15, entity.getSumPackingNumber());
        stmt.bindDouble(16, entity.getSumTotalPrice());
 
        String currencyType = entity.getCurrencyType();
        if (currencyType != null) {
            stmt.bindString(17, currencyType);
        }
 
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(18, expireTime);
        }
 
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(19, lastUpdateTime);
        }
 
        String downloadTime = entity.getDownloadTime();
        if (downloadTime != null) {
            stmt.bindString(20, downloadTime);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(21, uploadTime);
        }
        // The two booleans become 1L or 0L because SQLite has no boolean type; readEntity turns
        // any nonzero value back into true.
        stmt.bindLong(22, entity.getFlag() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsSyncDetails() ? 1L: 0L);
        stmt.bindDouble(24, entity.getStoreVatRate());
        // deskId is bound at parameter 25, one past its ordinal 24.
        stmt.bindLong(25, entity.getDeskId());
 
        String unitUnit = entity.getUnitUnit();
        if (unitUnit != null) {
            // unitUnit goes to the last parameter, 26, which is ordinal 25 plus one.
            stmt.bindString(26, unitUnit);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Cart entity) {
        // Does the same binding as the DatabaseStatement overload, but on Android's
        // SQLiteStatement. A change to one overload must be copied to the other, or the two write
        // paths will store different rows.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String serv = entity.getServ();
        if (serv != null) {
            stmt.bindString(2, serv);
        }
        stmt.bindLong(3, entity.getAppMallStoreId());
        stmt.bindLong(4, entity.getAppUserId());
        stmt.bindLong(5, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(6, currencyName);
        }
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(7, currencyCode);
        }
        stmt.bindLong(8, entity.getCurrencyDecimals());
 
        String defaultSalePackageUnit = entity.getDefaultSalePackageUnit();
        if (defaultSalePackageUnit != null) {
            stmt.bindString(9, defaultSalePackageUnit);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(10, storeName);
        }
 
        String storeLogoUrl = entity.getStoreLogoUrl();
        if (storeLogoUrl != null) {
            stmt.bindString(11, storeLogoUrl);
        }
 
        String storeUrl = entity.getStoreUrl();
        if (storeUrl != null) {
            stmt.bindString(12, storeUrl);
        }
        stmt.bindLong(13, entity.getTotal());
        stmt.bindDouble(14, entity.getSumNumber());
        stmt.bindDouble(15, entity.getSumPackingNumber());
        stmt.bindDouble(16, entity.getSumTotalPrice());
 
        String currencyType = entity.getCurrencyType();
        if (currencyType != null) {
            stmt.bindString(17, currencyType);
        }
 
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(18, expireTime);
        }
 
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(19, lastUpdateTime);
        }
 
        String downloadTime = entity.getDownloadTime();
        if (downloadTime != null) {
            stmt.bindString(20, downloadTime);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(21, uploadTime);
        }
        stmt.bindLong(22, entity.getFlag() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsSyncDetails() ? 1L: 0L);
        stmt.bindDouble(24, entity.getStoreVatRate());
        stmt.bindLong(25, entity.getDeskId());
 
        String unitUnit = entity.getUnitUnit();
        if (unitUnit != null) {
            stmt.bindString(26, unitUnit);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL, and otherwise the id as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cart readEntity(Cursor cursor, int offset) {
        // The arguments go to Cart's constructor in its parameter order, which has to match the
        // column order. offset lets the entity's columns start partway through a wider row; with
        // offset 5, _id is read from column 5 and unitUnit from column 30.
        Cart entity = new Cart( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serv
            cursor.getLong(offset + 2), // appMallStoreId
            cursor.getLong(offset + 3), // appUserId
            cursor.getLong(offset + 4), // currencyId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // currencyName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currencyCode
            cursor.getInt(offset + 7), // currencyDecimals
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // defaultSalePackageUnit
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // storeName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // storeLogoUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // storeUrl
            cursor.getInt(offset + 12), // total
            cursor.getDouble(offset + 13), // sumNumber
            cursor.getDouble(offset + 14), // sumPackingNumber
            cursor.getDouble(offset + 15), // sumTotalPrice
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // currencyType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // expireTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastUpdateTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // downloadTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // uploadTime
            cursor.getShort(offset + 21) != 0, // flag
            cursor.getShort(offset + 22) != 0, // isSyncDetails
            cursor.getDouble(offset + 23), // storeVatRate
            cursor.getLong(offset + 24), // deskId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // unitUnit
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cart entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets as the
        // constructing readEntity, so the entity object keeps its identity.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServ(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppMallStoreId(cursor.getLong(offset + 2));
        entity.setAppUserId(cursor.getLong(offset + 3));
        entity.setCurrencyId(cursor.getLong(offset + 4));
        entity.setCurrencyName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrencyCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrencyDecimals(cursor.getInt(offset + 7));
        entity.setDefaultSalePackageUnit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStoreName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStoreLogoUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStoreUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTotal(cursor.getInt(offset + 12));
        entity.setSumNumber(cursor.getDouble(offset + 13));
        entity.setSumPackingNumber(cursor.getDouble(offset + 14));
        entity.setSumTotalPrice(cursor.getDouble(offset + 15));
        entity.setCurrencyType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExpireTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLastUpdateTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDownloadTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUploadTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // Reading as short and comparing with 0 turns the stored 1 or 0 back into a boolean.
        entity.setFlag(cursor.getShort(offset + 21) != 0);
        entity.setIsSyncDetails(cursor.getShort(offset + 22) != 0);
        entity.setStoreVatRate(cursor.getDouble(offset + 23));
        entity.setDeskId(cursor.getLong(offset + 24));
        entity.setUnitUnit(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Cart entity, long rowId) {
        // Stores the row id SQLite assigned into the entity. For example, inserting a Cart with a
        // null ID that receives row id 42 sets its ID to 42 and returns 42 as the key.
        entity.setID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Cart entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Cart entity) {
        // Unlike getKey, this reads the entity without a null check, so the entity must be
        // non-null.
        return entity.getID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on Cart rows through this DAO.
        return true;
    }
    
}
