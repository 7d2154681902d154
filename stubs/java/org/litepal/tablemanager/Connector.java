// Stand-in for LitePal 1.x org.litepal.tablemanager.Connector: opens the database given to LitePal.use and makes its tables.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Connector {

    private static SQLiteDatabase database;
    private static String openName;
    private static final Map<Class<?>, List<Field>> tables = new HashMap<>();

    /**
     * The database last given to LitePal.use, opened on first call (again after use names another
     * one); the tables of its class names are created then.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        LitePalDB db = LitePal.getDB();
        if (database == null || !db.getDbName().equals(openName)) {
            if (database != null) {
                database.close();
            }
            Context context = LitePal.getContext();
            File file = db.isExternalStorage()
                    ? new File(context.getExternalFilesDir(""), "databases/" + db.getDbName())
                    : context.getDatabasePath(db.getDbName());
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            // The number is only stored. LitePal's upgrade on a raised version, which drops
            // removed tables and columns, is not done here; a table only ever gains columns.
            database.setVersion(db.getVersion());
            openName = db.getDbName();
            tables.clear();
            try {
                for (String name : db.getClassNames()) {
                    columns(Class.forName(name));
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return database;
    }

    /**
     * The stored fields of an entity: non-static, non-transient, not @Column(ignore = true), of a
     * column type. Its table (simple class name, an id key, a column per field name) is created or
     * given the missing columns on first use.
     */
    public static synchronized List<Field> columns(Class<?> entity) {
        SQLiteDatabase db = getDatabase();
        List<Field> fields = tables.get(entity);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = entity; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    Column column = f.getAnnotation(Column.class);
                    int mod = f.getModifiers();
                    if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && (column == null || !column.ignore())
                            && type(f.getType()) != null) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            String table = entity.getSimpleName();
            db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
            Set<String> present = new HashSet<>();
            Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null);
            while (cursor.moveToNext()) {
                present.add(cursor.getString(1).toLowerCase(Locale.ROOT));
            }
            cursor.close();
            for (Field f : fields) {
                if (!present.contains(f.getName().toLowerCase(Locale.ROOT))) {
                    db.execSQL("alter table " + table + " add column " + f.getName() + " " + type(f.getType()));
                }
            }
            tables.put(entity, fields);
        }
        return fields;
    }

    private static String type(Class<?> t) {
        if (t == String.class) {
            return "text";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "real";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        // Short, byte and char fields, and associations to other entities, are not stored here,
        // though LitePal maps them.
        return null;
    }
}
