/*
 * Moves LastPosition data between a DBFlow ModelContainer, which holds a row as named values, and
 * the database: ContentValues and prepared statements for writes, a Cursor for reads, and a plain
 * LastPosition through toModel. The write methods come in pairs. The variant that includes id
 * binds id first and then delegates to the insert variant, so the eleven non-id columns are
 * handled in one place. Date values pass through the DateConverter fetched in the constructor,
 * becoming a Long on write and a Date again on read. The user relation is stored as the single
 * column userForeignKeyContainer_id, taken from or put into a nested container that holds the
 * user's id.
 */
package com.tallazo.ebm_persistence.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

public final class LastPosition_Container extends ModelContainerAdapter<LastPosition> {

  /**
   * Set once in the constructor and used by every binding method and by loadFromCursor, so writes
   * and reads share the same Date-to-Long mapping.
   */
  private final DateConverter global_typeConverterDateConverter;

  public LastPosition_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Registers the Java type of each container key. The user relation is registered under its
    // field name with type ForeignKeyContainer, not under the table column name
    // userForeignKeyContainer_id.
    columnMap.put("id", Long.class);
    columnMap.put("latitude", Double.class);
    columnMap.put("longitude", Double.class);
    columnMap.put("address", String.class);
    columnMap.put("distance", Integer.class);
    columnMap.put("initDateConnection", Date.class);
    columnMap.put("endDateConnection", Date.class);
    columnMap.put("batteryConsumedPercentage", Float.class);
    columnMap.put("batteryPercentageOnDisconnection", Float.class);
    columnMap.put("batteryConsumed", Float.class);
    columnMap.put("bikeStatus", Integer.class);
    columnMap.put("userForeignKeyContainer", ForeignKeyContainer.class);
    // The cast assumes the holder's converter for Date is a DateConverter. Any other converter
    // type makes construction fail with ClassCastException.
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<LastPosition> getModelClass() {
    return LastPosition.class;
  }

  @Override
  public final String getTableName() {
    // Returned already wrapped in backticks, so it can go into SQL as it is.
    return "`LastPosition`";
  }

