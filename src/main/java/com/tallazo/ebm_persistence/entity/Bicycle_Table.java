/*
 * Holds one static DBFlow property for each of the twelve Bicycle columns. Bicycle_Container uses
 * these properties to name ContentValues keys through getCursorKey and to build query conditions
 * such as id.eq. The static block creates every property when the class loads. getProperty and
 * PROPERTY_CONVERTER map a column name string back to its property, and getAllColumnProperties
 * lists all twelve columns in declaration order.
 */
package com.tallazo.ebm_persistence.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class Bicycle_Table {
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER;

    /**
     * Only id is a LongProperty, which lets Bicycle_Container compare it directly with a primitive
     * long; the other columns are generic Property objects.
     */
    public static final LongProperty id;
    /**
     * Holds the linked User's id, as written by Bicycle_Container's bind methods.
     */
    public static final Property<Long> userForeignKeyContainer_id;
    public static final Property<Long> idBicyclesServer;
    public static final Property<String> partNumber;
    public static final Property<Integer> status;
    public static final Property<String> modelName;
    public static final Property<Date> manufactureDate;
    public static final Property<Date> activationDate;
    public static final Property<Integer> meters;
    public static final Property<Date> lastActivity;
    public static final Property<Boolean> actived;
    public static final Property<String> macAddress;

    public static final IProperty[] getAllColumnProperties() {
        // A new array is built on each call, so changes a caller makes to it don't affect other
        // callers.
        return new IProperty[]{id, userForeignKeyContainer_id, idBicyclesServer, partNumber, status, modelName, manufactureDate, activationDate, meters, lastActivity, actived, macAddress};
    }


    public static BaseProperty getProperty(String columnName) {
        // The name is passed through quoteIfNeeded first, so both id and `id` reach the same case.
        // An unknown name throws IllegalArgumentException rather than returning null.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`userForeignKeyContainer_id`":
                return userForeignKeyContainer_id;
            case "`idBicyclesServer`":
                return idBicyclesServer;
            case "`partNumber`":
                return partNumber;
            case "`status`":
                return status;
            case "`modelName`":
                return modelName;
            case "`manufactureDate`":
                return manufactureDate;
            case "`activationDate`":
                return activationDate;
            case "`meters`":
                return meters;
            case "`lastActivity`":
                return lastActivity;
            case "`actived`":
                return actived;
            case "`macAddress`":
                return macAddress;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    static {
        PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
            @Override
            public IProperty fromName(String columnName) {
                // Delegates to getProperty, so lookups by name share its quoting and its exception
                // on unknown columns.
                return Bicycle_Table.getProperty(columnName);
            }
        };

        // Each property is built from the unquoted column name, and its getCursorKey supplies the
        // key that Bicycle_Container uses in ContentValues.
        id = new LongProperty(Bicycle.class, "id");

        userForeignKeyContainer_id = new Property(Bicycle.class, "userForeignKeyContainer_id");

        idBicyclesServer = new Property(Bicycle.class, "idBicyclesServer");

        partNumber = new Property(Bicycle.class, "partNumber");

        status = new Property(Bicycle.class, "status");

        modelName = new Property(Bicycle.class, "modelName");

        manufactureDate = new Property(Bicycle.class, "manufactureDate");

        activationDate = new Property(Bicycle.class, "activationDate");

        meters = new Property(Bicycle.class, "meters");

        lastActivity = new Property(Bicycle.class, "lastActivity");

        actived = new Property(Bicycle.class, "actived");

        macAddress = new Property(Bicycle.class, "macAddress");
    }
}
