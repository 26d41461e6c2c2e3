/*
 * Describes the columns of the PendingSubscriptionPurchases table as typed DBFlow properties, so
 * queries can name a column without raw strings. Each static Property binds a column name to the
 * entity class and a Java value type. getAllColumnProperties returns them together, and
 * getProperty maps a column name string back to its property. PROPERTY_CONVERTER sends name
 * lookups from a BaseContentProvider through getProperty, and User.getPendingSubscriptionPurchases
 * filters this table on userForeignKeyContainer_id. No mutable state is kept: every member is a
 * static final field or a static method.
 */
package com.tallazo.ebm_persistence.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class PendingSubscriptionPurchases_Table {
    /**
     * Adapter for BaseContentProvider that resolves a column name string through getProperty, so a
     * name this table lacks ends in IllegalArgumentException instead of a null property.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER =
            new BaseContentProvider.PropertyConverter() {
                @Override
                @SuppressWarnings("unchecked")
                public IProperty fromName(String property) {
                    return PendingSubscriptionPurchases_Table.getProperty(property);
                }
            };
    
    /**
     * Key column; the Long type parameter makes comparisons such as id.eq(5L) accept only Long
     * values at compile time.
     */
    public static final Property<Long> id =
            new Property<Long>(
            PendingSubscriptionPurchases.class
            , "id"
    );

    /**
     * Links a row to its owning User; User.getPendingSubscriptionPurchases selects the rows whose
     * value here equals that user's id.
     */
    public static final Property<Long> userForeignKeyContainer_id =
            new Property<Long>(
            PendingSubscriptionPurchases.class
            , "userForeignKeyContainer_id"
    );

    public static final Property<String> bikePartNumber =
            new Property<String>(
            PendingSubscriptionPurchases.class
            , "bikePartNumber"
    );

    /**
     * The device columns in this table use camelCase names, so lookups must use that spelling:
     * getProperty("mobileDeviceId") succeeds here, while the snake_case "mobile_device_id" that
     * Route_Table uses throws.
     */
    public static final Property<String> mobileDeviceIdPush =
            new Property<String>(
            PendingSubscriptionPurchases.class
            , "mobileDeviceIdPush"
    );

    public static final Property<String> mobileDeviceId =
            new Property<String>(
            PendingSubscriptionPurchases.class
            , "mobileDeviceId"
    );

    public static final Property<String> mobileDeviceModel =
            new Property<String>(
            PendingSubscriptionPurchases.class
            , "mobileDeviceModel"
    );

    public static final Property<String> mobileDeviceBrand =
            new Property<String>(
            PendingSubscriptionPurchases.class
            , "mobileDeviceBrand"
    );

    public static final Property<String> mobileDeviceCarrier =
            new Property<String>(
            PendingSubscriptionPurchases.class
            , "mobileDeviceCarrier"
    );

    public static final Property<String> continentCode =
            new Property<String>(
            PendingSubscriptionPurchases.class
            , "continentCode"
    );

    /**
     * Typed as Integer, so conditions on this column compare Integer values rather than strings.
     */
    public static final Property<Integer> market =
            new Property<Integer>(
            PendingSubscriptionPurchases.class
            , "market"
    );

    public static final Property<String> transactionId =
            new Property<String>(
            PendingSubscriptionPurchases.class
            , "transactionId"
    );

    /**
     * Typed as Float, so comparisons on this column take Float values, for example
     * subscriptionPrice.greaterThan(0f).
     */
    public static final Property<Float> subscriptionPrice =
            new Property<Float>(
            PendingSubscriptionPurchases.class
            , "subscriptionPrice"
    );

    public static final Property<String> subscriptionCurrency =
            new Property<String>(
            PendingSubscriptionPurchases.class
            , "subscriptionCurrency"
    );

    public static final Property<String> transactionToken =
            new Property<String>(
            PendingSubscriptionPurchases.class
            , "transactionToken"
    );

    public static final Property<String> productId =
            new Property<String>(
            PendingSubscriptionPurchases.class
            , "productId"
    );

    /**
     * Builds a new array on each call, in declaration order, so a caller may reorder or overwrite
     * it without affecting other callers. A new column has to be added here and as a case in
     * getProperty as well.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id, userForeignKeyContainer_id, bikePartNumber, mobileDeviceIdPush, mobileDeviceId, mobileDeviceModel, mobileDeviceBrand, mobileDeviceCarrier, continentCode, market, transactionId, subscriptionPrice, subscriptionCurrency, transactionToken, productId};
    }

    public static BaseProperty getProperty(String columnName) {
        // Normalizes the name to the backtick-quoted form the case labels use: "market" and
        // "`market`" both become "`market`" and match. Matching stays case-sensitive, so "Market"
        // falls through to the default branch.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`userForeignKeyContainer_id`": {
                return userForeignKeyContainer_id;
            }
            case "`bikePartNumber`": {
                return bikePartNumber;
            }
            case "`mobileDeviceIdPush`": {
                return mobileDeviceIdPush;
            }
            case "`mobileDeviceId`": {
                return mobileDeviceId;
            }
            case "`mobileDeviceModel`": {
                return mobileDeviceModel;
            }
            case "`mobileDeviceBrand`": {
                return mobileDeviceBrand;
            }
            case "`mobileDeviceCarrier`": {
                return mobileDeviceCarrier;
            }
            case "`continentCode`": {
                return continentCode;
            }
            case "`market`": {
                return market;
            }
            case "`transactionId`": {
                return transactionId;
            }
            case "`subscriptionPrice`": {
                return subscriptionPrice;
            }
            case "`subscriptionCurrency`": {
                return subscriptionCurrency;
            }
            case "`transactionToken`": {
                return transactionToken;
            }
            case "`productId`": {
                return productId;
            }
            // Reached for any name not listed above, including a column of another table; the
            // caller gets an exception instead of a null property.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
