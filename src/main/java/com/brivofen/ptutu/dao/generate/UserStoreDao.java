/*
 * Maps UserStore objects to rows of the SQLite table USER_STORE through greenDAO and uses the
 * nullable Long ID as the row key. Each entry in Properties has an ordinal, and the same ordinal
 * fixes the entity's column position in three places: the CREATE TABLE statement, the 1-based bind
 * slots (ordinal + 1) in both bindValues methods, and the cursor columns (offset + ordinal) in
 * readKey and both readEntity methods. To add, remove or reorder a field, change all of these
 * together, or values will be written to or read from the wrong column. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity, so getKey and hasKey then
 * report it as stored.
 */
package com.brivofen.ptutu.dao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.api.bean.mallStore.UserStore;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_STORE".
*/
public class UserStoreDao extends AbstractDao<UserStore, Long> {

    /**
     * Has to match the quoted table name that createTable and dropTable put into their SQL.
     */
    public static final String TABLENAME = "USER_STORE";

    /**
     * Properties of entity UserStore.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary key and maps to column "_id". It is a boxed Long so that
         * an entity that has not been inserted yet can carry null.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * A primitive long, so the column is NOT NULL and bindValues always binds it, with no null
         * check.
         */
        public final static Property Sid = new Property(1, long.class, "sid", false, "SID");
        public final static Property AppUserId = new Property(2, long.class, "appUserId", false, "APP_USER_ID");
        public final static Property AppMallStoreId = new Property(3, long.class, "appMallStoreId", false, "APP_MALL_STORE_ID");
        /**
         * Booleans are stored as INTEGER 0 or 1; this one is read back at cursor column offset +
         * 4.
         */
        public final static Property StoreBlockUser = new Property(4, boolean.class, "storeBlockUser", false, "STORE_BLOCK_USER");
        /**
         * The String properties map to nullable TEXT columns. For example, GroupPrice has ordinal
         * 5, so it binds to slot 6 and is read from cursor column offset + 5.
         */
        public final static Property GroupPrice = new Property(5, String.class, "groupPrice", false, "GROUP_PRICE");
        public final static Property VatRate = new Property(6, String.class, "vatRate", false, "VAT_RATE");
        public final static Property StoreId = new Property(7, String.class, "storeId", false, "STORE_ID");
        public final static Property StoreName = new Property(8, String.class, "storeName", false, "STORE_NAME");
        public final static Property Url = new Property(9, String.class, "url", false, "URL");
        public final static Property Phone = new Property(10, String.class, "phone", false, "PHONE");
        public final static Property Intro = new Property(11, String.class, "intro", false, "INTRO");
        public final static Property LogoUrl = new Property(12, String.class, "logoUrl", false, "LOGO_URL");
        public final static Property MallZone = new Property(13, String.class, "mallZone", false, "MALL_ZONE");
        public final static Property MallClass = new Property(14, String.class, "mallClass", false, "MALL_CLASS");
        public final static Property UserMemo = new Property(15, String.class, "userMemo", false, "USER_MEMO");
        public final static Property AppMallStoreJson = new Property(16, String.class, "appMallStoreJson", false, "APP_MALL_STORE_JSON");
        /**
         * The time fields are plain TEXT; nothing in this DAO parses or checks their format.
         */
        public final static Property LastUpdateTime = new Property(17, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property ExpireTime = new Property(18, String.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property LastClickTime = new Property(19, String.class, "lastClickTime", false, "LAST_CLICK_TIME");
        public final static Property TopTime = new Property(20, String.class, "topTime", false, "TOP_TIME");
        /**
         * The last ordinal, 21, gives 22 columns in all, so the highest bind slot is 22.
         */
        public final static Property UserBlockStore = new Property(21, boolean.class, "userBlockStore", false, "USER_BLOCK_STORE");
    }


    /**
     * Builds the DAO without a session.
     */
    public UserStoreDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao along with the table config.
     */
    public UserStoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling
        // it against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in ordinal order. AUTOINCREMENT on _id means SQLite assigns the
        // key whenever an insert leaves slot 1 NULL. The primitive fields are declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_STORE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SID\" INTEGER NOT NULL ," + // 1: sid
                "\"APP_USER_ID\" INTEGER NOT NULL ," + // 2: appUserId
                "\"APP_MALL_STORE_ID\" INTEGER NOT NULL ," + // 3: appMallStoreId
                "\"STORE_BLOCK_USER\" INTEGER NOT NULL ," + // 4: storeBlockUser
                "\"GROUP_PRICE\" TEXT," + // 5: groupPrice
                "\"VAT_RATE\" TEXT," + // 6: vatRate
                "\"STORE_ID\" TEXT," + // 7: storeId
                "\"STORE_NAME\" TEXT," + // 8: storeName
                "\"URL\" TEXT," + // 9: url
                "\"PHONE\" TEXT," + // 10: phone
                "\"INTRO\" TEXT," + // 11: intro
                "\"LOGO_URL\" TEXT," + // 12: logoUrl
                "\"MALL_ZONE\" TEXT," + // 13: mallZone
                "\"MALL_CLASS\" TEXT," + // 14: mallClass
                "\"USER_MEMO\" TEXT," + // 15: userMemo
                "\"APP_MALL_STORE_JSON\" TEXT," + // 16: appMallStoreJson
                "\"LAST_UPDATE_TIME\" TEXT," + // 17: lastUpdateTime
                "\"EXPIRE_TIME\" TEXT," + // 18: expireTime
                "\"LAST_CLICK_TIME\" TEXT," + // 19: lastClickTime
                "\"TOP_TIME\" TEXT," + // 20: topTime
                "\"USER_BLOCK_STORE\" INTEGER NOT NULL );"); // 21: userBlockStore
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_STORE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserStore entity) {
        // The statement is reused across rows, and null fields below are skipped instead of being
        // bound. Without clearing first, a slot left unbound here would still hold the previous
        // entity's value instead of NULL.
        stmt.clearBindings();
 
        // If ID is null, slot 1 stays NULL after clearBindings, so on insert SQLite assigns the
        // next row id.
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getSid());
        stmt.bindLong(3, entity.getAppUserId());
        stmt.bindLong(4, entity.getAppMallStoreId());
        // Writes true as 1 and false as 0. readEntity turns the stored value back into a boolean
        // with "!= 0".
        stmt.bindLong(5, entity.getStoreBlockUser() ? 1L: 0L);
 
        // Each nullable String is bound only when it is non-null; otherwise its slot stays NULL
        // from clearBindings. The slot number is the Properties ordinal plus one.
        String groupPrice = entity.getGroupPrice();
        if (groupPrice != null) {
            stmt.bindString(6, groupPrice);
        }
 
        String vatRate = entity.getVatRate();
        if (vatRate != null) {
            stmt.bindString(7, vatRate);
        }
 
        String storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindString(8, storeId);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(9, storeName);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(10, url);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(12, intro);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(13, logoUrl);
        }
 
        String mallZone = entity.getMallZone();
        if (mallZone != null) {
            stmt.bindString(14, mallZone);
        }
 
        String mallClass = entity.getMallClass();
        if (mallClass != null) {
            stmt.bindString(15, mallClass);
        }
 
        String userMemo = entity.getUserMemo();
        if (userMemo != null) {
            stmt.bindString(16, userMemo);
        }
 
        String appMallStoreJson = entity.getAppMallStoreJson();
        if (appMallStoreJson != null) {
            stmt.bindString(17, appMallStoreJson);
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
        // Slot 22 is ordinal 21 + 1, stored as 1 or 0 in the same way as storeBlockUser.
        stmt.bindLong(22, entity.getUserBlockStore() ? 1L: 0L);
    }

    /**
     * Works the same way as the DatabaseStatement overload but for the Android SQLiteStatement
     * type. The two slot lists must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserStore entity) {
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getSid());
        stmt.bindLong(3, entity.getAppUserId());
        stmt.bindLong(4, entity.getAppMallStoreId());
        stmt.bindLong(5, entity.getStoreBlockUser() ? 1L: 0L);
 
        String groupPrice = entity.getGroupPrice();
        if (groupPrice != null) {
            stmt.bindString(6, groupPrice);
        }
 
        String vatRate = entity.getVatRate();
        if (vatRate != null) {
            stmt.bindString(7, vatRate);
        }
 
        String storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindString(8, storeId);
        }
 
        String storeName = entity.getStoreName();
        if (storeName != null) {
            stmt.bindString(9, storeName);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(10, url);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(11, phone);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(12, intro);
        }
 
        String logoUrl = entity.getLogoUrl();
        if (logoUrl != null) {
            stmt.bindString(13, logoUrl);
        }
 
        String mallZone = entity.getMallZone();
        if (mallZone != null) {
            stmt.bindString(14, mallZone);
        }
 
        String mallClass = entity.getMallClass();
        if (mallClass != null) {
            stmt.bindString(15, mallClass);
        }
 
        String userMemo = entity.getUserMemo();
        if (userMemo != null) {
            stmt.bindString(16, userMemo);
        }
 
        String appMallStoreJson = entity.getAppMallStoreJson();
        if (appMallStoreJson != null) {
            stmt.bindString(17, appMallStoreJson);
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
        stmt.bindLong(22, entity.getUserBlockStore() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in column offset + 0 and is returned as null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserStore readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's first column starts, so every field is
        // read at offset + ordinal. For example, with offset 3, storeName (ordinal 8) is read from
        // column 11.
        UserStore entity = new UserStore(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // sid
            cursor.getLong(offset + 2), // appUserId
            cursor.getLong(offset + 3), // appMallStoreId
            cursor.getShort(offset + 4) != 0, // storeBlockUser
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupPrice
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vatRate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // storeId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // storeName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // intro
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // logoUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mallZone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mallClass
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // userMemo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // appMallStoreJson
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lastUpdateTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // expireTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lastClickTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // topTime
            cursor.getShort(offset + 21) != 0 // userBlockStore
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserStore entity, int offset) {
        // Fills an existing instance from the row instead of creating a new one. The column
        // positions and null handling are the same as in the constructor-based readEntity.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.getLong(offset + 1));
        entity.setAppUserId(cursor.getLong(offset + 2));
        entity.setAppMallStoreId(cursor.getLong(offset + 3));
        // Boolean columns are read with getShort and any non-zero value counts as true.
        entity.setStoreBlockUser(cursor.getShort(offset + 4) != 0);
        entity.setGroupPrice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVatRate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStoreId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStoreName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIntro(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLogoUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMallZone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMallClass(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserMemo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAppMallStoreJson(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLastUpdateTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExpireTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLastClickTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTopTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUserBlockStore(cursor.getShort(offset + 21) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserStore entity, long rowId) {
        // rowId is the id of the row just inserted. It is stored in the entity and returned as its
        // key, so later updates and deletes find this row.
        entity.setID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserStore entity) {
        // A null entity gives a null key instead of an exception; an unsaved entity also gives
        // null because its ID is unset.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserStore entity) {
        // Unlike getKey, this reads entity.getID() without checking entity for null. It returns
        // true once an ID has been set, for example by updateKeyAfterInsert.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao issue UPDATE statements for this entity, which bind the
        // same 22 slots through bindValues.
        return true;
    }
    
}
