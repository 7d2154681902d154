// Stand-in for LitePal 1.x org.litepal.LitePal: keeps the context and the database chosen by use().
package org.litepal;

import android.content.Context;

public class LitePal {

    static Context context;
    /**
     * Null until use() is called, whereas LitePal would fall back to litepal.xml.
     */
    static LitePalDB db;

    public static void initialize(Context context) {
        LitePal.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /** Switches the database that Connector and DataSupport work on. */
    public static void use(LitePalDB litePalDB) {
        db = litePalDB;
    }

    public static LitePalDB getDB() {
        return db;
    }
}
