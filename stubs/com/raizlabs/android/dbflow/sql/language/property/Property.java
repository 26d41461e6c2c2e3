// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

import java.util.Collection;

/** A typed column that builds conditions on itself. */
public class Property<T> extends BaseProperty<T> {
    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition eq(T value) {
        return new Condition(getQuery(), "=", value);
    }

    public Condition notEq(T value) {
        return new Condition(getQuery(), "!=", value);
    }

    public Condition greaterThanOrEq(T value) {
        return new Condition(getQuery(), ">=", value);
    }

    public Condition in(Collection<T> values) {
        return new Condition(getQuery(), " IN ", values);
    }

    public Condition isNull() {
        return new Condition(getQuery(), " IS NULL");
    }
}
