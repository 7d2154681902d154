// Stand-in for LitePal 1.x org.litepal.LitePalDB: a named database, its version, storage and mapped classes.
package org.litepal;

import java.util.ArrayList;
import java.util.List;

public class LitePalDB {

    private final String dbName;
    private final int version;
    private boolean external;
    private final List<String> classNames = new ArrayList<>();

    public LitePalDB(String dbName, int version) {
        this.dbName = dbName;
        this.version = version;
    }

    public void setExternalStorage(boolean external) {
        this.external = external;
    }

    /** "external" keeps the file under the app's external files dir, anything else internal. */
    public void setStorage(String storage) {
        external = "external".equals(storage);
    }

    public void addClassName(String className) {
        classNames.add(className);
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }

    public boolean isExternalStorage() {
        return external;
    }

    public List<String> getClassNames() {
        return classNames;
    }
}
