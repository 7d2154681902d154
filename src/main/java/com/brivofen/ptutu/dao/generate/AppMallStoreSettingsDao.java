/*
 * Maps AppMallStoreSettings objects to and from rows of one SQLite table through greenDAO's
 * AbstractDao, which drives the methods below during insert, update, load and query. Each column
 * has a fixed ordinal, and four places use it in the same order: the Properties constants, the
 * column list in createTable, the bindValues methods (parameter index is ordinal plus one) and the
 * readEntity methods (cursor column is offset plus ordinal). Adding, removing or reordering a
 * column therefore means changing all four together, or values land in the wrong columns. The key
 * is a nullable Long stored in "_id". SQLite fills it in on insert, and updateKeyAfterInsert
 * copies it back into the entity.
 */
package com.brivofen.ptutu.dao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.ptutu.dao.AppMallStoreSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 
 * DAO for table "APP_MALL_STORE_SETTINGS".
 */
public class AppMallStoreSettingsDao extends AbstractDao<AppMallStoreSettings, Long> {

    /**
     * The same name is written out again inside the SQL strings of createTable and dropTable
     * rather than built from this constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "APP_MALL_STORE_SETTINGS";

    /**
     * Properties of entity AppMallStoreSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key (fourth argument true). Its type
         * is the boxed Long, so an entity not yet saved can carry null and receive its id on
         * insert; the column itself is named "_id", not "ID".
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * A plain long with ordinal 1, stored as INTEGER NOT NULL. It is a separate value from the
         * row key and is never generated here; whatever the entity holds is written as is.
         */
        public final static Property AppMallStoreId = new Property(1, long.class, "appMallStoreId", false, "APP_MALL_STORE_ID");
        public final static Property CompanyName = new Property(2, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property SaleType = new Property(3, String.class, "saleType", false, "SALE_TYPE");
        public final static Property DefaultSalePackageType = new Property(4, String.class, "defaultSalePackageType", false, "DEFAULT_SALE_PACKAGE_TYPE");
        /**
         * Boolean properties such as this one (ordinals 5 to 8, 13, 14, 16 to 23) are kept as
         * INTEGER NOT NULL holding 1 or 0, because SQLite has no boolean type.
         */
        public final static Property EnableBox = new Property(5, boolean.class, "enableBox", false, "ENABLE_BOX");
        public final static Property EnableBigBag = new Property(6, boolean.class, "enableBigBag", false, "ENABLE_BIG_BAG");
        public final static Property EnableBag = new Property(7, boolean.class, "enableBag", false, "ENABLE_BAG");
        public final static Property EnableUnit = new Property(8, boolean.class, "enableUnit", false, "ENABLE_UNIT");
        public final static Property BoxUnit = new Property(9, String.class, "boxUnit", false, "BOX_UNIT");
        public final static Property BigBagUnit = new Property(10, String.class, "bigBagUnit", false, "BIG_BAG_UNIT");
        public final static Property BagUnit = new Property(11, String.class, "bagUnit", false, "BAG_UNIT");
        public final static Property UnitUnit = new Property(12, String.class, "unitUnit", false, "UNIT_UNIT");
        public final static Property EnableHelixPrice = new Property(13, boolean.class, "enableHelixPrice", false, "ENABLE_HELIX_PRICE");
        public final static Property EnableGroupPrice = new Property(14, boolean.class, "enableGroupPrice", false, "ENABLE_GROUP_PRICE");
        public final static Property DefaultGroupPrice = new Property(15, String.class, "defaultGroupPrice", false, "DEFAULT_GROUP_PRICE");
        public final static Property EnableOverSale = new Property(16, boolean.class, "enableOverSale", false, "ENABLE_OVER_SALE");
        public final static Property EnableColor = new Property(17, boolean.class, "enableColor", false, "ENABLE_COLOR");
        public final static Property EnableSize = new Property(18, boolean.class, "enableSize", false, "ENABLE_SIZE");
        public final static Property EnableShowStock = new Property(19, boolean.class, "enableShowStock", false, "ENABLE_SHOW_STOCK");
        public final static Property AppMallShowArtNo = new Property(20, boolean.class, "appMallShowArtNo", false, "APP_MALL_SHOW_ART_NO");
        public final static Property AppMallShowCatCount = new Property(21, boolean.class, "appMallShowCatCount", false, "APP_MALL_SHOW_CAT_COUNT");
        public final static Property AppOrderNeedCompanyRUT = new Property(22, boolean.class, "appOrderNeedCompanyRUT", false, "APP_ORDER_NEED_COMPANY_RUT");
        public final static Property EnableTax = new Property(23, boolean.class, "enableTax", false, "ENABLE_TAX");
        /**
         * The double properties (ordinals 24 to 26 and 30) are primitives stored as REAL NOT NULL,
         * so they always have a value both in the entity and in the row.
         */
        public final static Property DefaultTax = new Property(24, double.class, "defaultTax", false, "DEFAULT_TAX");
        public final static Property MallMinOrderPrice = new Property(25, double.class, "mallMinOrderPrice", false, "MALL_MIN_ORDER_PRICE");
        public final static Property BaseCurrencyExchangeRate = new Property(26, double.class, "baseCurrencyExchangeRate", false, "BASE_CURRENCY_EXCHANGE_RATE");
        /**
         * The three currency fields and the later store and banner fields are kept as raw TEXT;
         * this class never parses or checks the JSON content, it only copies the strings.
         */
        public final static Property BaseCurrencyJson = new Property(27, String.class, "baseCurrencyJson", false, "BASE_CURRENCY_JSON");
        public final static Property SecondCurrencyJson = new Property(28, String.class, "secondCurrencyJson", false, "SECOND_CURRENCY_JSON");
        public final static Property ThirdCurrencyJson = new Property(29, String.class, "thirdCurrencyJson", false, "THIRD_CURRENCY_JSON");
        public final static Property VatRate = new Property(30, double.class, "vatRate", false, "VAT_RATE");
        public final static Property StoreName = new Property(31, String.class, "storeName", false, "STORE_NAME");
        public final static Property StoreUrl = new Property(32, String.class, "storeUrl", false, "STORE_URL");
        public final static Property MallStoreJson = new Property(33, String.class, "mallStoreJson", false, "MALL_STORE_JSON");
        public final static Property BannerUrlsJson = new Property(34, String.class, "bannerUrlsJson", false, "BANNER_URLS_JSON");
        /**
         * Both time values are plain TEXT; nothing here parses, compares or orders them, so any
         * format the caller stores comes back unchanged.
         */
        public final static Property LastUpdateTime = new Property(35, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property ExpireTime = new Property(36, String.class, "expireTime", false, "EXPIRE_TIME");
    }


    /**
     * Builds the DAO from a config that already carries the table and column metadata; this form
     * has no session attached.
     */
    public AppMallStoreSettingsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above but also ties the DAO to a DaoSession from this package, which AbstractDao
     * keeps for session-level work.
     */
    public AppMallStoreSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS ", so running it
        // against an existing table does nothing instead of failing; with false an existing table
        // makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches the Property ordinals. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT,
        // so SQLite assigns an increasing id when none is bound and does not reuse ids of deleted
        // rows. Primitive fields are NOT NULL, and String fields are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_MALL_STORE_SETTINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"APP_MALL_STORE_ID\" INTEGER NOT NULL ," + // 1: appMallStoreId
                "\"COMPANY_NAME\" TEXT," + // 2: companyName
                "\"SALE_TYPE\" TEXT," + // 3: saleType
                "\"DEFAULT_SALE_PACKAGE_TYPE\" TEXT," + // 4: defaultSalePackageType
                "\"ENABLE_BOX\" INTEGER NOT NULL ," + // 5: enableBox
                "\"ENABLE_BIG_BAG\" INTEGER NOT NULL ," + // 6: enableBigBag
                "\"ENABLE_BAG\" INTEGER NOT NULL ," + // 7: enableBag
                "\"ENABLE_UNIT\" INTEGER NOT NULL ," + // 8: enableUnit
                "\"BOX_UNIT\" TEXT," + // 9: boxUnit
                "\"BIG_BAG_UNIT\" TEXT," + // 10: bigBagUnit
                "\"BAG_UNIT\" TEXT," + // 11: bagUnit
                "\"UNIT_UNIT\" TEXT," + // 12: unitUnit
                "\"ENABLE_HELIX_PRICE\" INTEGER NOT NULL ," + // 13: enableHelixPrice
                "\"ENABLE_GROUP_PRICE\" INTEGER NOT NULL ," + // 14: enableGroupPrice
                "\"DEFAULT_GROUP_PRICE\" TEXT," + // 15: defaultGroupPrice
                "\"ENABLE_OVER_SALE\" INTEGER NOT NULL ," + // 16: enableOverSale
                "\"ENABLE_COLOR\" INTEGER NOT NULL ," + // 17: enableColor
                "\"ENABLE_SIZE\" INTEGER NOT NULL ," + // 18: enableSize
                "\"ENABLE_SHOW_STOCK\" INTEGER NOT NULL ," + // 19: enableShowStock
                "\"APP_MALL_SHOW_ART_NO\" INTEGER NOT NULL ," + // 20: appMallShowArtNo
                "\"APP_MALL_SHOW_CAT_COUNT\" INTEGER NOT NULL ," + // 21: appMallShowCatCount
                "\"APP_ORDER_NEED_COMPANY_RUT\" INTEGER NOT NULL ," + // 22: appOrderNeedCompanyRUT
                "\"ENABLE_TAX\" INTEGER NOT NULL ," + // 23: enableTax
                "\"DEFAULT_TAX\" REAL NOT NULL ," + // 24: defaultTax
                "\"MALL_MIN_ORDER_PRICE\" REAL NOT NULL ," + // 25: mallMinOrderPrice
                "\"BASE_CURRENCY_EXCHANGE_RATE\" REAL NOT NULL ," + // 26: baseCurrencyExchangeRate
                "\"BASE_CURRENCY_JSON\" TEXT," + // 27: baseCurrencyJson
                "\"SECOND_CURRENCY_JSON\" TEXT," + // 28: secondCurrencyJson
                "\"THIRD_CURRENCY_JSON\" TEXT," + // 29: thirdCurrencyJson
                "\"VAT_RATE\" REAL NOT NULL ," + // 30: vatRate
                "\"STORE_NAME\" TEXT," + // 31: storeName
                "\"STORE_URL\" TEXT," + // 32: storeUrl
                "\"MALL_STORE_JSON\" TEXT," + // 33: mallStoreJson
                "\"BANNER_URLS_JSON\" TEXT," + // 34: bannerUrlsJson
                "\"LAST_UPDATE_TIME\" TEXT," + // 35: lastUpdateTime
                "\"EXPIRE_TIME\" TEXT);"); // 36: expireTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement is "DROP TABLE IF EXISTS ..." and a missing table is
        // not an error; with false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_MALL_STORE_SETTINGS\"";
        db.execSQL(sql);
    }

    /**
     * Fills a compiled insert or update statement from one entity through greenDAO's
     * DatabaseStatement wrapper. The SQLiteStatement overload below does the same thing and must
     * be changed in step with this one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppMallStoreSettings entity) {
        // Compiled statements are reused for many entities, and null Strings below are skipped,
        // not bound. Clearing first makes every skipped slot SQL NULL instead of leaving behind
        // the previous entity's value.
        stmt.clearBindings();
 
        // When the entity has no id yet, parameter 1 stays unbound (NULL), so SQLite picks the
        // next autoincrement value; updateKeyAfterInsert then stores it in the entity.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        // Parameter index is ordinal plus one because statement parameters count from 1:
        // appMallStoreId has ordinal 1, so it goes to parameter 2. Being primitive, it is always
        // bound.
        stmt.bindLong(2, entity.getAppMallStoreId());
 
        // Each String field follows the same pattern: bind only when non-null, and otherwise rely
        // on clearBindings to leave NULL. An empty string is bound as an empty string, not as
        // NULL.
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(3, companyName);
        }
 
        String saleType = entity.getSaleType();
        if (saleType != null) {
            stmt.bindString(4, saleType);
        }
 
        String defaultSalePackageType = entity.getDefaultSalePackageType();
        if (defaultSalePackageType != null) {
            stmt.bindString(5, defaultSalePackageType);
        }
        // Booleans become 1L for true and 0L for false; readEntity turns any nonzero value back
        // into true.
        stmt.bindLong(6, entity.getEnableBox() ? 1L: 0L);
        stmt.bindLong(7, entity.getEnableBigBag() ? 1L: 0L);
        stmt.bindLong(8, entity.getEnableBag() ? 1L: 0L);
        stmt.bindLong(9, entity.getEnableUnit() ? 1L: 0L);
 
        String boxUnit = entity.getBoxUnit();
        if (boxUnit != null) {
            stmt.bindString(10, boxUnit);
        }
 
        String bigBagUnit = entity.getBigBagUnit();
        if (bigBagUnit != null) {
            stmt.bindString(11, bigBagUnit);
        }
 
        String bagUnit = entity.getBagUnit();
        if (bagUnit != null) {
            stmt.bindString(12, bagUnit);
        }
 
        String unitUnit = entity.getUnitUnit();
        if (unitUnit != null) {
            stmt.bindString(13, unitUnit);
        }
        stmt.bindLong(14, entity.getEnableHelixPrice() ? 1L: 0L);
        stmt.bindLong(15, entity.getEnableGroupPrice() ? 1L: 0L);
 
        String defaultGroupPrice = entity.getDefaultGroupPrice();
        if (defaultGroupPrice != null) {
            stmt.bindString(16, defaultGroupPrice);
        }
        stmt.bindLong(17, entity.getEnableOverSale() ? 1L: 0L);
        stmt.bindLong(18, entity.getEnableColor() ? 1L: 0L);
        stmt.bindLong(19, entity.getEnableSize() ? 1L: 0L);
        stmt.bindLong(20, entity.getEnableShowStock() ? 1L: 0L);
        stmt.bindLong(21, entity.getAppMallShowArtNo() ? 1L: 0L);
        stmt.bindLong(22, entity.getAppMallShowCatCount() ? 1L: 0L);
        stmt.bindLong(23, entity.getAppOrderNeedCompanyRUT() ? 1L: 0L);
        stmt.bindLong(24, entity.getEnableTax() ? 1L: 0L);
        // The doubles are bound as they are, with no rounding or scaling, so the stored REAL is
        // exactly the entity's double value.
        stmt.bindDouble(25, entity.getDefaultTax());
        stmt.bindDouble(26, entity.getMallMinOrderPrice());
        stmt.bindDouble(27, entity.getBaseCurrencyExchangeRate());
 
        String baseCurrencyJson = entity.getBaseCurrencyJson();
        if (baseCurrencyJson != null) {
            stmt.bindString(28, baseCurrencyJson);
        }
 
        String secondCurrencyJson = entity.getSecondCurrencyJson();
        if (secondCurrencyJson != null) {
            stmt.bindString(29, secondCurrencyJson);
        }
 
        String thirdCurrencyJson = entity.getThirdCurrencyJson();
        if (thirdCurrencyJson != null) {
            stmt.bindString(30, thirdCurrencyJson);
        }
        // vatRate has ordinal 30 and sits between the currency text columns and the store columns,
        // so it goes to parameter 31, not next to the other doubles at 25 to 27.
        stmt.bindDouble(31, entity.getVatRate());
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(32, storeName);
        }
 
        String storeUrl = entity.getStoreUrl();
        if (storeUrl != null) {
            stmt.bindString(33, storeUrl);
        }
 
        String mallStoreJson = entity.getMallStoreJson();
        if (mallStoreJson != null) {
            stmt.bindString(34, mallStoreJson);
        }
 
        String bannerUrlsJson = entity.getBannerUrlsJson();
        if (bannerUrlsJson != null) {
            stmt.bindString(35, bannerUrlsJson);
        }
 
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(36, lastUpdateTime);
        }
 
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            // expireTime has the last ordinal, 36, so it is parameter 37, which is the total
            // number of parameters the statement must have.
            stmt.bindString(37, expireTime);
        }
    }

    /**
     * Identical mapping for a raw android SQLiteStatement. Keep every index and null check the
     * same as in the DatabaseStatement overload, because the two write paths must produce the same
     * row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppMallStoreSettings entity) {
        // Cleared for the same reason as in the other overload: a reused statement must not keep
        // values from the previous entity in slots skipped for null fields.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite generates the key during insert.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getAppMallStoreId());
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(3, companyName);
        }
 
        String saleType = entity.getSaleType();
        if (saleType != null) {
            stmt.bindString(4, saleType);
        }
 
        String defaultSalePackageType = entity.getDefaultSalePackageType();
        if (defaultSalePackageType != null) {
            stmt.bindString(5, defaultSalePackageType);
        }
        // Same encoding as above: flags are written as 1L or 0L at their ordinal plus one.
        stmt.bindLong(6, entity.getEnableBox() ? 1L: 0L);
        stmt.bindLong(7, entity.getEnableBigBag() ? 1L: 0L);
        stmt.bindLong(8, entity.getEnableBag() ? 1L: 0L);
        stmt.bindLong(9, entity.getEnableUnit() ? 1L: 0L);
 
        String boxUnit = entity.getBoxUnit();
        if (boxUnit != null) {
            stmt.bindString(10, boxUnit);
        }
 
        String bigBagUnit = entity.getBigBagUnit();
        if (bigBagUnit != null) {
            stmt.bindString(11, bigBagUnit);
        }
 
        String bagUnit = entity.getBagUnit();
        if (bagUnit != null) {
            stmt.bindString(12, bagUnit);
        }
 
        String unitUnit = entity.getUnitUnit();
        if (unitUnit != null) {
            stmt.bindString(13, unitUnit);
        }
        stmt.bindLong(14, entity.getEnableHelixPrice() ? 1L: 0L);
        stmt.bindLong(15, entity.getEnableGroupPrice() ? 1L: 0L);
 
        String defaultGroupPrice = entity.getDefaultGroupPrice();
        if (defaultGroupPrice != null) {
            stmt.bindString(16, defaultGroupPrice);
        }
        stmt.bindLong(17, entity.getEnableOverSale() ? 1L: 0L);
        stmt.bindLong(18, entity.getEnableColor() ? 1L: 0L);
        stmt.bindLong(19, entity.getEnableSize() ? 1L: 0L);
        stmt.bindLong(20, entity.getEnableShowStock() ? 1L: 0L);
        stmt.bindLong(21, entity.getAppMallShowArtNo() ? 1L: 0L);
        stmt.bindLong(22, entity.getAppMallShowCatCount() ? 1L: 0L);
        stmt.bindLong(23, entity.getAppOrderNeedCompanyRUT() ? 1L: 0L);
        stmt.bindLong(24, entity.getEnableTax() ? 1L: 0L);
        // Doubles go to parameters 25 to 27 here and 31 below, matching ordinals 24 to 26 and 30.
        stmt.bindDouble(25, entity.getDefaultTax());
        stmt.bindDouble(26, entity.getMallMinOrderPrice());
        stmt.bindDouble(27, entity.getBaseCurrencyExchangeRate());
 
        String baseCurrencyJson = entity.getBaseCurrencyJson();
        if (baseCurrencyJson != null) {
            stmt.bindString(28, baseCurrencyJson);
        }
 
        String secondCurrencyJson = entity.getSecondCurrencyJson();
        if (secondCurrencyJson != null) {
            stmt.bindString(29, secondCurrencyJson);
        }
 
        String thirdCurrencyJson = entity.getThirdCurrencyJson();
        if (thirdCurrencyJson != null) {
            stmt.bindString(30, thirdCurrencyJson);
        }
        stmt.bindDouble(31, entity.getVatRate());
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(32, storeName);
        }
 
        String storeUrl = entity.getStoreUrl();
        if (storeUrl != null) {
            stmt.bindString(33, storeUrl);
        }
 
        String mallStoreJson = entity.getMallStoreJson();
        if (mallStoreJson != null) {
            stmt.bindString(34, mallStoreJson);
        }
 
        String bannerUrlsJson = entity.getBannerUrlsJson();
        if (bannerUrlsJson != null) {
            stmt.bindString(35, bannerUrlsJson);
        }
 
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(36, lastUpdateTime);
        }
 
        // Last parameter, 37; a null expireTime leaves it NULL after clearBindings.
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(37, expireTime);
        }
    }

    /**
     * Reads only the key column. The offset is where this entity's columns start in the cursor,
     * which is not 0 when the cursor also holds columns of other tables. Returns null when "_id"
     * is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AppMallStoreSettings readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must match
        // the ordinals. Nullable columns give null through isNull checks; primitive columns are
        // read directly. With offset 3, for example, enableBox comes from cursor column 8.
        AppMallStoreSettings entity = new AppMallStoreSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // appMallStoreId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // saleType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // defaultSalePackageType
            cursor.getShort(offset + 5) != 0, // enableBox
            cursor.getShort(offset + 6) != 0, // enableBigBag
            cursor.getShort(offset + 7) != 0, // enableBag
            cursor.getShort(offset + 8) != 0, // enableUnit
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // boxUnit
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bigBagUnit
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bagUnit
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // unitUnit
            cursor.getShort(offset + 13) != 0, // enableHelixPrice
            cursor.getShort(offset + 14) != 0, // enableGroupPrice
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // defaultGroupPrice
            cursor.getShort(offset + 16) != 0, // enableOverSale
            cursor.getShort(offset + 17) != 0, // enableColor
            cursor.getShort(offset + 18) != 0, // enableSize
            cursor.getShort(offset + 19) != 0, // enableShowStock
            cursor.getShort(offset + 20) != 0, // appMallShowArtNo
            cursor.getShort(offset + 21) != 0, // appMallShowCatCount
            cursor.getShort(offset + 22) != 0, // appOrderNeedCompanyRUT
            cursor.getShort(offset + 23) != 0, // enableTax
            cursor.getDouble(offset + 24), // defaultTax
            cursor.getDouble(offset + 25), // mallMinOrderPrice
            cursor.getDouble(offset + 26), // baseCurrencyExchangeRate
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // baseCurrencyJson
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // secondCurrencyJson
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // thirdCurrencyJson
            cursor.getDouble(offset + 30), // vatRate
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // storeName
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // storeUrl
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // mallStoreJson
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // bannerUrlsJson
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // lastUpdateTime
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // expireTime
        );
        // A fresh instance is returned on every call; the method itself keeps no reference to it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppMallStoreSettings entity, int offset) {
        // Fills an existing instance instead of creating one. Every field is overwritten,
        // including nulls, so nothing from the object's earlier state survives.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppMallStoreId(cursor.getLong(offset + 1));
        entity.setCompanyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSaleType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDefaultSalePackageType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The flag is read as a short and compared with zero: a stored 1 gives true and a stored 0
        // gives false.
        entity.setEnableBox(cursor.getShort(offset + 5) != 0);
        entity.setEnableBigBag(cursor.getShort(offset + 6) != 0);
        entity.setEnableBag(cursor.getShort(offset + 7) != 0);
        entity.setEnableUnit(cursor.getShort(offset + 8) != 0);
        entity.setBoxUnit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBigBagUnit(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBagUnit(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnitUnit(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEnableHelixPrice(cursor.getShort(offset + 13) != 0);
        entity.setEnableGroupPrice(cursor.getShort(offset + 14) != 0);
        entity.setDefaultGroupPrice(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEnableOverSale(cursor.getShort(offset + 16) != 0);
        entity.setEnableColor(cursor.getShort(offset + 17) != 0);
        entity.setEnableSize(cursor.getShort(offset + 18) != 0);
        entity.setEnableShowStock(cursor.getShort(offset + 19) != 0);
        entity.setAppMallShowArtNo(cursor.getShort(offset + 20) != 0);
        entity.setAppMallShowCatCount(cursor.getShort(offset + 21) != 0);
        entity.setAppOrderNeedCompanyRUT(cursor.getShort(offset + 22) != 0);
        entity.setEnableTax(cursor.getShort(offset + 23) != 0);
        // The REAL columns are read with getDouble; because they are NOT NULL in the schema, no
        // isNull check is made before reading them.
        entity.setDefaultTax(cursor.getDouble(offset + 24));
        entity.setMallMinOrderPrice(cursor.getDouble(offset + 25));
        entity.setBaseCurrencyExchangeRate(cursor.getDouble(offset + 26));
        entity.setBaseCurrencyJson(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSecondCurrencyJson(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setThirdCurrencyJson(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setVatRate(cursor.getDouble(offset + 30));
        entity.setStoreName(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setStoreUrl(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setMallStoreJson(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setBannerUrlsJson(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setLastUpdateTime(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setExpireTime(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AppMallStoreSettings entity, long rowId) {
        // After insert SQLite returns the new rowid. Because "_id" is INTEGER PRIMARY KEY it
        // equals that column, so it is written into the entity and also returned as the key.
        entity.setID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppMallStoreSettings entity) {
        // A null entity gives a null key instead of an exception; an entity not yet saved also
        // gives null, because its ID is still unset.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppMallStoreSettings entity) {
        // Unlike getKey there is no null check, so the entity passed in must not be null. Returns
        // false for an entity whose ID has not been set or assigned yet.
        return entity.getID() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be changed in place, for
        // example to have their new key written back through updateKeyAfterInsert.
        return true;
    }
    
}
