/*
 * Maps User objects to the four-column USER table (_id key, SID, USERNAME, AGE) through greenDAO's
 * AbstractDao. It follows the same pattern: a Property ordinal is the column's CREATE TABLE
 * position and cursor offset, and its bind index is the ordinal plus one. The ID is a nullable
 * Long that stays null until an insert fills it through updateKeyAfterInsert.
 */
package com.brivofen.ptutu.dao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivofen.ptutu.dao.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Java property name is "ID" but the column is "_id". Property names are used for
         * entity fields and the column name is used in SQL.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property Sid = new Property(1, long.class, "sid", false, "SID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Age = new Property(3, int.class, "age", false, "AGE");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, creating a table that already exists raises an SQLite error.
        // AUTOINCREMENT keeps new ids increasing.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SID\" INTEGER NOT NULL ," + // 1: sid
                "\"USERNAME\" TEXT," + // 2: username
                "\"AGE\" INTEGER NOT NULL );"); // 3: age
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The reset to NULL keeps a null ID or username from inheriting the previous entity's
        // binding when the statement is reused.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getSid());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        // The int age is widened to long and bound at index 4, its ordinal 3 plus one.
        stmt.bindLong(4, entity.getAge());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Must bind exactly as the DatabaseStatement variant above does.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getSid());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
        stmt.bindLong(4, entity.getAge());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the start of this entity's columns; NULL yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinals 0 to 3, each read at offset plus its ordinal.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.getInt(offset + 3) // age
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.getLong(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAge(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // The insert's rowId is the _id value, for example 7, and it becomes the entity's ID.
        entity.setID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(User entity) {
        // Needs a non-null entity; a null ID means it has not been inserted yet.
        return entity.getID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