  /**
   * Writes every column except id, so an insert built from these values leaves id out. A null
   * container value becomes an explicit NULL entry rather than a missing key.
   */
  @Override
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<LastPosition, ?> modelContainer) {
    Double modelContainerlatitude = modelContainer.getDoubleValue("latitude");
    if (modelContainerlatitude != null) {
      values.put(LastPosition_Table.latitude.getCursorKey(), modelContainerlatitude);
    } else {
      values.putNull(LastPosition_Table.latitude.getCursorKey());
    }
    Double modelContainerlongitude = modelContainer.getDoubleValue("longitude");
    if (modelContainerlongitude != null) {
      values.put(LastPosition_Table.longitude.getCursorKey(), modelContainerlongitude);
    } else {
      values.putNull(LastPosition_Table.longitude.getCursorKey());
    }
    String modelContaineraddress = modelContainer.getStringValue("address");
    if (modelContaineraddress != null) {
      values.put(LastPosition_Table.address.getCursorKey(), modelContaineraddress);
    } else {
      values.putNull(LastPosition_Table.address.getCursorKey());
    }
    Integer modelContainerdistance = modelContainer.getIntegerValue("distance");
    if (modelContainerdistance != null) {
      values.put(LastPosition_Table.distance.getCursorKey(), modelContainerdistance);
    } else {
      values.putNull(LastPosition_Table.distance.getCursorKey());
    }
    // If the converter yields null, the column is written as NULL. The cast fails if the key holds
    // anything other than a Date.
    Long modelContainerinitDateConnection = global_typeConverterDateConverter.getDBValue((java.util.Date)modelContainer.getValue("initDateConnection"));
    if (modelContainerinitDateConnection != null) {
      values.put(LastPosition_Table.initDateConnection.getCursorKey(), modelContainerinitDateConnection);
    } else {
      values.putNull(LastPosition_Table.initDateConnection.getCursorKey());
    }
    Long modelContainerendDateConnection = global_typeConverterDateConverter.getDBValue((java.util.Date)modelContainer.getValue("endDateConnection"));
    if (modelContainerendDateConnection != null) {
      values.put(LastPosition_Table.endDateConnection.getCursorKey(), modelContainerendDateConnection);
    } else {
      values.putNull(LastPosition_Table.endDateConnection.getCursorKey());
    }
    // ContentValues keeps these as Float here, whereas bindToInsertStatement widens the same
    // values to double.
    Float modelContainerbatteryConsumedPercentage = modelContainer.getFloatValue("batteryConsumedPercentage");
    if (modelContainerbatteryConsumedPercentage != null) {
      values.put(LastPosition_Table.batteryConsumedPercentage.getCursorKey(), modelContainerbatteryConsumedPercentage);
    } else {
      values.putNull(LastPosition_Table.batteryConsumedPercentage.getCursorKey());
    }
    Float modelContainerbatteryPercentageOnDisconnection = modelContainer.getFloatValue("batteryPercentageOnDisconnection");
    if (modelContainerbatteryPercentageOnDisconnection != null) {
      values.put(LastPosition_Table.batteryPercentageOnDisconnection.getCursorKey(), modelContainerbatteryPercentageOnDisconnection);
    } else {
      values.putNull(LastPosition_Table.batteryPercentageOnDisconnection.getCursorKey());
    }
    Float modelContainerbatteryConsumed = modelContainer.getFloatValue("batteryConsumed");
    if (modelContainerbatteryConsumed != null) {
      values.put(LastPosition_Table.batteryConsumed.getCursorKey(), modelContainerbatteryConsumed);
    } else {
      values.putNull(LastPosition_Table.batteryConsumed.getCursorKey());
    }
    Integer modelContainerbikeStatus = modelContainer.getIntegerValue("bikeStatus");
    if (modelContainerbikeStatus != null) {
      values.put(LastPosition_Table.bikeStatus.getCursorKey(), modelContainerbikeStatus);
    } else {
      values.putNull(LastPosition_Table.bikeStatus.getCursorKey());
    }
    // getInstance wraps the value held under userForeignKeyContainer as a User container, and only
    // its id is written, into userForeignKeyContainer_id. With no user container, or a user
    // without an id, the column becomes NULL.
    com.raizlabs.android.dbflow.structure.container.ModelContainer<com.tallazo.ebm_persistence.entity.User, ?> refuserForeignKeyContainer = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class);
    if(refuserForeignKeyContainer != null) {
      Long refuserForeignKeyContainerid = refuserForeignKeyContainer.getLongValue("id");
      if (refuserForeignKeyContainerid != null) {
        values.put(LastPosition_Table.userForeignKeyContainer_id.getCursorKey(), refuserForeignKeyContainerid);
      } else {
        values.putNull(LastPosition_Table.userForeignKeyContainer_id.getCursorKey());
      }
    } else { values.putNull("`userForeignKeyContainer_id`"); }
  }

  /**
   * Produces the full row: id first, then the eleven other columns from bindToInsertValues, so a
   * column change must be made there to reach both paths.
   */
  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<LastPosition, ?> modelContainer) {
    Long modelContainerid = modelContainer.getLongValue("id");
    if (modelContainerid != null) {
      values.put(LastPosition_Table.id.getCursorKey(), modelContainerid);
    } else {
      values.putNull(LastPosition_Table.id.getCursorKey());
    }
    bindToInsertValues(values, modelContainer);
  }

  /**
   * Binds the eleven non-id columns at positions start+1 to start+11, in the same order
   * getAllColumnProperties lists them after id. With start 0, an insert that omits id gets
   * latitude at 1 and the user id at 11; bindToStatement passes 1, which shifts them to 2 through
   * 12.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement sync,
      ModelContainer<LastPosition, ?> modelContainer, int start) {
    Double modelContainerlatitude = modelContainer.getDoubleValue("latitude");
    if (modelContainerlatitude != null) {
      sync.bindDouble(start + 1, modelContainerlatitude);
    } else {
      sync.bindNull(start + 1);
    }
    Double modelContainerlongitude = modelContainer.getDoubleValue("longitude");
    if (modelContainerlongitude != null) {
      sync.bindDouble(start + 2, modelContainerlongitude);
    } else {
      sync.bindNull(start + 2);
    }
    String modelContaineraddress = modelContainer.getStringValue("address");
    if (modelContaineraddress != null) {
      sync.bindString(start + 3, modelContaineraddress);
    } else {
      sync.bindNull(start + 3);
    }
    Integer modelContainerdistance = modelContainer.getIntegerValue("distance");
    if (modelContainerdistance != null) {
      // Integer values go through bindLong and are widened to long; bikeStatus below is bound the
      // same way.
      sync.bindLong(start + 4, modelContainerdistance);
    } else {
      sync.bindNull(start + 4);
    }
    Long modelContainerinitDateConnection = global_typeConverterDateConverter.getDBValue((java.util.Date)modelContainer.getValue("initDateConnection"));
    if (modelContainerinitDateConnection != null) {
      sync.bindLong(start + 5, modelContainerinitDateConnection);
    } else {
      sync.bindNull(start + 5);
    }
    Long modelContainerendDateConnection = global_typeConverterDateConverter.getDBValue((java.util.Date)modelContainer.getValue("endDateConnection"));
    if (modelContainerendDateConnection != null) {
      sync.bindLong(start + 6, modelContainerendDateConnection);
    } else {
      sync.bindNull(start + 6);
    }
    Float modelContainerbatteryConsumedPercentage = modelContainer.getFloatValue("batteryConsumedPercentage");
    if (modelContainerbatteryConsumedPercentage != null) {
      // bindDouble widens the float, so the bound value is the exact double of the float: 0.1f
      // binds as about 0.10000000149, not 0.1.
      sync.bindDouble(start + 7, modelContainerbatteryConsumedPercentage);
    } else {
      sync.bindNull(start + 7);
    }
    Float modelContainerbatteryPercentageOnDisconnection = modelContainer.getFloatValue("batteryPercentageOnDisconnection");
    if (modelContainerbatteryPercentageOnDisconnection != null) {
      sync.bindDouble(start + 8, modelContainerbatteryPercentageOnDisconnection);
    } else {
      sync.bindNull(start + 8);
    }
    Float modelContainerbatteryConsumed = modelContainer.getFloatValue("batteryConsumed");
    if (modelContainerbatteryConsumed != null) {
      sync.bindDouble(start + 9, modelContainerbatteryConsumed);
    } else {
      sync.bindNull(start + 9);
    }
    Integer modelContainerbikeStatus = modelContainer.getIntegerValue("bikeStatus");
    if (modelContainerbikeStatus != null) {
      sync.bindLong(start + 10, modelContainerbikeStatus);
    } else {
      sync.bindNull(start + 10);
    }
    // Same user-id rule as in bindToInsertValues: position start+11 gets the user's id, or NULL
    // when there is no user container or it has no id.
    com.raizlabs.android.dbflow.structure.container.ModelContainer<com.tallazo.ebm_persistence.entity.User, ?> refuserForeignKeyContainer = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class);
    if(refuserForeignKeyContainer != null) {
      Long refuserForeignKeyContainerid = refuserForeignKeyContainer.getLongValue("id");
      if (refuserForeignKeyContainerid != null) {
        sync.bindLong(start + 11, refuserForeignKeyContainerid);
      } else {
        sync.bindNull(start + 11);
      }
    } else { sync.bindNull(start + 11); }
  }

  /**
   * Binds id at position 1, then passes start 1 so the other columns follow at 2 through 12. The
   * statement's placeholders must follow this order, or values land in the wrong columns.
   */
  @Override
  public final void bindToStatement(DatabaseStatement sync,
      ModelContainer<LastPosition, ?> modelContainer) {
    Long modelContainerid = modelContainer.getLongValue("id");
    if (modelContainerid != null) {
      sync.bindLong(1, modelContainerid);
    } else {
      sync.bindNull(1);
    }
    bindToInsertStatement(sync, modelContainer, 1);
  }

  @Override
  public final boolean exists(ModelContainer<LastPosition, ?> modelContainer,
      DatabaseWrapper wrapper) {
    // The count query runs only when id is null or positive. A non-null id of 0 or below returns
    // false without touching the database. For example, id 7 counts rows where id = 7 and is true
    // if any exist, while id 0 returns false at once.
    return ((modelContainer.getLongValue("id") != null
        && modelContainer.getLongValue("id") > 0)
        || modelContainer.getLongValue("id") == null)
        && new Select(Method.count()).from(LastPosition.class).where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
  }

  /**
   * Identifies a row by id alone. The Long is read from the container as is, so an absent id goes
   * into the condition as null.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(
      ModelContainer<LastPosition, ?> modelContainer) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(LastPosition_Table.id.eq(modelContainer.getLongValue("id")));
    return clause;
  }

  @Override
  public final LastPosition toModel(ModelContainer<LastPosition, ?> modelContainer) {
    // Builds a new LastPosition by copying each container key into the setter of the same name.
    LastPosition model = new LastPosition();
    model.setId(modelContainer.getLongValue("id"));
    model.setLatitude(modelContainer.getDoubleValue("latitude"));
    model.setLongitude(modelContainer.getDoubleValue("longitude"));
    model.setAddress(modelContainer.getStringValue("address"));
    model.setDistance(modelContainer.getIntegerValue("distance"));
    // The Date columns are held in the container as Date and are read back as Date here.
    model.setInitDateConnection((java.util.Date)modelContainer.getValue("initDateConnection"));
    model.setEndDateConnection((java.util.Date)modelContainer.getValue("endDateConnection"));
    model.setBatteryConsumedPercentage(modelContainer.getFloatValue("batteryConsumedPercentage"));
    model.setBatteryPercentageOnDisconnection(modelContainer.getFloatValue("batteryPercentageOnDisconnection"));
    model.setBatteryConsumed(modelContainer.getFloatValue("batteryConsumed"));
    model.setBikeStatus(modelContainer.getIntegerValue("bikeStatus"));
    // The nested user container is wrapped in a new ForeignKeyContainer<User> rather than being
    // turned into a full User. When there is none, the field keeps whatever value the new instance
    // starts with.
    com.raizlabs.android.dbflow.structure.container.ModelContainer<com.tallazo.ebm_persistence.entity.User, ?> refuserForeignKeyContainer = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class);
    if(refuserForeignKeyContainer != null) {
      model.userForeignKeyContainer = new ForeignKeyContainer<User>(refuserForeignKeyContainer);
    }
    return model;
  }

  /**
   * Copies one cursor row into the container by column name. A column missing from the cursor
   * (index -1) or holding SQL NULL gets putDefault instead, so a partial projection never calls a
   * getter with index -1.
   */
  @Override
  public final void loadFromCursor(Cursor cursor,
      ModelContainer<LastPosition, ?> modelContainer) {
    int indexid = cursor.getColumnIndex("id");
    if(indexid != -1 && !cursor.isNull(indexid)) {
      modelContainer.put("id", cursor.getLong(indexid));
    } else {
      modelContainer.putDefault("id");
    }
    int indexlatitude = cursor.getColumnIndex("latitude");
    if(indexlatitude != -1 && !cursor.isNull(indexlatitude)) {
      modelContainer.put("latitude", cursor.getDouble(indexlatitude));
    } else {
      modelContainer.putDefault("latitude");
    }
    int indexlongitude = cursor.getColumnIndex("longitude");
    if(indexlongitude != -1 && !cursor.isNull(indexlongitude)) {
      modelContainer.put("longitude", cursor.getDouble(indexlongitude));
    } else {
      modelContainer.putDefault("longitude");
    }
    int indexaddress = cursor.getColumnIndex("address");
    if(indexaddress != -1 && !cursor.isNull(indexaddress)) {
      modelContainer.put("address", cursor.getString(indexaddress));
    } else {
      modelContainer.putDefault("address");
    }
    int indexdistance = cursor.getColumnIndex("distance");
    if(indexdistance != -1 && !cursor.isNull(indexdistance)) {
      modelContainer.put("distance", cursor.getInt(indexdistance));
    } else {
      modelContainer.putDefault("distance");
    }
    int indexinitDateConnection = cursor.getColumnIndex("initDateConnection");
    if(indexinitDateConnection != -1 && !cursor.isNull(indexinitDateConnection)) {
      // The stored Long is turned back into a Date before it goes into the container. toModel then
      // reads the key as a Date, so both sides must agree on what this key holds.
      modelContainer.put("initDateConnection", global_typeConverterDateConverter.getModelValue(cursor.getLong(indexinitDateConnection)));
      } else {
        modelContainer.putDefault("initDateConnection");
      }
    int indexendDateConnection = cursor.getColumnIndex("endDateConnection");
    if(indexendDateConnection != -1 && !cursor.isNull(indexendDateConnection)) {
      modelContainer.put("endDateConnection", global_typeConverterDateConverter.getModelValue(cursor.getLong(indexendDateConnection)));
      } else {
        modelContainer.putDefault("endDateConnection");
      }
    int indexbatteryConsumedPercentage = cursor.getColumnIndex("batteryConsumedPercentage");
    if(indexbatteryConsumedPercentage != -1 && !cursor.isNull(indexbatteryConsumedPercentage)) {
      // getFloat reads the stored value as a float, so any precision beyond float is dropped on
      // the way in.
      modelContainer.put("batteryConsumedPercentage", cursor.getFloat(indexbatteryConsumedPercentage));
    } else {
      modelContainer.putDefault("batteryConsumedPercentage");
    }
    int indexbatteryPercentageOnDisconnection = cursor.getColumnIndex("batteryPercentageOnDisconnection");
    if(indexbatteryPercentageOnDisconnection != -1 && !cursor.isNull(indexbatteryPercentageOnDisconnection)) {
      modelContainer.put("batteryPercentageOnDisconnection", cursor.getFloat(indexbatteryPercentageOnDisconnection));
    } else {
      modelContainer.putDefault("batteryPercentageOnDisconnection");
    }
    int indexbatteryConsumed = cursor.getColumnIndex("batteryConsumed");
    if(indexbatteryConsumed != -1 && !cursor.isNull(indexbatteryConsumed)) {
      modelContainer.put("batteryConsumed", cursor.getFloat(indexbatteryConsumed));
    } else {
      modelContainer.putDefault("batteryConsumed");
    }
    int indexbikeStatus = cursor.getColumnIndex("bikeStatus");
    if(indexbikeStatus != -1 && !cursor.isNull(indexbikeStatus)) {
      modelContainer.put("bikeStatus", cursor.getInt(indexbikeStatus));
    } else {
      modelContainer.putDefault("bikeStatus");
    }
    // Read from the column userForeignKeyContainer_id but stored under the field key
    // userForeignKeyContainer, as a ForeignKeyContainer holding only the user's id.
    int indexuserForeignKeyContainer_id = cursor.getColumnIndex("userForeignKeyContainer_id");
    if(indexuserForeignKeyContainer_id != -1 && !cursor.isNull(indexuserForeignKeyContainer_id)) {
      ForeignKeyContainer<User> refuserForeignKeyContainer = new ForeignKeyContainer<User>(User.class);
      refuserForeignKeyContainer.put("id", cursor.getLong(indexuserForeignKeyContainer_id));
      modelContainer.put("userForeignKeyContainer", refuserForeignKeyContainer);
    } else {
      modelContainer.putDefault("userForeignKeyContainer");
    }
  }

  /**
   * Builds a reference to a LastPosition that carries only its id, which is the only value
   * getPrimaryConditionClause needs to locate the row.
   */
  @Override
  public final ForeignKeyContainer<LastPosition> toForeignKeyContainer(LastPosition model) {
    ForeignKeyContainer<LastPosition> modelContainer = new ForeignKeyContainer<>(LastPosition.class);
    modelContainer.put(LastPosition_Table.id, model.getId());
    return modelContainer;
  }
}
