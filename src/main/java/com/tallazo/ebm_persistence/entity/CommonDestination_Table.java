/*
 * Holds one typed Property per column of the CommonDestination table and resolves column names to
 * those properties for queries and for both adapters.
 */
package com.tallazo.ebm_persistence.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class CommonDestination_Table {
  /**
   * Lets a content provider turn a column name into its Property through getProperty, with the
   * same quoting and error rules.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return CommonDestination_Table.getProperty(columnName);
    }
  };

  public static final Property<Long> id = new Property<Long>(CommonDestination.class, "id");

  public static final Property<Double> latitude = new Property<Double>(CommonDestination.class, "latitude");

  public static final Property<Double> longitude = new Property<Double>(CommonDestination.class, "longitude");

  public static final Property<String> address = new Property<String>(CommonDestination.class, "address");

  public static final Property<Integer> time = new Property<Integer>(CommonDestination.class, "time");

  /**
   * Holds the id of the referenced User row, under the column name both adapters write.
   */
  public static final Property<Long> userForeignKeyContainer_id = new Property<Long>(CommonDestination.class, "userForeignKeyContainer_id");

  /**
   * Builds a new array on each call, in the column order of the adapter's six-column INSERT: id
   * first, the user id last.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{id,latitude,longitude,address,time,userForeignKeyContainer_id};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first means "address" and "`address`" both reach the "`address`" case. Any name
    // outside these six falls to default and throws IllegalArgumentException.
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
      case "`time`": {
        return time;
      }
      case "`userForeignKeyContainer_id`": {
        return userForeignKeyContainer_id;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
