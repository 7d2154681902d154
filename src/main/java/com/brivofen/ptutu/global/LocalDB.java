/*
 * Sets up one shared LitePal database on external storage and makes it the active one. The first
 * getInstance call creates the single LocalDB and switches to the default database, and useDefDB
 * switches back to it later.
 */
package com.brivofen.ptutu.global;

import com.brivofen.api.bean.store.Category;
import com.brivofen.api.bean.store.Product;
import com.priratix.db.litepal.ECategory;
import com.priratix.db.litepal.EProduct;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class LocalDB {

    public static final String DEF_DB_NAME = "PTU2_STORE.db";
    public static final String EXTERNAL = "external";

    /**
     * Passed to LitePal along with the name; raising it makes LitePal upgrade the tables of the
     * registered classes.
     */
    public static final int DB_VERSION = 102;
    private static LocalDB _db;

    private LocalDB() {
    }

    public static LocalDB getInstance() {

        if (_db == null) {
            synchronized (LocalDB.class) {
                // Checked again inside the lock, so two threads that both pass the first check
                // still create only one instance.
                if (_db == null) {
                    _db = new LocalDB();
                    _db.useDB(DEF_DB_NAME);
                }
            }
        }
        return _db;
    }

    private synchronized void useDB(String dbName) {
        try {
            LitePalDB db = new LitePalDB(dbName, DB_VERSION);
            db.setExternalStorage(true);
            db.setStorage(EXTERNAL);

            // Only these four classes get tables in this database.
            db.addClassName(Category.class.getName());
            db.addClassName(Product.class.getName());
            db.addClassName(ECategory.class.getName());
            db.addClassName(EProduct.class.getName());

            LitePal.use(db);
        } catch (Exception e) {
        }
    }

    public void useDefDB() {
        useDB(DEF_DB_NAME);
    }
}
