// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.Collection;
import java.util.List;

/**
 * column operation value. Values go in as parameters, converted first by the registered type
 * converter (Boolean to 1/0, Date to millis). A null value compares with NULL, which is never true.
 */
public class Condition implements SQLCondition {
    private static final Object NO_VALUE = new Object();
    private final String column;
    private final String operation;
    private final Object value;

    public Condition(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    /** A condition without a value, such as IS NULL. */
    public Condition(String column, String operation) {
        this(column, operation, NO_VALUE);
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(column).append(operation);
        if (value instanceof Collection) {
            query.append('(');
            String separator = "";
            for (Object item : (Collection<?>) value) {
                query.append(separator).append('?');
                args.add(toArg(item));
                separator = ",";
            }
            query.append(')');
        } else if (value == null) {
            query.append("NULL");
        } else if (value != NO_VALUE) {
            query.append('?');
            args.add(toArg(value));
        }
    }

    @SuppressWarnings("unchecked")
    static String toArg(Object value) {
        TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
        return String.valueOf(converter != null ? converter.getDBValue(value) : value);
    }
}
