/*
 * Maps MallStore objects to rows of the MALL_STORE SQLite table for greenDAO's AbstractDao, which
 * calls these overrides to insert, update, load and key entities. The ordinal of each field in
 * Properties is its column position in createTable, its statement parameter minus one in
 * bindValues, and its cursor column minus offset in readEntity, so all three must change together.
 * Only _id and SID are integers; every other field is nullable TEXT. The _id stays null on a new
 * entity until updateKeyAfterInsert copies in SQLite's row id.
 */
package com.brivofen.ptutu.dao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.api.bean.mallStore.MallStore;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MALL_STORE".
 */
public class MallStoreDao extends AbstractDao<MallStore, Long> {

    /**
     * The name DaoConfig reports for this DAO and MigrationHelper rebuilds; it must match the
     * quoted name in the SQL below.
     */
    public static final String TABLENAME = "MALL_STORE";

    /**
     * Properties of entity MallStore.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A nullable Long, so an entity not yet inserted has no key; stored in column _id.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * sid is a primitive long, so its column is NOT NULL and it is always written, 0 included.
         */
        public final static Property Sid = new Property(1, long.class, "sid", false, "SID");
        public final static Property StoreId = new Property(2, String.class, "storeId", false, "STORE_ID");
        public final static Property StoreName = new Property(3, String.class, "storeName", false, "STORE_NAME");
        public final static Property CurrencyName = new Property(4, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyCode = new Property(5, String.class, "currencyCode", false, "CURRENCY_CODE");
        public final static Property DefaultSalePackageType = new Property(6, String.class, "defaultSalePackageType", false, "DEFAULT_SALE_PACKAGE_TYPE");
        public final static Property DefaultSalePackageUnit = new Property(7, String.class, "defaultSalePackageUnit", false, "DEFAULT_SALE_PACKAGE_UNIT");
        public final static Property MallZone = new Property(8, String.class, "mallZone", false, "MALL_ZONE");
        public final static Property MallClass = new Property(9, String.class, "mallClass", false, "MALL_CLASS");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
        public final static Property Phone = new Property(11, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(12, String.class, "email", false, "EMAIL");
        public final static Property Intro = new Property(13, String.class, "intro", false, "INTRO");
        public final static Property LogoUrl = new Property(14, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property LastUpdateTime = new Property(15, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property ExpireTime = new Property(16, String.class, "expireTime", false, "EXPIRE_TIME");
        /**
         * Ordinal 17 is the last, so LAST_CLICK_TIME is parameter 18 in bindValues and column
         * offset+17 in readEntity.
         */
        public final static Property LastClickTime = new Property(17, String.class, "lastClickTime", false, "LAST_CLICK_TIME");
    }

    public MallStoreDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the owning DaoSession to AbstractDao.
     */
    public MallStoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists an existing table is left as it is; without it the CREATE fails on one.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the _id of a deleted row; SID is the only other
        // NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"MALL_STORE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SID\" INTEGER NOT NULL ," + // 1: sid
                "\"STORE_ID\" TEXT," + // 2: storeId
                "\"STORE_NAME\" TEXT," + // 3: storeName
                "\"CURRENCY_NAME\" TEXT," + // 4: currencyName
                "\"CURRENCY_CODE\" TEXT," + // 5: currencyCode
                "\"DEFAULT_SALE_PACKAGE_TYPE\" TEXT," + // 6: defaultSalePackageType
                "\"DEFAULT_SALE_PACKAGE_UNIT\" TEXT," + // 7: defaultSalePackageUnit
                "\"MALL_ZONE\" TEXT," + // 8: mallZone
                "\"MALL_CLASS\" TEXT," + // 9: mallClass
                "\"URL\" TEXT," + // 10: url
                "\"PHONE\" TEXT," + // 11: phone
                "\"EMAIL\" TEXT," + // 12: email
                "\"INTRO\" TEXT," + // 13: intro
                "\"LOGO_URL\" TEXT," + // 14: logoUrl
                "\"LAST_UPDATE_TIME\" TEXT," + // 15: lastUpdateTime
                "\"EXPIRE_TIME\" TEXT," + // 16: expireTime
                "\"LAST_CLICK_TIME\" TEXT);"); // 17: lastClickTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes the drop a no-op on a database without this table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MALL_STORE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MallStore entity) {
        // Null fields below are skipped rather than bound, so clearing first is what turns them
        // into NULL; on a reused statement they would otherwise keep the last entity's values.
        stmt.clearBindings();
        Long ID = entity.getID();
        // With no ID bound, _id is NULL and SQLite assigns the next row id on insert.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        // A primitive, so it is always bound, satisfying the NOT NULL column.
        stmt.bindLong(2, entity.getSid());
        // Each String is bound only if non-null, so a null field is stored as NULL and read back
        // as null.
        String storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindString(3, storeId);
        }
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(4, storeName);
        }
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(5, currencyName);
        }
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(6, currencyCode);
        }
        String defaultSalePackageType = entity.getDefaultSalePackageType();
        if (defaultSalePackageType != null) {
            stmt.bindString(7, defaultSalePackageType);
        }
        String defaultSalePackageUnit = entity.getDefaultSalePackageUnit();
        if (defaultSalePackageUnit != null) {
            stmt.bindString(8, defaultSalePackageUnit);
        }
        String mallZone = entity.getMallZone();
        if (mallZone != null) {
            stmt.bindString(9, mallZone);
        }
        String mallClass = entity.getMallClass();
        if (mallClass != null) {
            stmt.bindString(10, mallClass);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(12, phone);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(13, email);
        }
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(14, intro);
        }
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(15, logoUrl);
        }
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(16, lastUpdateTime);
        }
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(17, expireTime);
        }
        String lastClickTime = entity.getLastClickTime();
        if (lastClickTime != null) {
            stmt.bindString(18, lastClickTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MallStore entity) {
        // Adapts the raw Android statement so both overloads use the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of the entity's columns; null if that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MallStore readEntity(Cursor cursor, int offset) {
        // Creates an empty MallStore and fills it through the overload below.
        MallStore entity = new MallStore();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MallStore entity, int offset) {
        // offset is the cursor column where this entity starts; for offset 0 storeName is column
        // 3, and for offset 5 it would be column 8.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // sid is NOT NULL, so it is read without an isNull check; the TEXT columns check first so
        // a NULL becomes null.
        entity.setSid(cursor.getLong(offset + 1));
        entity.setStoreId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStoreName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrencyName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurrencyCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDefaultSalePackageType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDefaultSalePackageUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMallZone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMallClass(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmail(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIntro(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLogoUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLastUpdateTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExpireTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLastClickTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(MallStore entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's row id is the _id, so storing it ties this
        // object to its new row, and it is returned as the key.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MallStore entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MallStore entity) {
        // Needs a non-null entity; true once an ID has been set by insert or by reading a row.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that MallStore instances can be changed in place, so an existing
        // object can be refreshed from its row via the three-argument readEntity.
        return true;
    }

}
