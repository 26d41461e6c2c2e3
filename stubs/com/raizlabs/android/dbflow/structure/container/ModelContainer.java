// Stand-in for DBFlow 3.1.1 (com.github.Raizlabs.DBFlow, not served): only what the app uses.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.HashMap;
import java.util.Map;

/** Column values of a model of class T, keyed by unquoted column name. */
public abstract class ModelContainer<T, DataClass> {
    final Class<T> table;
    final Map<String, Object> data = new HashMap<>();

    ModelContainer(Class<T> table) {
        this.table = table;
    }

    public Object getValue(String key) {
        return data.get(key);
    }

    public String getStringValue(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    public Long getLongValue(String key) {
        Number value = (Number) data.get(key);
        return value == null ? null : value.longValue();
    }

    /** As getLongValue, with 0 for a missing value. */
    public long getLngValue(String key) {
        Long value = getLongValue(key);
        return value == null ? 0 : value;
    }

    public Integer getIntegerValue(String key) {
        Number value = (Number) data.get(key);
        return value == null ? null : value.intValue();
    }

    public Double getDoubleValue(String key) {
        Number value = (Number) data.get(key);
        return value == null ? null : value.doubleValue();
    }

    public Float getFloatValue(String key) {
        Number value = (Number) data.get(key);
        return value == null ? null : value.floatValue();
    }

    public Boolean getBooleanValue(String key) {
        return (Boolean) data.get(key);
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public void put(IProperty property, Object value) {
        put(property.getQuery().replace("`", ""), value);
    }

    public void putDefault(String key) {
        data.remove(key);
    }

    /** The value itself when it is a container of the related model, else null. */
    @SuppressWarnings("unchecked")
    public <M> ModelContainer<M, ?> getInstance(Object value, Class<M> table) {
        return value instanceof ModelContainer ? (ModelContainer<M, ?>) value : null;
    }
}
