/*
 * Maps PurchaseOrderDetail objects to rows of the PURCHASE_ORDER_DETAIL table through greenDAO's
 * AbstractDao, keyed by a nullable Long _id. createTable and dropTable manage the schema,
 * bindValues writes an entity's fields into an insert or update statement, and the two readEntity
 * methods turn a cursor row back into an entity. All of these depend on one shared column order. A
 * Property ordinal is the column's position in CREATE TABLE, its cursor offset in readEntity, and
 * one less than its 1-based bind index. Adding, removing or reordering a column therefore means
 * changing Properties, createTable, both bindValues and both readEntity methods together.
 */
package com.brivofen.ptutu.dao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.api.bean.purchase.PurchaseOrderDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PURCHASE_ORDER_DETAIL".
*/
public class PurchaseOrderDetailDao extends AbstractDao<PurchaseOrderDetail, Long> {

    /**
     * The same table name is also written out in the SQL strings of createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "PURCHASE_ORDER_DETAIL";

    /**
     * Properties of entity PurchaseOrderDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. _id
         * is the only key, and it uses boxed Long so that null can mean the entity has no row yet.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Primitive long and double properties pair with NOT NULL columns, because a primitive
         * field can never be null and is always bound.
         */
        public final static Property DetailId = new Property(1, long.class, "detailId", false, "DETAIL_ID");
        public final static Property PurchaseOrderId = new Property(2, long.class, "purchaseOrderId", false, "PURCHASE_ORDER_ID");
        /**
         * String properties pair with nullable TEXT columns; a null field is stored as SQL NULL
         * and read back as null.
         */
        public final static Property PoId = new Property(3, String.class, "poId", false, "PO_ID");
        public final static Property PoPrice = new Property(4, double.class, "poPrice", false, "PO_PRICE");
        public final static Property ProductNumber = new Property(5, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property ProductId = new Property(6, long.class, "productId", false, "PRODUCT_ID");
        public final static Property Color = new Property(7, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(8, String.class, "size", false, "SIZE");
        public final static Property WarehouseId = new Property(9, long.class, "warehouseId", false, "WAREHOUSE_ID");
        public final static Property WarehouseZone = new Property(10, String.class, "warehouseZone", false, "WAREHOUSE_ZONE");
        public final static Property BoxNumber = new Property(11, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property BigBagNumber = new Property(12, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static Property BagNumber = new Property(13, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static Property UnitNumber = new Property(14, double.class, "unitNumber", false, "UNIT_NUMBER");
        public final static Property Number = new Property(15, double.class, "number", false, "NUMBER");
        public final static Property RecvNumber = new Property(16, double.class, "recvNumber", false, "RECV_NUMBER");
        public final static Property TotalPrice = new Property(17, double.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property StockStatus = new Property(18, String.class, "stockStatus", false, "STOCK_STATUS");
        public final static Property Barcode1 = new Property(19, String.class, "barcode1", false, "BARCODE1");
        /**
         * The only int property. It is written with bindLong by widening and read back with
         * getInt.
         */
        public final static Property GuiGeType = new Property(20, int.class, "guiGeType", false, "GUI_GE_TYPE");
        public final static Property GuiGeName = new Property(21, String.class, "guiGeName", false, "GUI_GE_NAME");
        public final static Property GuiGeCode = new Property(22, String.class, "guiGeCode", false, "GUI_GE_CODE");
        public final static Property PackingBigBag = new Property(23, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static Property PackingBox = new Property(24, double.class, "packingBox", false, "PACKING_BOX");
        public final static Property PackingBag = new Property(25, double.class, "packingBag", false, "PACKING_BAG");
        public final static Property ScanNumber = new Property(26, double.class, "scanNumber", false, "SCAN_NUMBER");
        public final static Property LastUpdateTime = new Property(27, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property CostPrice = new Property(28, double.class, "costPrice", false, "COST_PRICE");
        public final static Property UnitPrice = new Property(29, double.class, "unitPrice", false, "UNIT_PRICE");
        /**
         * Ordinal 30 is the last of 31 properties, so bind indexes run from 1 to 31 and cursor
         * offsets from offset+0 to offset+30.
         */
        public final static Property ProductJson = new Property(30, String.class, "productJson", false, "PRODUCT_JSON");
    }


    public PurchaseOrderDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao together with the table config; the other constructor
     * takes only the config.
     */
    public PurchaseOrderDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space matters. With true the statement starts "CREATE TABLE IF NOT EXISTS
        // "PURCHASE_ORDER_DETAIL" ("; with false SQLite raises an error if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes each column's position and must follow the Property ordinals.
        // AUTOINCREMENT on _id makes SQLite hand out ever-increasing keys that are not reused
        // after a delete.
        db.execSQL("CREATE TABLE " + constraint + "\"PURCHASE_ORDER_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"DETAIL_ID\" INTEGER NOT NULL ," + // 1: detailId
                "\"PURCHASE_ORDER_ID\" INTEGER NOT NULL ," + // 2: purchaseOrderId
                "\"PO_ID\" TEXT," + // 3: poId
                "\"PO_PRICE\" REAL NOT NULL ," + // 4: poPrice
                "\"PRODUCT_NUMBER\" TEXT," + // 5: productNumber
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 6: productId
                "\"COLOR\" TEXT," + // 7: color
                "\"SIZE\" TEXT," + // 8: size
                "\"WAREHOUSE_ID\" INTEGER NOT NULL ," + // 9: warehouseId
                "\"WAREHOUSE_ZONE\" TEXT," + // 10: warehouseZone
                "\"BOX_NUMBER\" REAL NOT NULL ," + // 11: boxNumber
                "\"BIG_BAG_NUMBER\" REAL NOT NULL ," + // 12: bigBagNumber
                "\"BAG_NUMBER\" REAL NOT NULL ," + // 13: bagNumber
                "\"UNIT_NUMBER\" REAL NOT NULL ," + // 14: unitNumber
                "\"NUMBER\" REAL NOT NULL ," + // 15: number
                "\"RECV_NUMBER\" REAL NOT NULL ," + // 16: recvNumber
                "\"TOTAL_PRICE\" REAL NOT NULL ," + // 17: totalPrice
                "\"STOCK_STATUS\" TEXT," + // 18: stockStatus
                "\"BARCODE1\" TEXT," + // 19: barcode1
                "\"GUI_GE_TYPE\" INTEGER NOT NULL ," + // 20: guiGeType
                "\"GUI_GE_NAME\" TEXT," + // 21: guiGeName
                "\"GUI_GE_CODE\" TEXT," + // 22: guiGeCode
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 23: packingBigBag
                "\"PACKING_BOX\" REAL NOT NULL ," + // 24: packingBox
                "\"PACKING_BAG\" REAL NOT NULL ," + // 25: packingBag
                "\"SCAN_NUMBER\" REAL NOT NULL ," + // 26: scanNumber
                "\"LAST_UPDATE_TIME\" TEXT," + // 27: lastUpdateTime
                "\"COST_PRICE\" REAL NOT NULL ," + // 28: costPrice
                "\"UNIT_PRICE\" REAL NOT NULL ," + // 29: unitPrice
                "\"PRODUCT_JSON\" TEXT);"); // 30: productJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASE_ORDER_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PurchaseOrderDetail entity) {
        // Clearing resets every parameter to NULL. This is needed because null String fields and a
        // null _id are skipped rather than bound, so without it a reused statement would keep the
        // previous entity's value in those slots.
        stmt.clearBindings();

        // A null _id stays NULL, so on insert SQLite assigns a new AUTOINCREMENT key, which
        // updateKeyAfterInsert then copies back into the entity.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // Bind index is ordinal plus one because SQLite parameters are 1-based. For example,
        // detailId has ordinal 1 and binds at index 2.
        stmt.bindLong(2, entity.getDetailId());
        stmt.bindLong(3, entity.getPurchaseOrderId());
 
        // Each nullable String is bound only when non-null; otherwise the slot keeps the NULL left
        // by clearBindings.
        String poId = entity.getPoId();
        if (poId != null) {
            stmt.bindString(4, poId);
        }
        stmt.bindDouble(5, entity.getPoPrice());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(6, productNumber);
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
        stmt.bindLong(10, entity.getWarehouseId());
 
        String warehouseZone = entity.getWarehouseZone();
        if (warehouseZone != null) {
            stmt.bindString(11, warehouseZone);
        }
        // The six count fields, ordinals 11 to 16, and totalPrice at ordinal 17 are doubles bound
        // as REAL, at indexes 12 to 18.
        stmt.bindDouble(12, entity.getBoxNumber());
        stmt.bindDouble(13, entity.getBigBagNumber());
        stmt.bindDouble(14, entity.getBagNumber());
        stmt.bindDouble(15, entity.getUnitNumber());
        stmt.bindDouble(16, entity.getNumber());
        stmt.bindDouble(17, entity.getRecvNumber());
        stmt.bindDouble(18, entity.getTotalPrice());
 
        String stockStatus = entity.getStockStatus();
        if (stockStatus != null) {
            stmt.bindString(19, stockStatus);
        }
 
        String barcode1 = entity.getBarcode1();
        if (barcode1 != null) {
            stmt.bindString(20, barcode1);
        }
        // The int is widened to long for bindLong and fits the INTEGER column without loss.
        stmt.bindLong(21, entity.getGuiGeType());
 
        String guiGeName = entity.getGuiGeName();
        if (guiGeName != null) {
            stmt.bindString(22, guiGeName);
        }
 
        String guiGeCode = entity.getGuiGeCode();
        if (guiGeCode != null) {
            stmt.bindString(23, guiGeCode);
        }
        // The packing and scan counts, ordinals 23 to 26, bind at indexes 24 to 27.
        stmt.bindDouble(24, entity.getPackingBigBag());
        stmt.bindDouble(25, entity.getPackingBox());
        stmt.bindDouble(26, entity.getPackingBag());
        stmt.bindDouble(27, entity.getScanNumber());
 
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(28, lastUpdateTime);
        }
        stmt.bindDouble(29, entity.getCostPrice());
        stmt.bindDouble(30, entity.getUnitPrice());
 
        // productJson has ordinal 30, so it binds at index 31, the last parameter.
        String productJson = entity.getProductJson();
        if (productJson != null) {
            stmt.bindString(31, productJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PurchaseOrderDetail entity) {
        // Same binding as the DatabaseStatement variant, but for the platform SQLiteStatement
        // type. The two must bind identical indexes so that both paths write the same columns.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getDetailId());
        stmt.bindLong(3, entity.getPurchaseOrderId());
 
        String poId = entity.getPoId();
        if (poId != null) {
            stmt.bindString(4, poId);
        }
        stmt.bindDouble(5, entity.getPoPrice());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(6, productNumber);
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
        stmt.bindLong(10, entity.getWarehouseId());
 
        String warehouseZone = entity.getWarehouseZone();
        if (warehouseZone != null) {
            stmt.bindString(11, warehouseZone);
        }
        stmt.bindDouble(12, entity.getBoxNumber());
        stmt.bindDouble(13, entity.getBigBagNumber());
        stmt.bindDouble(14, entity.getBagNumber());
        stmt.bindDouble(15, entity.getUnitNumber());
        stmt.bindDouble(16, entity.getNumber());
        stmt.bindDouble(17, entity.getRecvNumber());
        stmt.bindDouble(18, entity.getTotalPrice());
 
        String stockStatus = entity.getStockStatus();
        if (stockStatus != null) {
            stmt.bindString(19, stockStatus);
        }
 
        String barcode1 = entity.getBarcode1();
        if (barcode1 != null) {
            stmt.bindString(20, barcode1);
        }
        stmt.bindLong(21, entity.getGuiGeType());
 
        String guiGeName = entity.getGuiGeName();
        if (guiGeName != null) {
            stmt.bindString(22, guiGeName);
        }
 
        String guiGeCode = entity.getGuiGeCode();
        if (guiGeCode != null) {
            stmt.bindString(23, guiGeCode);
        }
        stmt.bindDouble(24, entity.getPackingBigBag());
        stmt.bindDouble(25, entity.getPackingBox());
        stmt.bindDouble(26, entity.getPackingBag());
        stmt.bindDouble(27, entity.getScanNumber());
 
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(28, lastUpdateTime);
        }
        stmt.bindDouble(29, entity.getCostPrice());
        stmt.bindDouble(30, entity.getUnitPrice());
 
        String productJson = entity.getProductJson();
        if (productJson != null) {
            stmt.bindString(31, productJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is always at
        // offset+0. A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PurchaseOrderDetail readEntity(Cursor cursor, int offset) {
        // Arguments go to the PurchaseOrderDetail constructor in Property ordinal order, each read
        // from offset plus its ordinal. Nullable TEXT columns and _id are checked with isNull
        // first, while NOT NULL columns are read directly as primitives.
        PurchaseOrderDetail entity = new PurchaseOrderDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // detailId
            cursor.getLong(offset + 2), // purchaseOrderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // poId
            cursor.getDouble(offset + 4), // poPrice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productNumber
            cursor.getLong(offset + 6), // productId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // color
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // size
            cursor.getLong(offset + 9), // warehouseId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // warehouseZone
            cursor.getDouble(offset + 11), // boxNumber
            cursor.getDouble(offset + 12), // bigBagNumber
            cursor.getDouble(offset + 13), // bagNumber
            cursor.getDouble(offset + 14), // unitNumber
            cursor.getDouble(offset + 15), // number
            cursor.getDouble(offset + 16), // recvNumber
            cursor.getDouble(offset + 17), // totalPrice
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // stockStatus
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // barcode1
            cursor.getInt(offset + 20), // guiGeType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // guiGeName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // guiGeCode
            cursor.getDouble(offset + 23), // packingBigBag
            cursor.getDouble(offset + 24), // packingBox
            cursor.getDouble(offset + 25), // packingBag
            cursor.getDouble(offset + 26), // scanNumber
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // lastUpdateTime
            cursor.getDouble(offset + 28), // costPrice
            cursor.getDouble(offset + 29), // unitPrice
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // productJson
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PurchaseOrderDetail entity, int offset) {
        // Fills an existing instance from the row rather than allocating a new one, using the same
        // offsets as the constructor path; both must stay in step.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDetailId(cursor.getLong(offset + 1));
        entity.setPurchaseOrderId(cursor.getLong(offset + 2));
        entity.setPoId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPoPrice(cursor.getDouble(offset + 4));
        entity.setProductNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductId(cursor.getLong(offset + 6));
        entity.setColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSize(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWarehouseId(cursor.getLong(offset + 9));
        entity.setWarehouseZone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBoxNumber(cursor.getDouble(offset + 11));
        entity.setBigBagNumber(cursor.getDouble(offset + 12));
        entity.setBagNumber(cursor.getDouble(offset + 13));
        entity.setUnitNumber(cursor.getDouble(offset + 14));
        entity.setNumber(cursor.getDouble(offset + 15));
        entity.setRecvNumber(cursor.getDouble(offset + 16));
        entity.setTotalPrice(cursor.getDouble(offset + 17));
        entity.setStockStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBarcode1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGuiGeType(cursor.getInt(offset + 20));
        entity.setGuiGeName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setGuiGeCode(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPackingBigBag(cursor.getDouble(offset + 23));
        entity.setPackingBox(cursor.getDouble(offset + 24));
        entity.setPackingBag(cursor.getDouble(offset + 25));
        entity.setScanNumber(cursor.getDouble(offset + 26));
        entity.setLastUpdateTime(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCostPrice(cursor.getDouble(offset + 28));
        entity.setUnitPrice(cursor.getDouble(offset + 29));
        entity.setProductJson(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PurchaseOrderDetail entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, it is SQLite's rowid, so the rowId returned by the
        // insert is the new key. For example, an insert returning 42 sets _id to 42 and returns
        // 42.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PurchaseOrderDetail entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PurchaseOrderDetail entity) {
        // Unlike getKey, there is no null check here, so the entity must be non-null. Returns
        // false for an entity that has not been inserted yet.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true tells AbstractDao that this entity has setters, so it may write keys and column
        // values into existing instances via updateKeyAfterInsert and the in-place readEntity.
        return true;
    }
    
}
