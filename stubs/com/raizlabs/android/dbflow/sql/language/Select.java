// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** SELECT of the given columns, or of all columns when none are given. */
public class Select {
    final String columns;

    public Select(IProperty... properties) {
        columns = properties.length == 0 ? "*" : join(properties);
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    static String join(IProperty[] properties) {
        StringBuilder joined = new StringBuilder();
        for (IProperty property : properties) {
            joined.append(joined.length() == 0 ? "" : ",").append(property.getQuery());
        }
        return joined.toString();
    }
}
