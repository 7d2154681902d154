/*
 * Maps CartDetail objects to rows of the SQLite table CART_DETAIL through greenDAO's AbstractDao,
 * keyed by a Long row id. Writes go through the two bindValues overloads, which copy the fields
 * into statement parameters 1 to 50. Reads go through readKey and the two readEntity overloads,
 * which pull the same fields back from cursor columns offset+0 to offset+49. The Properties
 * ordinals, the cursor offsets, the bind indices (ordinal plus one) and the column list in
 * createTable all describe one layout, so a column added or moved must change in each of these
 * places together. After an insert, updateKeyAfterInsert writes the generated row id back into the
 * entity.
 */
package com.brivofen.ptutu.dao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.api.bean.order.CartDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Pojo的dao，主要提供了对数据库操作的一些方法
 */
public class CartDetailDao extends AbstractDao<CartDetail, Long> {

    /**
     * Table name used by dropTable. createTable spells the same name out inline, so renaming the
     * table means changing both.
     */
    public static final String TABLENAME = "CART_DETAIL";

    /**
     * Properties of entity CartDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is the cursor column relative to offset and is one less than
         * the bind index. Only this ID entry is flagged as primary key, and it maps to the _id
         * column, not to ID. For example, Deleted has ordinal 15, is read at offset+15 and is
         * bound at index 16.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * Fields declared with primitive types such as long.class and double.class get NOT NULL
         * columns in createTable. String and Long fields get columns that accept NULL.
         */
        public final static Property Sid = new Property(1, long.class, "sid", false, "SID");
        public final static Property Serv = new Property(2, String.class, "serv", false, "SERV");
        public final static Property AppUserId = new Property(3, long.class, "appUserId", false, "APP_USER_ID");
        public final static Property AppMallStoreId = new Property(4, long.class, "appMallStoreId", false, "APP_MALL_STORE_ID");
        public final static Property CurrencyType = new Property(5, String.class, "currencyType", false, "CURRENCY_TYPE");
        public final static Property ProductId = new Property(6, long.class, "productId", false, "PRODUCT_ID");
        public final static Property Color = new Property(7, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(8, String.class, "size", false, "SIZE");
        /**
         * Quantities, prices, weights and volumes are all double and stored in REAL columns, so
         * they round-trip through bindDouble and getDouble with no conversion.
         */
        public final static Property Number = new Property(9, double.class, "number", false, "NUMBER");
        public final static Property BasePrice = new Property(10, double.class, "basePrice", false, "BASE_PRICE");
        public final static Property SoPrice = new Property(11, double.class, "soPrice", false, "SO_PRICE");
        public final static Property Discount = new Property(12, double.class, "discount", false, "DISCOUNT");
        public final static Property TotalPrice = new Property(13, double.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property Memo = new Property(14, String.class, "memo", false, "MEMO");
        /**
         * Booleans are stored as INTEGER 1 or 0 and turned back into boolean by testing the stored
         * value for non-zero.
         */
        public final static Property Deleted = new Property(15, boolean.class, "deleted", false, "DELETED");
        public final static Property BoxNumber = new Property(16, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property BigBagNumber = new Property(17, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static Property BagNumber = new Property(18, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static Property UnitNumber = new Property(19, double.class, "unitNumber", false, "UNIT_NUMBER");
        public final static Property PackingBox = new Property(20, double.class, "packingBox", false, "PACKING_BOX");
        public final static Property PackingBigBag = new Property(21, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static Property PackingBag = new Property(22, double.class, "packingBag", false, "PACKING_BAG");
        public final static Property UnitWeight = new Property(23, double.class, "unitWeight", false, "UNIT_WEIGHT");
        public final static Property UnitVolume = new Property(24, double.class, "unitVolume", false, "UNIT_VOLUME");
        public final static Property BagWeight = new Property(25, double.class, "bagWeight", false, "BAG_WEIGHT");
        public final static Property BagVolume = new Property(26, double.class, "bagVolume", false, "BAG_VOLUME");
        public final static Property BigBagWeight = new Property(27, double.class, "bigBagWeight", false, "BIG_BAG_WEIGHT");
        public final static Property BigBagVolume = new Property(28, double.class, "bigBagVolume", false, "BIG_BAG_VOLUME");
        public final static Property BoxWeight = new Property(29, double.class, "boxWeight", false, "BOX_WEIGHT");
        public final static Property BoxVolume = new Property(30, double.class, "boxVolume", false, "BOX_VOLUME");
        public final static Property Sku = new Property(31, String.class, "sku", false, "SKU");
        public final static Property Title1 = new Property(32, String.class, "title1", false, "TITLE1");
        public final static Property Title2 = new Property(33, String.class, "title2", false, "TITLE2");
        public final static Property Title3 = new Property(34, String.class, "title3", false, "TITLE3");
        public final static Property ProductNumber = new Property(35, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property StaticUrl = new Property(36, String.class, "staticUrl", false, "STATIC_URL");
        public final static Property ThumbnailStaticUrl = new Property(37, String.class, "thumbnailStaticUrl", false, "THUMBNAIL_STATIC_URL");
        public final static Property SecondPrice = new Property(38, double.class, "secondPrice", false, "SECOND_PRICE");
        public final static Property ThirdPrice = new Property(39, double.class, "thirdPrice", false, "THIRD_PRICE");
        public final static Property BoxPrice = new Property(40, double.class, "boxPrice", false, "BOX_PRICE");
        public final static Property BigBagPrice = new Property(41, double.class, "bigBagPrice", false, "BIG_BAG_PRICE");
        public final static Property BagPrice = new Property(42, double.class, "bagPrice", false, "BAG_PRICE");
        public final static Property UnitPrice = new Property(43, double.class, "unitPrice", false, "UNIT_PRICE");
        public final static Property PromoPrice = new Property(44, double.class, "promoPrice", false, "PROMO_PRICE");
        public final static Property PromoStartDate = new Property(45, String.class, "promoStartDate", false, "PROMO_START_DATE");
        public final static Property PromoEndDate = new Property(46, String.class, "promoEndDate", false, "PROMO_END_DATE");
        /**
         * The field names OverSale and NotInAppShop begin with a capital letter, and those exact
         * strings are what these Properties report as the entity field name.
         */
        public final static Property OverSale = new Property(47, boolean.class, "OverSale", false, "OVER_SALE");
        public final static Property NotInAppShop = new Property(48, boolean.class, "NotInAppShop", false, "NOT_IN_APP_SHOP");
        public final static Property SumStock = new Property(49, double.class, "sumStock", false, "SUM_STOCK");
    }

    /**
     * Hands the config straight to AbstractDao and adds no state of its own.
     */
    public CartDetailDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant used when the DAO belongs to a DaoSession; the session goes to the base class along
     * with the config.
     */
    public CartDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 获取对象key
     */
    @Override
    public Long getKey(CartDetail entity) {
        // Returns null both for a null entity and for an entity whose ID is still unset, for
        // example one that has not been inserted and had no ID assigned by hand.
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CartDetail entity) {
        // Unlike getKey, this does not guard against a null entity, so callers must pass a real
        // one. It returns true whenever an ID is set, whatever its value.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed at true, so the base class treats CartDetail as a type whose stored rows may be
        // changed after they are written.
        return true;
    }

    /**
     * 读取Key
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor, so it is read at
        // offset+0. Checking isNull first keeps a NULL _id as null instead of turning it into a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * 获取Cursor后，将数据从Cursor封装到实体类
     */
    @Override
    public void readEntity(Cursor cursor, CartDetail entity, int offset) {

        // Fills an existing entity in place, using the same column positions as the
        // constructor-based readEntity below. offset is where this entity's columns begin in the
        // row, for example 0 when the row holds only CART_DETAIL columns.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Columns declared NOT NULL are read without an isNull check. Only _id and the TEXT
        // columns, which may hold NULL, get the null-or-value test.
        entity.setSid(cursor.getLong(offset + 1));
        // A NULL SERV comes back as a null String, which matches how bindValues leaves the
        // parameter unbound for a null serv.
        entity.setServ(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppUserId(cursor.getLong(offset + 3));
        entity.setAppMallStoreId(cursor.getLong(offset + 4));
        entity.setCurrencyType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));

        entity.setProductId(cursor.getLong(offset + 6));
        entity.setColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSize(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNumber(cursor.getDouble(offset + 9));
        entity.setBasePrice(cursor.getDouble(offset + 10));
        entity.setSoPrice(cursor.getDouble(offset + 11));
        entity.setDiscount(cursor.getDouble(offset + 12));
        entity.setTotalPrice(cursor.getDouble(offset + 13));
        entity.setMemo(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // DELETED is stored as an INTEGER and any non-zero value reads as true, so 1 gives true
        // and 0 gives false.
        entity.setDeleted(cursor.getShort(offset + 15) != 0);
        entity.setBoxNumber(cursor.getDouble(offset + 16));
        entity.setBigBagNumber(cursor.getDouble(offset + 17));
        entity.setBagNumber(cursor.getDouble(offset + 18));
        entity.setUnitNumber(cursor.getDouble(offset + 19));
        entity.setPackingBox(cursor.getDouble(offset + 20));
        entity.setPackingBigBag(cursor.getDouble(offset + 21));
        entity.setPackingBag(cursor.getDouble(offset + 22));
        entity.setUnitWeight(cursor.getDouble(offset + 23));
        entity.setUnitVolume(cursor.getDouble(offset + 24));
        entity.setBagWeight(cursor.getDouble(offset + 25));
        entity.setBagVolume(cursor.getDouble(offset + 26));
        entity.setBigBagWeight(cursor.getDouble(offset + 27));
        entity.setBigBagVolume(cursor.getDouble(offset + 28));
        entity.setBoxWeight(cursor.getDouble(offset + 29));
        entity.setBoxVolume(cursor.getDouble(offset + 30));
        entity.setSku(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTitle1(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setTitle2(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setTitle3(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setProductNumber(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setStaticUrl(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setThumbnailStaticUrl(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setSecondPrice(cursor.getDouble(offset + 38));
        entity.setThirdPrice(cursor.getDouble(offset + 39));
        entity.setBoxPrice(cursor.getDouble(offset + 40));
        entity.setBigBagPrice(cursor.getDouble(offset + 41));
        entity.setBagPrice(cursor.getDouble(offset + 42));
        entity.setUnitPrice(cursor.getDouble(offset + 43));
        entity.setPromoPrice(cursor.getDouble(offset + 44));
        entity.setPromoStartDate(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setPromoEndDate(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setOverSale(cursor.getShort(offset + 47) != 0);
        entity.setNotInAppShop(cursor.getShort(offset + 48) != 0);
        // SUM_STOCK at offset+49 is the last of the 50 columns. A new column would continue at
        // offset+50 here, at bind index 51 in both bindValues overloads, and as ordinal 50 in
        // Properties.
        entity.setSumStock(cursor.getDouble(offset + 49));

    }

    /**
     * Sets the row ID on the entity after it has been inserted.
     */
    @Override
    protected final Long updateKeyAfterInsert(CartDetail entity, long rowId) {
        // Called after an insert with the row id SQLite produced. Storing it on the entity makes
        // later getKey calls return it and hasKey return true; the same value is returned as the
        // key.
        entity.setID(rowId);
        return rowId;
    }

    /**
     * 将实体类保存到数据库中，其实要操作的SQL语句如下：INSERT INTO "CART_DETAIL" ("_id","sid".....) VALUES (?,?......);
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CartDetail entity) {


        // Clearing first resets every parameter to NULL. A null String skipped below, or an unset
        // ID, then goes in as NULL instead of keeping a value bound earlier on the same statement.
        stmt.clearBindings();

        Long ID = entity.getID();

        // A null ID leaves parameter 1 as NULL, so SQLite chooses a new row id for the _id INTEGER
        // PRIMARY KEY AUTOINCREMENT column, and updateKeyAfterInsert copies that id back. A set ID
        // is written as given.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        // Bind indices are the Property ordinals plus one because SQLite parameters count from 1;
        // sid has ordinal 1 and is bound at index 2.
        stmt.bindLong(2, entity.getSid());


        String serv = entity.getServ();

        // Each nullable TEXT field is bound only when it is non-null. A null serv leaves parameter
        // 3 at the NULL set by clearBindings, which the SERV column accepts.
        if (serv != null) {
            stmt.bindString(3, serv);
        }

        stmt.bindLong(4, entity.getAppUserId());
        stmt.bindLong(5, entity.getAppMallStoreId());

        String currencyType = entity.getCurrencyType();

        if (currencyType != null) {
            stmt.bindString(6, currencyType);
        }

        stmt.bindLong(7, entity.getProductId());

        String color = entity.getColor();

        if (color != null) {
            stmt.bindString(8, color);
        }

        String size = entity.getSize();

        if (size != null) {
            stmt.bindString(9, size);
        }

        stmt.bindDouble(10, entity.getNumber());
        stmt.bindDouble(11, entity.getBasePrice());
        stmt.bindDouble(12, entity.getSoPrice());
        stmt.bindDouble(13, entity.getDiscount());
        stmt.bindDouble(14, entity.getTotalPrice());

        String memo = entity.getMemo();

        if (memo != null) {
            stmt.bindString(15, memo);
        }

        // The boolean is written as 1L or 0L so it fits the INTEGER NOT NULL column and reads back
        // correctly through the non-zero test in readEntity.
        stmt.bindLong(16, entity.getDeleted() ? 1L : 0L);

        stmt.bindDouble(17, entity.getBoxNumber());
        stmt.bindDouble(18, entity.getBigBagNumber());
        stmt.bindDouble(19, entity.getBagNumber());
        stmt.bindDouble(20, entity.getUnitNumber());

        stmt.bindDouble(21, entity.getPackingBox());
        stmt.bindDouble(22, entity.getPackingBigBag());
        stmt.bindDouble(23, entity.getPackingBag());
        stmt.bindDouble(24, entity.getUnitWeight());
        stmt.bindDouble(25, entity.getUnitVolume());

        stmt.bindDouble(26, entity.getBagWeight());
        stmt.bindDouble(27, entity.getBagVolume());
        stmt.bindDouble(28, entity.getBigBagWeight());
        stmt.bindDouble(29, entity.getBigBagVolume());

        stmt.bindDouble(30, entity.getBoxWeight());
        stmt.bindDouble(31, entity.getBoxVolume());

        String sku = entity.getSku();

        if (sku != null) {
            stmt.bindString(32, sku);
        }

        String title1 = entity.getTitle1();

        if (title1 != null) {
            stmt.bindString(33, title1);
        }

        String title2 = entity.getTitle2();

        if (title2 != null) {
            stmt.bindString(34, title2);
        }

        String title3 = entity.getTitle3();

        if (title3 != null) {
            stmt.bindString(35, title3);
        }

        String productNumber = entity.getProductNumber();

        if (productNumber != null) {
            stmt.bindString(36, productNumber);
        }

        String staticUrl = entity.getStaticUrl();

        if (staticUrl != null) {
            stmt.bindString(37, staticUrl);
        }

        String thumbnailStaticUrl = entity.getThumbnailStaticUrl();

        if (thumbnailStaticUrl != null) {
            stmt.bindString(38, thumbnailStaticUrl);
        }

        stmt.bindDouble(39, entity.getSecondPrice());
        stmt.bindDouble(40, entity.getThirdPrice());
        stmt.bindDouble(41, entity.getBoxPrice());
        stmt.bindDouble(42, entity.getBigBagPrice());
        stmt.bindDouble(43, entity.getBagPrice());
        stmt.bindDouble(44, entity.getUnitPrice());
        stmt.bindDouble(45, entity.getPromoPrice());

        String promoStartDate = entity.getPromoStartDate();

        if (promoStartDate != null) {
            stmt.bindString(46, promoStartDate);
        }

        String promoEndDate = entity.getPromoEndDate();

        if (promoEndDate != null) {
            stmt.bindString(47, promoEndDate);
        }

        stmt.bindLong(48, entity.getOverSale() ? 1L : 0L);
        stmt.bindLong(49, entity.getNotInAppShop() ? 1L : 0L);
        // Index 50 matches SUM_STOCK, the last column. The statement's parameters must follow the
        // same column order as Properties for these indices to line up.
        stmt.bindDouble(50, entity.getSumStock());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CartDetail entity) {
        // Performs the same binding as the SQLiteStatement overload above, parameter for
        // parameter, through greenDAO's DatabaseStatement wrapper. A change to one overload must
        // be copied to the other, or the two write paths will store different rows for the same
        // entity.
        stmt.clearBindings();

        // As in the other overload, an unset ID stays NULL after clearBindings, so the database
        // assigns the key on insert.
        Long ID = entity.getID();

        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        stmt.bindLong(2, entity.getSid());

        String serv = entity.getServ();

        if (serv != null) {
            stmt.bindString(3, serv);
        }

        stmt.bindLong(4, entity.getAppUserId());
        stmt.bindLong(5, entity.getAppMallStoreId());

        String currencyType = entity.getCurrencyType();

        if (currencyType != null) {
            stmt.bindString(6, currencyType);
        }

        stmt.bindLong(7, entity.getProductId());

        String color = entity.getColor();

        if (color != null) {
            stmt.bindString(8, color);
        }

        String size = entity.getSize();

        if (size != null) {
            stmt.bindString(9, size);
        }

        stmt.bindDouble(10, entity.getNumber());
        stmt.bindDouble(11, entity.getBasePrice());
        stmt.bindDouble(12, entity.getSoPrice());
        stmt.bindDouble(13, entity.getDiscount());
        stmt.bindDouble(14, entity.getTotalPrice());

        String memo = entity.getMemo();

        if (memo != null) {
            stmt.bindString(15, memo);
        }

        stmt.bindLong(16, entity.getDeleted() ? 1L : 0L);

        stmt.bindDouble(17, entity.getBoxNumber());
        stmt.bindDouble(18, entity.getBigBagNumber());
        stmt.bindDouble(19, entity.getBagNumber());
        stmt.bindDouble(20, entity.getUnitNumber());

        stmt.bindDouble(21, entity.getPackingBox());
        stmt.bindDouble(22, entity.getPackingBigBag());
        stmt.bindDouble(23, entity.getPackingBag());

        stmt.bindDouble(24, entity.getUnitWeight());
        stmt.bindDouble(25, entity.getUnitVolume());

        stmt.bindDouble(26, entity.getBagWeight());
        stmt.bindDouble(27, entity.getBagVolume());

        stmt.bindDouble(28, entity.getBigBagWeight());
        stmt.bindDouble(29, entity.getBigBagVolume());

        stmt.bindDouble(30, entity.getBoxWeight());
        stmt.bindDouble(31, entity.getBoxVolume());

        String sku = entity.getSku();

        if (sku != null) {
            stmt.bindString(32, sku);
        }

        String title1 = entity.getTitle1();

        if (title1 != null) {
            stmt.bindString(33, title1);
        }

        String title2 = entity.getTitle2();

        if (title2 != null) {
            stmt.bindString(34, title2);
        }

        String title3 = entity.getTitle3();

        if (title3 != null) {
            stmt.bindString(35, title3);
        }

        String productNumber = entity.getProductNumber();

        if (productNumber != null) {
            stmt.bindString(36, productNumber);
        }

        String staticUrl = entity.getStaticUrl();

        if (staticUrl != null) {
            stmt.bindString(37, staticUrl);
        }

        String thumbnailStaticUrl = entity.getThumbnailStaticUrl();

        if (thumbnailStaticUrl != null) {
            stmt.bindString(38, thumbnailStaticUrl);
        }

        stmt.bindDouble(39, entity.getSecondPrice());
        stmt.bindDouble(40, entity.getThirdPrice());
        stmt.bindDouble(41, entity.getBoxPrice());
        stmt.bindDouble(42, entity.getBigBagPrice());
        stmt.bindDouble(43, entity.getBagPrice());
        stmt.bindDouble(44, entity.getUnitPrice());
        stmt.bindDouble(45, entity.getPromoPrice());

        String promoStartDate = entity.getPromoStartDate();

        if (promoStartDate != null) {
            stmt.bindString(46, promoStartDate);
        }

        String promoEndDate = entity.getPromoEndDate();

        if (promoEndDate != null) {
            stmt.bindString(47, promoEndDate);
        }

        stmt.bindLong(48, entity.getOverSale() ? 1L : 0L);
        stmt.bindLong(49, entity.getNotInAppShop() ? 1L : 0L);


        stmt.bindDouble(50, entity.getSumStock());
    }

    /**
     * 将数据库中的数据封装至实体类
     */
    @Override
    public CartDetail readEntity(Cursor cursor, int offset) {

        // Builds a new entity through its all-fields constructor, passing the 50 columns in
        // Properties order. The argument order must match the CartDetail constructor parameters
        // exactly. Many adjacent arguments share a type, so a swap would still compile but would
        // put values in the wrong fields.
        CartDetail entity = new CartDetail(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
                cursor.getLong(offset + 1), // sid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serv


                cursor.getLong(offset + 3), // appUserId
                cursor.getLong(offset + 4), // appMallStoreId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // currencyType
                cursor.getLong(offset + 6), // productId


                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // color
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // size
                cursor.getDouble(offset + 9), // number
                cursor.getDouble(offset + 10), // basePrice
                cursor.getDouble(offset + 11), // soPrice
                cursor.getDouble(offset + 12), // discount
                cursor.getDouble(offset + 13), // totalPrice
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // memo
                cursor.getShort(offset + 15) != 0, // deleted
                cursor.getDouble(offset + 16), // boxNumber

                cursor.getDouble(offset + 17), // bigBagNumber
                cursor.getDouble(offset + 18), // bagNumber
                cursor.getDouble(offset + 19), // unitNumber
                cursor.getDouble(offset + 20), // packingBox
                cursor.getDouble(offset + 21), // packingBigBag
                cursor.getDouble(offset + 22), // packingBag

                cursor.getDouble(offset + 23), // unitWeight
                cursor.getDouble(offset + 24), // unitVolume
                cursor.getDouble(offset + 25), // bagWeight
                cursor.getDouble(offset + 26), // bagVolume
                cursor.getDouble(offset + 27), // bigBagWeight
                cursor.getDouble(offset + 28), // bigBagVolume
                cursor.getDouble(offset + 29), // boxWeight
                cursor.getDouble(offset + 30), // boxVolume

                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // sku
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // title1
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // title2
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // title3
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // productNumber
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // staticUrl
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // thumbnailStaticUrl
                cursor.getDouble(offset + 38), // secondPrice
                cursor.getDouble(offset + 39), // thirdPrice
                cursor.getDouble(offset + 40), // boxPrice
                cursor.getDouble(offset + 41), // bigBagPrice
                cursor.getDouble(offset + 42), // bagPrice
                cursor.getDouble(offset + 43), // unitPrice
                cursor.getDouble(offset + 44), // promoPrice
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // promoStartDate
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // promoEndDate
                cursor.getShort(offset + 47) != 0, // OverSale
                cursor.getShort(offset + 48) != 0, // NotInAppShop
                cursor.getDouble(offset + 49) // sumStock
        );

        return entity;
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "CART_DETAIL"
        // (...), which does nothing when the table already exists. With false, the prefix is empty
        // and creating an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column list matches the Properties ordinals one for one. Primitive fields get REAL
        // or INTEGER with NOT NULL, and text fields stay nullable. _id uses INTEGER PRIMARY KEY
        // AUTOINCREMENT, so SQLite generates an id for a row inserted with a NULL key and does not
        // hand out the ids of deleted rows again.
        db.execSQL("CREATE TABLE " + constraint + "\"CART_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SID\" INTEGER NOT NULL ," + // 1: sid
                "\"SERV\" TEXT," + // 2: serv
                "\"APP_USER_ID\" INTEGER NOT NULL ," + // 3: appUserId
                "\"APP_MALL_STORE_ID\" INTEGER NOT NULL ," + // 4: appMallStoreId
                "\"CURRENCY_TYPE\" TEXT," + // 5: currencyType
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 6: productId
                "\"COLOR\" TEXT," + // 7: color
                "\"SIZE\" TEXT," + // 8: size
                "\"NUMBER\" REAL NOT NULL ," + // 9: number
                "\"BASE_PRICE\" REAL NOT NULL ," + // 10: basePrice
                "\"SO_PRICE\" REAL NOT NULL ," + // 11: soPrice
                "\"DISCOUNT\" REAL NOT NULL ," + // 12: discount
                "\"TOTAL_PRICE\" REAL NOT NULL ," + // 13: totalPrice
                "\"MEMO\" TEXT," + // 14: memo
                "\"DELETED\" INTEGER NOT NULL ," + // 15: deleted
                "\"BOX_NUMBER\" REAL NOT NULL ," + // 16: boxNumber
                "\"BIG_BAG_NUMBER\" REAL NOT NULL ," + // 17: bigBagNumber
                "\"BAG_NUMBER\" REAL NOT NULL ," + // 18: bagNumber
                "\"UNIT_NUMBER\" REAL NOT NULL ," + // 19: unitNumber
                "\"PACKING_BOX\" REAL NOT NULL ," + // 20: packingBox
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 21: packingBigBag
                "\"PACKING_BAG\" REAL NOT NULL ," + // 22: packingBag
                "\"UNIT_WEIGHT\" REAL NOT NULL ," + // 23: unitWeight
                "\"UNIT_VOLUME\" REAL NOT NULL ," + // 24: unitVolume
                "\"BAG_WEIGHT\" REAL NOT NULL ," + // 25: bagWeight
                "\"BAG_VOLUME\" REAL NOT NULL ," + // 26: bagVolume
                "\"BIG_BAG_WEIGHT\" REAL NOT NULL ," + // 27: bigBagWeight
                "\"BIG_BAG_VOLUME\" REAL NOT NULL ," + // 28: bigBagVolume
                "\"BOX_WEIGHT\" REAL NOT NULL ," + // 29: boxWeight
                "\"BOX_VOLUME\" REAL NOT NULL ," + // 30: boxVolume
                "\"SKU\" TEXT," + // 31: sku
                "\"TITLE1\" TEXT," + // 32: title1
                "\"TITLE2\" TEXT," + // 33: title2
                "\"TITLE3\" TEXT," + // 34: title3
                "\"PRODUCT_NUMBER\" TEXT," + // 35: productNumber
                "\"STATIC_URL\" TEXT," + // 36: staticUrl
                "\"THUMBNAIL_STATIC_URL\" TEXT," + // 37: thumbnailStaticUrl
                "\"SECOND_PRICE\" REAL NOT NULL ," + // 38: secondPrice
                "\"THIRD_PRICE\" REAL NOT NULL ," + // 39: thirdPrice
                "\"BOX_PRICE\" REAL NOT NULL ," + // 40: boxPrice
                "\"BIG_BAG_PRICE\" REAL NOT NULL ," + // 41: bigBagPrice
                "\"BAG_PRICE\" REAL NOT NULL ," + // 42: bagPrice
                "\"UNIT_PRICE\" REAL NOT NULL ," + // 43: unitPrice
                "\"PROMO_PRICE\" REAL NOT NULL ," + // 44: promoPrice
                "\"PROMO_START_DATE\" TEXT," + // 45: promoStartDate
                "\"PROMO_END_DATE\" TEXT," + // 46: promoEndDate
                "\"OVER_SALE\" INTEGER NOT NULL ," + // 47: OverSale
                "\"NOT_IN_APP_SHOP\" INTEGER NOT NULL ," + // 48: NotInAppShop
                "\"SUM_STOCK\" REAL NOT NULL );"); // 49: sumStock

    }

    /**
     * 删除表
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, this runs DROP TABLE IF EXISTS "CART_DETAIL", which does nothing
        // when the table is absent. With false, a missing table makes execSQL fail. Dropping the
        // table discards every stored cart row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

}
