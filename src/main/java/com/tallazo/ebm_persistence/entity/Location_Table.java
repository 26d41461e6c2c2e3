/*
 * Describes the columns of the Location table as typed Property constants, which queries use to
 * name columns, such as the id condition in Location_Container. getAllColumnProperties lists every
 * column, and getProperty maps a column name back to its constant, with PROPERTY_CONVERTER
 * offering that lookup to a content provider.
 */
package com.tallazo.ebm_persistence.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class Location_Table {
  /**
   * Delegates every name lookup to getProperty, so an unknown name ends in the same
   * IllegalArgumentException.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER =
      new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return getProperty(name);
    }
  };

  public static final Property<Long> id = new Property<Long>(Location.class, "id");

  /**
   * The column holding the linked Route's id; Location_Container fills it from the
   * "routeForeignKeyContainer" key.
   */
  public static final Property<Long> routeForeignKeyContainer_id = new Property<Long>(Location.class, "routeForeignKeyContainer_id");

  public static final Property<Double> latitude = new Property<Double>(Location.class, "latitude");

  public static final Property<Double> longitude = new Property<Double>(Location.class, "longitude");

  /**
   * Typed as Date, while the stored value is the Long produced by the Date converter in
   * Location_Container.
   */
  public static final Property<Date> date = new Property<Date>(Location.class, "date");

  public static final Property<Integer> assistance = new Property<Integer>(Location.class, "assistance");

  public static final Property<Float> speed = new Property<Float>(Location.class, "speed");

  public static final Property<Float> calories = new Property<Float>(Location.class, "calories");

  public static final Property<Integer> heartRate = new Property<Integer>(Location.class, "heartRate");

  public static final Property<Float> altitude = new Property<Float>(Location.class, "altitude");

  public static final Property<Float> batteryPercentage = new Property<Float>(Location.class, "batteryPercentage");

  public static final Property<Integer> instantDistance = new Property<Integer>(Location.class, "instantDistance");

  public static final Property<Float> instantWatts = new Property<Float>(Location.class, "instantWatts");

  public static final Property<Float> slope = new Property<Float>(Location.class, "slope");

  public static final Property<Integer> cadence = new Property<Integer>(Location.class, "cadence");

  public static final Property<Integer> batteryDistance = new Property<Integer>(Location.class, "batteryDistance");

  /**
   * Builds a new array on each call, listing id first and the other fifteen columns in the order
   * used by the statement binders.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,routeForeignKeyContainer_id,latitude,longitude,date,assistance,speed,calories,heartRate,altitude,batteryPercentage,instantDistance,instantWatts,slope,cadence,batteryDistance};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets callers pass either id or `id`; both forms reach the same case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`routeForeignKeyContainer_id`": {
        return routeForeignKeyContainer_id;
      }
      case "`latitude`": {
        return latitude;
      }
      case "`longitude`": {
        return longitude;
      }
      case "`date`": {
        return date;
      }
      case "`assistance`": {
        return assistance;
      }
      case "`speed`": {
        return speed;
      }
      case "`calories`": {
        return calories;
      }
      case "`heartRate`": {
        return heartRate;
      }
      case "`altitude`": {
        return altitude;
      }
      case "`batteryPercentage`": {
        return batteryPercentage;
      }
      case "`instantDistance`": {
        return instantDistance;
      }
      case "`instantWatts`": {
        return instantWatts;
      }
      case "`slope`": {
        return slope;
      }
      case "`cadence`": {
        return cadence;
      }
      case "`batteryDistance`": {
        return batteryDistance;
      }
      // Any name outside the sixteen columns, including one from another table, fails here rather
      // than returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
