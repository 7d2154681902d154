// Stand-in for LitePal 1.x org.litepal.crud.ClusterQuery: a where/order/offset/limit query read back into entities.
package org.litepal.crud;

import android.database.Cursor;
import android.database.DatabaseUtils;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Has no select, eager find, sum, average, max or min, which LitePal's ClusterQuery offers.
 */
public class ClusterQuery {

    private final String[] conditions;
    private String order;
    private Integer offset;
    private Integer limit;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    /** Applies only together with limit. */
    public ClusterQuery offset(int value) {
        offset = value;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<Field> fields = Connector.columns(modelClass);
        Cursor cursor = Connector.getDatabase().query(modelClass.getSimpleName(), null, where(), DataSupport.args(conditions),
                null, null, order, limit == null ? null : offset == null ? limit.toString() : offset + "," + limit);
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T item = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(item, value(cursor, i, f.getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public <T> T findFirst(Class<T> modelClass) {
        limit = 1;
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(String tableName) {
        return (int) DatabaseUtils.queryNumEntries(Connector.getDatabase(), tableName, where(), DataSupport.args(conditions));
    }

    private String where() {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static Object value(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(i);
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(i);
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(i);
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(i) == 1;
        }
        return new Date(cursor.getLong(i));
    }
}
