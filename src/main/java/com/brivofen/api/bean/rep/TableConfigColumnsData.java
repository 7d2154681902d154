/*
 * Saved list of columns for a named table, linked to a user id, with its own id.
 */
package com.brivofen.api.bean.rep;

import java.util.List;

public class TableConfigColumnsData {
    public List<String> columns;
    public long id;
    public String table;
    public long userId;
}
