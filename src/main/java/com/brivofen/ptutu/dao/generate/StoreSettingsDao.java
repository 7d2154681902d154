/*
 * Maps StoreSettings objects to rows of the STORE_SETTINGS SQLite table and back, as a greenDAO
 * data-access class. The Properties list fixes each column's ordinal, Java type and column name.
 * createTable declares the same 47 columns in the same order. bindValues writes an entity's fields
 * into a prepared statement at 1-based positions equal to ordinal plus one, and readEntity reads
 * them back from a cursor at offset plus ordinal. Because these places share one column order, a
 * column change must be made in all of them together; after an insert, updateKeyAfterInsert copies
 * the row id SQLite assigned into the entity's ID.
 */
package com.brivofen.ptutu.dao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.StoreSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STORE_SETTINGS".
 */
public class StoreSettingsDao extends AbstractDao<StoreSettings, Long> {

    /**
     * Table name used in the CREATE and DROP statements below; both also spell the name out
     * literally, so renaming needs all three changed.
     */
    public static final String TABLENAME = "STORE_SETTINGS";

    /**
     * Properties of entity StoreSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position in createTable and in the cursor, so bind index =
         * ordinal + 1 (SQLite binds from 1) and read index = offset + ordinal. ID is the only key
         * property and the only one typed as the wrapper Long, which lets it be null before the
         * first insert.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * Reference-typed properties such as this String map to nullable TEXT columns; bindValues
         * skips them when null, so the column is stored as SQL NULL and read back as null.
         */
        public final static Property Server = new Property(1, String.class, "server", false, "SERVER");
        /**
         * Primitive-typed properties like this long map to NOT NULL columns, are bound
         * unconditionally and are read without an isNull check.
         */
        public final static Property AppUserId = new Property(2, long.class, "appUserId", false, "APP_USER_ID");
        public final static Property StoreId = new Property(3, long.class, "storeId", false, "STORE_ID");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property BuyerMemo = new Property(5, String.class, "buyerMemo", false, "BUYER_MEMO");
        public final static Property InviteTime = new Property(6, String.class, "inviteTime", false, "INVITE_TIME");
        public final static Property InviteWay = new Property(7, String.class, "inviteWay", false, "INVITE_WAY");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Telephone = new Property(9, String.class, "telephone", false, "TELEPHONE");
        public final static Property Whatsapp = new Property(10, String.class, "whatsapp", false, "WHATSAPP");
        /**
         * The three currency ids are Java ints stored in INTEGER columns; bindLong widens them,
         * and readEntity narrows them back with getInt.
         */
        public final static Property CurrencyId1 = new Property(11, int.class, "currencyId1", false, "CURRENCY_ID1");
        public final static Property CurrencyId2 = new Property(12, int.class, "currencyId2", false, "CURRENCY_ID2");
        public final static Property CurrencyId3 = new Property(13, int.class, "currencyId3", false, "CURRENCY_ID3");
        public final static Property Description = new Property(14, String.class, "description", false, "DESCRIPTION");
        public final static Property Address = new Property(15, String.class, "address", false, "ADDRESS");
        public final static Property UnitUnit = new Property(16, String.class, "UnitUnit", false, "UNIT_UNIT");
        public final static Property BagUnit = new Property(17, String.class, "BagUnit", false, "BAG_UNIT");
        public final static Property BigBagUnit = new Property(18, String.class, "BigBagUnit", false, "BIG_BAG_UNIT");
        public final static Property BoxUnit = new Property(19, String.class, "BoxUnit", false, "BOX_UNIT");
        /**
         * double stored in a REAL NOT NULL column through bindDouble and read back with getDouble,
         * so the value round-trips unchanged.
         */
        public final static Property WebshopMinOrderPrice = new Property(20, double.class, "WebshopMinOrderPrice", false, "WEBSHOP_MIN_ORDER_PRICE");
        /**
         * From here most properties are booleans; SQLite has no boolean type, so each is kept in
         * an INTEGER NOT NULL column as 1 for true and 0 for false.
         */
        public final static Property WebshopHideProductPrice = new Property(21, boolean.class, "WebshopHideProductPrice", false, "WEBSHOP_HIDE_PRODUCT_PRICE");
        public final static Property WebshopShowProductNumber = new Property(22, boolean.class, "WebshopShowProductNumber", false, "WEBSHOP_SHOW_PRODUCT_NUMBER");
        public final static Property WebshopEnableBox = new Property(23, boolean.class, "WebshopEnableBox", false, "WEBSHOP_ENABLE_BOX");
        public final static Property WebshopEnableBigBag = new Property(24, boolean.class, "WebshopEnableBigBag", false, "WEBSHOP_ENABLE_BIG_BAG");
        public final static Property WebshopEnableBag = new Property(25, boolean.class, "WebshopEnableBag", false, "WEBSHOP_ENABLE_BAG");
        public final static Property WebshopEnableUnit = new Property(26, boolean.class, "WebshopEnableUnit", false, "WEBSHOP_ENABLE_UNIT");
        public final static Property WebshopEnableGroupPrice = new Property(27, boolean.class, "WebshopEnableGroupPrice", false, "WEBSHOP_ENABLE_GROUP_PRICE");
        public final static Property WebshopEnableHelixPrice = new Property(28, boolean.class, "WebshopEnableHelixPrice", false, "WEBSHOP_ENABLE_HELIX_PRICE");
        public final static Property WebshopShowStock = new Property(29, boolean.class, "WebshopShowStock", false, "WEBSHOP_SHOW_STOCK");
        public final static Property WebshopEnableOverSale = new Property(30, boolean.class, "WebshopEnableOverSale", false, "WEBSHOP_ENABLE_OVER_SALE");
        public final static Property WebshopOrderNeedCompanyRUT = new Property(31, boolean.class, "WebshopOrderNeedCompanyRUT", false, "WEBSHOP_ORDER_NEED_COMPANY_RUT");
        public final static Property WebshopDefaultPriceGroup = new Property(32, String.class, "WebshopDefaultPriceGroup", false, "WEBSHOP_DEFAULT_PRICE_GROUP");
        public final static Property EnableSaleOrderTax = new Property(33, boolean.class, "EnableSaleOrderTax", false, "ENABLE_SALE_ORDER_TAX");
        /**
         * float property stored in a REAL column; it is widened to double on bind and narrowed by
         * getFloat on read, so it round-trips to the same float.
         */
        public final static Property DefaultTaxRate = new Property(34, float.class, "DefaultTaxRate", false, "DEFAULT_TAX_RATE");
        public final static Property EnableColor = new Property(35, boolean.class, "enableColor", false, "ENABLE_COLOR");
        public final static Property EnableSize = new Property(36, boolean.class, "enableSize", false, "ENABLE_SIZE");
        public final static Property WebshopDefaultSalePackage = new Property(37, String.class, "WebshopDefaultSalePackage", false, "WEBSHOP_DEFAULT_SALE_PACKAGE");
        public final static Property DefaultSalePackageType = new Property(38, String.class, "DefaultSalePackageType", false, "DEFAULT_SALE_PACKAGE_TYPE");
        public final static Property ShowCurrencyAhead = new Property(39, boolean.class, "ShowCurrencyAhead", false, "SHOW_CURRENCY_AHEAD");
        public final static Property ShowCurrency1Ahead = new Property(40, boolean.class, "ShowCurrency1Ahead", false, "SHOW_CURRENCY1_AHEAD");
        public final static Property ShowCurrency2Ahead = new Property(41, boolean.class, "ShowCurrency2Ahead", false, "SHOW_CURRENCY2_AHEAD");
        public final static Property ShowCurrency3Ahead = new Property(42, boolean.class, "ShowCurrency3Ahead", false, "SHOW_CURRENCY3_AHEAD");
        public final static Property WebshopShowTabIndex = new Property(43, int.class, "WebshopShowTabIndex", false, "WEBSHOP_SHOW_TAB_INDEX");
        public final static Property WebshopDefaultProductList = new Property(44, String.class, "WebshopDefaultProductList", false, "WEBSHOP_DEFAULT_PRODUCT_LIST");
        /**
         * Plain TEXT column; nothing here parses or validates its contents, it is stored and
         * returned as given.
         */
        public final static Property Json = new Property(45, String.class, "json", false, "JSON");
        /**
         * Last ordinal, 46, so the table has 47 columns and the highest bind index is 47.
         */
        public final static Property WebshopStripePayEnabled = new Property(46, boolean.class, "WebshopStripePayEnabled", false, "WEBSHOP_STRIPE_PAY_ENABLED");
    }


    /**
     * Passes the config, which carries the table metadata and database handle, to AbstractDao;
     * this form has no session.
     */
    public StoreSettingsDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above but attaches the session, which AbstractDao keeps alongside the config.
     */
    public StoreSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE is a no-op when the table already exists, so a table
        // created earlier keeps its old columns and does not gain newly added ones.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals, since reading uses positional
        // indexes. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting with _id unbound (NULL)
        // makes SQLite assign a new, never-reused row id. NOT NULL sits only on columns whose Java
        // type is primitive, which bindValues binds on every call.
        db.execSQL("CREATE TABLE " + constraint + "\"STORE_SETTINGS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SERVER\" TEXT," + // 1: server
                "\"APP_USER_ID\" INTEGER NOT NULL ," + // 2: appUserId
                "\"STORE_ID\" INTEGER NOT NULL ," + // 3: storeId
                "\"STATUS\" TEXT," + // 4: status
                "\"BUYER_MEMO\" TEXT," + // 5: buyerMemo
                "\"INVITE_TIME\" TEXT," + // 6: inviteTime
                "\"INVITE_WAY\" TEXT," + // 7: inviteWay
                "\"NAME\" TEXT," + // 8: name
                "\"TELEPHONE\" TEXT," + // 9: telephone
                "\"WHATSAPP\" TEXT," + // 10: whatsapp
                "\"CURRENCY_ID1\" INTEGER NOT NULL ," + // 11: currencyId1
                "\"CURRENCY_ID2\" INTEGER NOT NULL ," + // 12: currencyId2
                "\"CURRENCY_ID3\" INTEGER NOT NULL ," + // 13: currencyId3
                "\"DESCRIPTION\" TEXT," + // 14: description
                "\"ADDRESS\" TEXT," + // 15: address
                "\"UNIT_UNIT\" TEXT," + // 16: UnitUnit
                "\"BAG_UNIT\" TEXT," + // 17: BagUnit
                "\"BIG_BAG_UNIT\" TEXT," + // 18: BigBagUnit
                "\"BOX_UNIT\" TEXT," + // 19: BoxUnit
                "\"WEBSHOP_MIN_ORDER_PRICE\" REAL NOT NULL ," + // 20: WebshopMinOrderPrice
                "\"WEBSHOP_HIDE_PRODUCT_PRICE\" INTEGER NOT NULL ," + // 21: WebshopHideProductPrice
                "\"WEBSHOP_SHOW_PRODUCT_NUMBER\" INTEGER NOT NULL ," + // 22: WebshopShowProductNumber
                "\"WEBSHOP_ENABLE_BOX\" INTEGER NOT NULL ," + // 23: WebshopEnableBox
                "\"WEBSHOP_ENABLE_BIG_BAG\" INTEGER NOT NULL ," + // 24: WebshopEnableBigBag
                "\"WEBSHOP_ENABLE_BAG\" INTEGER NOT NULL ," + // 25: WebshopEnableBag
                "\"WEBSHOP_ENABLE_UNIT\" INTEGER NOT NULL ," + // 26: WebshopEnableUnit
                "\"WEBSHOP_ENABLE_GROUP_PRICE\" INTEGER NOT NULL ," + // 27: WebshopEnableGroupPrice
                "\"WEBSHOP_ENABLE_HELIX_PRICE\" INTEGER NOT NULL ," + // 28: WebshopEnableHelixPrice
                "\"WEBSHOP_SHOW_STOCK\" INTEGER NOT NULL ," + // 29: WebshopShowStock
                "\"WEBSHOP_ENABLE_OVER_SALE\" INTEGER NOT NULL ," + // 30: WebshopEnableOverSale
                "\"WEBSHOP_ORDER_NEED_COMPANY_RUT\" INTEGER NOT NULL ," + // 31: WebshopOrderNeedCompanyRUT
                "\"WEBSHOP_DEFAULT_PRICE_GROUP\" TEXT," + // 32: WebshopDefaultPriceGroup
                "\"ENABLE_SALE_ORDER_TAX\" INTEGER NOT NULL ," + // 33: EnableSaleOrderTax
                "\"DEFAULT_TAX_RATE\" REAL NOT NULL ," + // 34: DefaultTaxRate
                "\"ENABLE_COLOR\" INTEGER NOT NULL ," + // 35: enableColor
                "\"ENABLE_SIZE\" INTEGER NOT NULL ," + // 36: enableSize
                "\"WEBSHOP_DEFAULT_SALE_PACKAGE\" TEXT," + // 37: WebshopDefaultSalePackage
                "\"DEFAULT_SALE_PACKAGE_TYPE\" TEXT," + // 38: DefaultSalePackageType
                "\"SHOW_CURRENCY_AHEAD\" INTEGER NOT NULL ," + // 39: ShowCurrencyAhead
                "\"SHOW_CURRENCY1_AHEAD\" INTEGER NOT NULL ," + // 40: ShowCurrency1Ahead
                "\"SHOW_CURRENCY2_AHEAD\" INTEGER NOT NULL ," + // 41: ShowCurrency2Ahead
                "\"SHOW_CURRENCY3_AHEAD\" INTEGER NOT NULL ," + // 42: ShowCurrency3Ahead
                "\"WEBSHOP_SHOW_TAB_INDEX\" INTEGER NOT NULL ," + // 43: WebshopShowTabIndex
                "\"WEBSHOP_DEFAULT_PRODUCT_LIST\" TEXT," + // 44: WebshopDefaultProductList
                "\"JSON\" TEXT," + // 45: json
                "\"WEBSHOP_STRIPE_PAY_ENABLED\" INTEGER NOT NULL );"); // 46: WebshopStripePayEnabled
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it is
        // silently skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORE_SETTINGS\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's DatabaseStatement
     * wrapper. Positions run 1 to 47 in Property order; the SQLiteStatement overload below must
     * bind exactly the same positions so both paths write the same row.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StoreSettings entity) {
        // Clearing first resets every parameter to NULL; without it, a reused statement would keep
        // a previous entity's value at any position skipped below for a null field.
        stmt.clearBindings();

        // A null ID is left unbound, so the primary key is NULL on insert and SQLite picks the row
        // id.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        // Null strings are skipped rather than bound, which leaves the cleared NULL in place and
        // satisfies the nullable TEXT column.
        String server = entity.getServer();
        if (server != null) {
            stmt.bindString(2, server);
        }
        // appUserId and storeId are primitives, so they cannot be null and go to the NOT NULL
        // columns at positions 3 and 4 without a check.
        stmt.bindLong(3, entity.getAppUserId());
        stmt.bindLong(4, entity.getStoreId());

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        String buyerMemo = entity.getBuyerMemo();
        if (buyerMemo != null) {
            stmt.bindString(6, buyerMemo);
        }

        String inviteTime = entity.getInviteTime();
        if (inviteTime != null) {
            stmt.bindString(7, inviteTime);
        }

        String inviteWay = entity.getInviteWay();
        if (inviteWay != null) {
            stmt.bindString(8, inviteWay);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(10, telephone);
        }

        String whatsapp = entity.getWhatsapp();
        if (whatsapp != null) {
            stmt.bindString(11, whatsapp);
        }
        // Int currency ids are bound with bindLong; for example currencyId1 = 7 becomes the 64-bit
        // value 7 at position 12.
        stmt.bindLong(12, entity.getCurrencyId1());
        stmt.bindLong(13, entity.getCurrencyId2());
        stmt.bindLong(14, entity.getCurrencyId3());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(15, description);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(16, address);
        }

        String UnitUnit = entity.getUnitUnit();
        if (UnitUnit != null) {
            stmt.bindString(17, UnitUnit);
        }

        String BagUnit = entity.getBagUnit();
        if (BagUnit != null) {
            stmt.bindString(18, BagUnit);
        }

        String BigBagUnit = entity.getBigBagUnit();
        if (BigBagUnit != null) {
            stmt.bindString(19, BigBagUnit);
        }

        String BoxUnit = entity.getBoxUnit();
        if (BoxUnit != null) {
            stmt.bindString(20, BoxUnit);
        }
        // Position 21 is ordinal 20; the double is bound as is.
        stmt.bindDouble(21, entity.getWebshopMinOrderPrice());
        // Booleans become 1L or 0L; for example a true WebshopHideProductPrice binds 1 at position
        // 22 (ordinal 21).
        stmt.bindLong(22, entity.getWebshopHideProductPrice() ? 1L : 0L);
        stmt.bindLong(23, entity.getWebshopShowProductNumber() ? 1L : 0L);
        stmt.bindLong(24, entity.getWebshopEnableBox() ? 1L : 0L);
        stmt.bindLong(25, entity.getWebshopEnableBigBag() ? 1L : 0L);
        stmt.bindLong(26, entity.getWebshopEnableBag() ? 1L : 0L);
        stmt.bindLong(27, entity.getWebshopEnableUnit() ? 1L : 0L);
        stmt.bindLong(28, entity.getWebshopEnableGroupPrice() ? 1L : 0L);
        stmt.bindLong(29, entity.getWebshopEnableHelixPrice() ? 1L : 0L);
        stmt.bindLong(30, entity.getWebshopShowStock() ? 1L : 0L);
        stmt.bindLong(31, entity.getWebshopEnableOverSale() ? 1L : 0L);
        stmt.bindLong(32, entity.getWebshopOrderNeedCompanyRUT() ? 1L : 0L);

        String WebshopDefaultPriceGroup = entity.getWebshopDefaultPriceGroup();
        if (WebshopDefaultPriceGroup != null) {
            stmt.bindString(33, WebshopDefaultPriceGroup);
        }
        stmt.bindLong(34, entity.getEnableSaleOrderTax() ? 1L : 0L);
        // The float tax rate is widened to double for binding at position 35 (ordinal 34).
        stmt.bindDouble(35, entity.getDefaultTaxRate());
        stmt.bindLong(36, entity.getEnableColor() ? 1L : 0L);
        stmt.bindLong(37, entity.getEnableSize() ? 1L : 0L);

        String WebshopDefaultSalePackage = entity.getWebshopDefaultSalePackage();
        if (WebshopDefaultSalePackage != null) {
            stmt.bindString(38, WebshopDefaultSalePackage);
        }

        String DefaultSalePackageType = entity.getDefaultSalePackageType();
        if (DefaultSalePackageType != null) {
            stmt.bindString(39, DefaultSalePackageType);
        }
        stmt.bindLong(40, entity.getShowCurrencyAhead() ? 1L : 0L);
        stmt.bindLong(41, entity.getShowCurrency1Ahead() ? 1L : 0L);
        stmt.bindLong(42, entity.getShowCurrency2Ahead() ? 1L : 0L);
        stmt.bindLong(43, entity.getShowCurrency3Ahead() ? 1L : 0L);
        // Tab index is an int bound as a long at position 44 (ordinal 43).
        stmt.bindLong(44, entity.getWebshopShowTabIndex());

        String WebshopDefaultProductList = entity.getWebshopDefaultProductList();
        if (WebshopDefaultProductList != null) {
            stmt.bindString(45, WebshopDefaultProductList);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(46, json);
        }
        // Position 47 (ordinal 46) is the last parameter, matching the 47 columns of createTable.
        stmt.bindLong(47, entity.getWebshopStripePayEnabled() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload above, against Android's SQLiteStatement
     * directly; keep both in step when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StoreSettings entity) {
        // Reset to NULL first for the same reason: skipped nullable fields must not inherit values
        // from an earlier use of the statement.
        stmt.clearBindings();

        // Unbound null ID lets SQLite assign the key on insert.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String server = entity.getServer();
        if (server != null) {
            stmt.bindString(2, server);
        }
        stmt.bindLong(3, entity.getAppUserId());
        stmt.bindLong(4, entity.getStoreId());

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        String buyerMemo = entity.getBuyerMemo();
        if (buyerMemo != null) {
            stmt.bindString(6, buyerMemo);
        }

        String inviteTime = entity.getInviteTime();
        if (inviteTime != null) {
            stmt.bindString(7, inviteTime);
        }

        String inviteWay = entity.getInviteWay();
        if (inviteWay != null) {
            stmt.bindString(8, inviteWay);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(10, telephone);
        }

        String whatsapp = entity.getWhatsapp();
        if (whatsapp != null) {
            stmt.bindString(11, whatsapp);
        }
        stmt.bindLong(12, entity.getCurrencyId1());
        stmt.bindLong(13, entity.getCurrencyId2());
        stmt.bindLong(14, entity.getCurrencyId3());

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(15, description);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(16, address);
        }

        String UnitUnit = entity.getUnitUnit();
        if (UnitUnit != null) {
            stmt.bindString(17, UnitUnit);
        }

        String BagUnit = entity.getBagUnit();
        if (BagUnit != null) {
            stmt.bindString(18, BagUnit);
        }

        String BigBagUnit = entity.getBigBagUnit();
        if (BigBagUnit != null) {
            stmt.bindString(19, BigBagUnit);
        }

        String BoxUnit = entity.getBoxUnit();
        if (BoxUnit != null) {
            stmt.bindString(20, BoxUnit);
        }
        // From here to the end the positions and conversions mirror the other overload: doubles as
        // doubles, booleans as 1 or 0, ints as longs.
        stmt.bindDouble(21, entity.getWebshopMinOrderPrice());
        stmt.bindLong(22, entity.getWebshopHideProductPrice() ? 1L : 0L);
        stmt.bindLong(23, entity.getWebshopShowProductNumber() ? 1L : 0L);
        stmt.bindLong(24, entity.getWebshopEnableBox() ? 1L : 0L);
        stmt.bindLong(25, entity.getWebshopEnableBigBag() ? 1L : 0L);
        stmt.bindLong(26, entity.getWebshopEnableBag() ? 1L : 0L);
        stmt.bindLong(27, entity.getWebshopEnableUnit() ? 1L : 0L);
        stmt.bindLong(28, entity.getWebshopEnableGroupPrice() ? 1L : 0L);
        stmt.bindLong(29, entity.getWebshopEnableHelixPrice() ? 1L : 0L);
        stmt.bindLong(30, entity.getWebshopShowStock() ? 1L : 0L);
        stmt.bindLong(31, entity.getWebshopEnableOverSale() ? 1L : 0L);
        stmt.bindLong(32, entity.getWebshopOrderNeedCompanyRUT() ? 1L : 0L);

        String WebshopDefaultPriceGroup = entity.getWebshopDefaultPriceGroup();
        if (WebshopDefaultPriceGroup != null) {
            stmt.bindString(33, WebshopDefaultPriceGroup);
        }
        stmt.bindLong(34, entity.getEnableSaleOrderTax() ? 1L : 0L);
        // Float widened to double at position 35, as in the other overload.
        stmt.bindDouble(35, entity.getDefaultTaxRate());
        stmt.bindLong(36, entity.getEnableColor() ? 1L : 0L);
        stmt.bindLong(37, entity.getEnableSize() ? 1L : 0L);

        String WebshopDefaultSalePackage = entity.getWebshopDefaultSalePackage();
        if (WebshopDefaultSalePackage != null) {
            stmt.bindString(38, WebshopDefaultSalePackage);
        }

        String DefaultSalePackageType = entity.getDefaultSalePackageType();
        if (DefaultSalePackageType != null) {
            stmt.bindString(39, DefaultSalePackageType);
        }
        stmt.bindLong(40, entity.getShowCurrencyAhead() ? 1L : 0L);
        stmt.bindLong(41, entity.getShowCurrency1Ahead() ? 1L : 0L);
        stmt.bindLong(42, entity.getShowCurrency2Ahead() ? 1L : 0L);
        stmt.bindLong(43, entity.getShowCurrency3Ahead() ? 1L : 0L);
        stmt.bindLong(44, entity.getWebshopShowTabIndex());

        String WebshopDefaultProductList = entity.getWebshopDefaultProductList();
        if (WebshopDefaultProductList != null) {
            stmt.bindString(45, WebshopDefaultProductList);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(46, json);
        }
        // Final binding at position 47, equal to ordinal 46 plus one.
        stmt.bindLong(47, entity.getWebshopStripePayEnabled() ? 1L : 0L);
    }

    /**
     * Reads only the primary key, from the first of this table's columns in the cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL _id gives a null key rather than 0, keeping "no key" distinct from a row id of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public StoreSettings readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row; offset is the cursor index of this table's
        // first column, so the same code works when other columns come before it. Arguments follow
        // Property order: nullable strings and the ID check isNull first, while primitive columns
        // are read directly. Booleans are read as short and compared with 0, so any nonzero stored
        // value counts as true; for example 1 gives true and 0 gives false.
        StoreSettings entity = new StoreSettings( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // server
                cursor.getLong(offset + 2), // appUserId
                cursor.getLong(offset + 3), // storeId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // buyerMemo
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // inviteTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // inviteWay
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // telephone
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // whatsapp
                cursor.getInt(offset + 11), // currencyId1
                cursor.getInt(offset + 12), // currencyId2
                cursor.getInt(offset + 13), // currencyId3
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // description
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // address
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // UnitUnit
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // BagUnit
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // BigBagUnit
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // BoxUnit
                cursor.getDouble(offset + 20), // WebshopMinOrderPrice
                cursor.getShort(offset + 21) != 0, // WebshopHideProductPrice
                cursor.getShort(offset + 22) != 0, // WebshopShowProductNumber
                cursor.getShort(offset + 23) != 0, // WebshopEnableBox
                cursor.getShort(offset + 24) != 0, // WebshopEnableBigBag
                cursor.getShort(offset + 25) != 0, // WebshopEnableBag
                cursor.getShort(offset + 26) != 0, // WebshopEnableUnit
                cursor.getShort(offset + 27) != 0, // WebshopEnableGroupPrice
                cursor.getShort(offset + 28) != 0, // WebshopEnableHelixPrice
                cursor.getShort(offset + 29) != 0, // WebshopShowStock
                cursor.getShort(offset + 30) != 0, // WebshopEnableOverSale
                cursor.getShort(offset + 31) != 0, // WebshopOrderNeedCompanyRUT
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // WebshopDefaultPriceGroup
                cursor.getShort(offset + 33) != 0, // EnableSaleOrderTax
                cursor.getFloat(offset + 34), // DefaultTaxRate
                cursor.getShort(offset + 35) != 0, // enableColor
                cursor.getShort(offset + 36) != 0, // enableSize
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // WebshopDefaultSalePackage
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // DefaultSalePackageType
                cursor.getShort(offset + 39) != 0, // ShowCurrencyAhead
                cursor.getShort(offset + 40) != 0, // ShowCurrency1Ahead
                cursor.getShort(offset + 41) != 0, // ShowCurrency2Ahead
                cursor.getShort(offset + 42) != 0, // ShowCurrency3Ahead
                cursor.getInt(offset + 43), // WebshopShowTabIndex
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // WebshopDefaultProductList
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // json
                cursor.getShort(offset + 46) != 0 // WebshopStripePayEnabled
        );
        // The constructor receives all 47 values, so the returned entity is fully populated from
        // the row.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, StoreSettings entity, int offset) {
        // Refreshes an existing entity in place with the same per-column conversions as the
        // constructor-based readEntity; every field is overwritten, including ID.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // NOT NULL primitive columns are read without an isNull check.
        entity.setAppUserId(cursor.getLong(offset + 2));
        entity.setStoreId(cursor.getLong(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBuyerMemo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInviteTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInviteWay(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTelephone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWhatsapp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCurrencyId1(cursor.getInt(offset + 11));
        entity.setCurrencyId2(cursor.getInt(offset + 12));
        entity.setCurrencyId3(cursor.getInt(offset + 13));
        entity.setDescription(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAddress(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUnitUnit(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBagUnit(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBigBagUnit(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBoxUnit(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // REAL column read as double at offset + 20.
        entity.setWebshopMinOrderPrice(cursor.getDouble(offset + 20));
        // Same boolean rule as above: the field is true when the stored value is nonzero.
        entity.setWebshopHideProductPrice(cursor.getShort(offset + 21) != 0);
        entity.setWebshopShowProductNumber(cursor.getShort(offset + 22) != 0);
        entity.setWebshopEnableBox(cursor.getShort(offset + 23) != 0);
        entity.setWebshopEnableBigBag(cursor.getShort(offset + 24) != 0);
        entity.setWebshopEnableBag(cursor.getShort(offset + 25) != 0);
        entity.setWebshopEnableUnit(cursor.getShort(offset + 26) != 0);
        entity.setWebshopEnableGroupPrice(cursor.getShort(offset + 27) != 0);
        entity.setWebshopEnableHelixPrice(cursor.getShort(offset + 28) != 0);
        entity.setWebshopShowStock(cursor.getShort(offset + 29) != 0);
        entity.setWebshopEnableOverSale(cursor.getShort(offset + 30) != 0);
        entity.setWebshopOrderNeedCompanyRUT(cursor.getShort(offset + 31) != 0);
        entity.setWebshopDefaultPriceGroup(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setEnableSaleOrderTax(cursor.getShort(offset + 33) != 0);
        // getFloat narrows the stored REAL back to the float field.
        entity.setDefaultTaxRate(cursor.getFloat(offset + 34));
        entity.setEnableColor(cursor.getShort(offset + 35) != 0);
        entity.setEnableSize(cursor.getShort(offset + 36) != 0);
        entity.setWebshopDefaultSalePackage(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setDefaultSalePackageType(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setShowCurrencyAhead(cursor.getShort(offset + 39) != 0);
        entity.setShowCurrency1Ahead(cursor.getShort(offset + 40) != 0);
        entity.setShowCurrency2Ahead(cursor.getShort(offset + 41) != 0);
        entity.setShowCurrency3Ahead(cursor.getShort(offset + 42) != 0);
        entity.setWebshopShowTabIndex(cursor.getInt(offset + 43));
        entity.setWebshopDefaultProductList(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setJson(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        // Last column, offset + 46; the count of reads here must stay at 47 to match the table.
        entity.setWebshopStripePayEnabled(cursor.getShort(offset + 46) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(StoreSettings entity, long rowId) {
        // SQLite's row id for the inserted row becomes the entity's ID, so later updates and
        // deletes can find it; the same value is returned as the key.
        entity.setID(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(StoreSettings entity) {
        // A null entity yields a null key instead of failing.
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(StoreSettings entity) {
        // Requires a non-null entity; true once the entity has an ID, either set by the caller or
        // filled in after insert.
        return entity.getID() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update operations on this table's entities.
        return true;
    }

}
