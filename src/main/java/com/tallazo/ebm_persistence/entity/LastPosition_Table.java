/*
 * Declares one typed Property per LastPosition column for building queries, and maps a column name
 * back to its Property. getAllColumnProperties lists them in the order LastPosition_Container
 * binds them, with id first and the user id last. PROPERTY_CONVERTER lets a content provider
 * resolve columns through the same getProperty mapping.
 */
package com.tallazo.ebm_persistence.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class LastPosition_Table {
  /**
   * Delegates to getProperty, so an unknown name throws IllegalArgumentException here as well.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static final Property<Long> id = new Property<>(LastPosition.class, "id");

  public static final Property<Double> latitude = new Property<>(LastPosition.class, "latitude");

  public static final Property<Double> longitude = new Property<>(LastPosition.class, "longitude");

  public static final Property<String> address = new Property<>(LastPosition.class, "address");

  public static final Property<Integer> distance = new Property<>(LastPosition.class, "distance");

  /**
   * Typed as Date, although the column itself holds the Long that LastPosition_Container produces
   * through its DateConverter.
   */
  public static final Property<Date> initDateConnection = new Property<>(LastPosition.class, "initDateConnection");

  public static final Property<Date> endDateConnection = new Property<>(LastPosition.class, "endDateConnection");

  public static final Property<Float> batteryConsumedPercentage = new Property<>(LastPosition.class, "batteryConsumedPercentage");

  public static final Property<Float> batteryPercentageOnDisconnection = new Property<>(LastPosition.class, "batteryPercentageOnDisconnection");

  public static final Property<Float> batteryConsumed = new Property<>(LastPosition.class, "batteryConsumed");

  public static final Property<Integer> bikeStatus = new Property<>(LastPosition.class, "bikeStatus");

  /**
   * This is the one column whose name differs from its model field, userForeignKeyContainer. It
   * stores the id of the linked User.
   */
  public static final Property<Long> userForeignKeyContainer_id = new Property<>(LastPosition.class, "userForeignKeyContainer_id");

  /**
   * Builds a new array on each call, so a caller can reorder or change it without touching the
   * static properties. The order matches the statement positions 1 to 12 used by bindToStatement.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,latitude,longitude,address,distance,initDateConnection,endDateConnection,batteryConsumedPercentage,batteryPercentageOnDisconnection,batteryConsumed,bikeStatus,userForeignKeyContainer_id};
  }

  public static BaseProperty getProperty(String columnName) {
    // The name is wrapped in backticks when needed, so "id" and "`id`" both resolve to id. Case
    // must match exactly, because the switch compares whole strings.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`latitude`": {
        return latitude;
      }
      case "`longitude`": {
        return longitude;
      }
      case "`address`": {
        return address;
      }
      case "`distance`": {
        return distance;
      }
      case "`initDateConnection`": {
        return initDateConnection;
      }
      case "`endDateConnection`": {
        return endDateConnection;
      }
      case "`batteryConsumedPercentage`": {
        return batteryConsumedPercentage;
      }
      case "`batteryPercentageOnDisconnection`": {
        return batteryPercentageOnDisconnection;
      }
      case "`batteryConsumed`": {
        return batteryConsumed;
      }
      case "`bikeStatus`": {
        return bikeStatus;
      }
      case "`userForeignKeyContainer_id`": {
        return userForeignKeyContainer_id;
      }
      default: {
        // Any other name ends here, including a column that belongs to a different table.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
