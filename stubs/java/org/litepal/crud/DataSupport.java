// Stand-in for LitePal 1.x org.litepal.crud.DataSupport: base of the entity classes, with the static where and deleteAll.
package org.litepal.crud;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.util.Arrays;

/**
 * Entities get no save, update, delete or isSaved from this class, unlike with LitePal's
 * DataSupport.
 */
public class DataSupport {

    /**
     * Deletes the rows of a table; conditions[0] is the where clause and the rest fill its ?s.
     */
    public static int deleteAll(String tableName, String... conditions) {
        SQLiteDatabase db = Connector.getDatabase();
        // a table that was never created holds no rows
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' and name = ? collate nocase", new String[]{tableName}) == 0) {
            return 0;
        }
        return db.delete(tableName, conditions.length > 0 ? conditions[0] : null, args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }
}
