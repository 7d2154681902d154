/*
 * Registers eleven DAO classes with greenDAO under schema version 322, creates or drops all of
 * their tables, and opens DaoSessions over the registered configurations. The constructor must
 * register each DAO before newSession can hand out a session that uses it. OpenHelper creates
 * every table when a database file is first made. DevOpenHelper handles any version change by
 * dropping all tables and creating them again, which deletes the stored rows.
 */
package com.brivofen.ptutu.dao.generate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 322): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers compare this number with the version stored in the database file; a
     * different value makes them call onUpgrade.
     */
    public static final int SCHEMA_VERSION = 322;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO issues its own CREATE TABLE, passing ifNotExists through unchanged.
        MallStoreDao.createTable(db, ifNotExists);
        UserStoreDao.createTable(db, ifNotExists);
        MerchantSettingsDao.createTable(db, ifNotExists);
        CartDao.createTable(db, ifNotExists);
        CartDetailDao.createTable(db, ifNotExists);
        PurchaseOrderDetailDao.createTable(db, ifNotExists);
        AppMallStoreSettingsDao.createTable(db, ifNotExists);
        HandyMemoDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        BuyerStoreDao.createTable(db, ifNotExists);
        StoreSettingsDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops the same eleven tables as createAllTables, with ifExists passed to each DAO.
        MallStoreDao.dropTable(db, ifExists);
        UserStoreDao.dropTable(db, ifExists);
        MerchantSettingsDao.dropTable(db, ifExists);
        CartDao.dropTable(db, ifExists);
        CartDetailDao.dropTable(db, ifExists);
        PurchaseOrderDetailDao.dropTable(db, ifExists);
        AppMallStoreSettingsDao.dropTable(db, ifExists);
        HandyMemoDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        BuyerStoreDao.dropTable(db, ifExists);
        StoreSettingsDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named database. Because DevOpenHelper is used, a
        // schema version change drops and recreates all tables, so existing rows are lost.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps Android's SQLiteDatabase in greenDAO's Database interface and delegates to the
        // other constructor.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Passes the database and schema version to the base class. Each registerDaoClass call
        // then adds a DaoConfig to daoConfigMap, which the newSession methods pass to DaoSession.
        super(db, SCHEMA_VERSION);
        registerDaoClass(MallStoreDao.class);
        registerDaoClass(UserStoreDao.class);
        registerDaoClass(MerchantSettingsDao.class);
        registerDaoClass(CartDao.class);
        registerDaoClass(CartDetailDao.class);
        registerDaoClass(PurchaseOrderDetailDao.class);
        registerDaoClass(AppMallStoreSettingsDao.class);
        registerDaoClass(HandyMemoDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(BuyerStoreDao.class);
        registerDaoClass(StoreSettingsDao.class);
    }
    
    public DaoSession newSession() {
        // Uses the Session identity scope, under which entities loaded in one session are cached
        // by key within that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example one that caches no entities.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in
     * {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passes SCHEMA_VERSION, so the helper compares it with the file's stored version when
            // opening.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so the plain CREATE TABLE statements fail if a table already exists;
            // onCreate only runs for a new database.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes true so that tables already missing do not stop the drop. onCreate then
            // rebuilds the current schema, empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
