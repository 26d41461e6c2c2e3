// Stand-in for DBFlow 3.x (com.github.Raizlabs.DBFlow 3.1.1, not served): only what the committed code uses.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /** Wraps a column or table name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
