/*
 * Maps Location objects to and from rows of the `Location` SQLite table for DBFlow. Fields go into
 * ContentValues or numbered prepared-statement slots, and come back out of a Cursor. The adapter
 * also supplies the table's CREATE statement and an id-based existence check. The insert paths
 * skip `id` and write the other fifteen columns in a fixed order; the full paths put `id` first
 * and then reuse the insert binding shifted by one. That order must stay in step with the column
 * lists in the query strings. Dates pass through one shared DateConverter, and the route link is
 * stored only as the id held in a ForeignKeyContainer.
 */
package com.tallazo.ebm_persistence.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

/**
 * This is generated code. Please do not modify
 * <br/>
 * This is used internally by dbflow to insert, update, load, and delete your model classes.
 * Model classes must have their corresponding adapters referenced inside the associated {@link
 * Database}
 */
public final class Location_Adapter extends ModelAdapter<Location> {
  /**
   * Shared by both binding paths and by loadFromCursor, so Date values are written and read back
   * with the same conversion.
   */
  private final DateConverter dateConverter;
  /**
   * Creates an instance of adapter for {@link Location}
   * @param holder The DB holder
   * @param databaseDefinition
   */
  public Location_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The holder's converter registered for Date is cast to DateConverter here; if it is some
    // other converter type, construction fails with a ClassCastException.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Location> getModelClass() {
    return Location.class;
  }

  @Override
  public final String getTableName() {
    // Backticks quote the name in SQL; the same quoted name appears in every query string below.
    return "`Location`";
  }

  @Override
  public final void updateAutoIncrement(Location model, Number id) {
    // Receives the row id SQLite generated after an insert; longValue() narrows any Number type to
    // the Long the model stores, and a null id would throw here.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(Location model) {
    // Returns the boxed id, which is null until the model has been inserted or loaded.
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Matches the `id INTEGER PRIMARY KEY AUTOINCREMENT` column in getCreationQuery.
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return Location_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Location model) {
    // There are three cases for the route link: no container, a container without an id, or a
    // container with an id. Only the first two write NULL, and only the container's "id" entry is
    // stored; no other Route data is saved in this table.
    if (model.routeForeignKeyContainer != null) {
      if (model.routeForeignKeyContainer.getLongValue("id") != null) {
        values.put(Location_Table.routeForeignKeyContainer_id.getCursorKey(), model.routeForeignKeyContainer.getLongValue("id"));
      } else {
        values.putNull(Location_Table.routeForeignKeyContainer_id.getCursorKey());
      }
    } else {
      values.putNull("`routeForeignKeyContainer_id`");
    }

    if (model.getLatitude() != null) {
      values.put(Location_Table.latitude.getCursorKey(), model.getLatitude());
    } else {
      values.putNull(Location_Table.latitude.getCursorKey());
    }
    if (model.getLongitude() != null) {
      values.put(Location_Table.longitude.getCursorKey(), model.getLongitude());
    } else {
      values.putNull(Location_Table.longitude.getCursorKey());
    }
    // The Date becomes a Long through the converter; a null date, or a null result from the
    // converter, is written as SQL NULL.
    Long refdate = model.getDate() != null ? dateConverter.getDBValue(model.getDate()) : null;
    if (refdate != null) {
      values.put(Location_Table.date.getCursorKey(), refdate);
    } else {
      values.putNull(Location_Table.date.getCursorKey());
    }
    // Every remaining nullable field follows the same pattern: a value is written when present and
    // an explicit NULL otherwise, so the ContentValues always carry all fifteen keys.
    if (model.getAssistance() != null) {
      values.put(Location_Table.assistance.getCursorKey(), model.getAssistance());
    } else {
      values.putNull(Location_Table.assistance.getCursorKey());
    }
    if (model.getSpeed() != null) {
      values.put(Location_Table.speed.getCursorKey(), model.getSpeed());
    } else {
      values.putNull(Location_Table.speed.getCursorKey());
    }
    if (model.getCalories() != null) {
      values.put(Location_Table.calories.getCursorKey(), model.getCalories());
    } else {
      values.putNull(Location_Table.calories.getCursorKey());
    }
    if (model.getHeartRate() != null) {
      values.put(Location_Table.heartRate.getCursorKey(), model.getHeartRate());
    } else {
      values.putNull(Location_Table.heartRate.getCursorKey());
    }
    if (model.getAltitude() != null) {
      values.put(Location_Table.altitude.getCursorKey(), model.getAltitude());
    } else {
      values.putNull(Location_Table.altitude.getCursorKey());
    }
    if (model.getBatteryPercentage() != null) {
      values.put(Location_Table.batteryPercentage.getCursorKey(), model.getBatteryPercentage());
    } else {
      values.putNull(Location_Table.batteryPercentage.getCursorKey());
    }
    if (model.getInstantDistance() != null) {
      values.put(Location_Table.instantDistance.getCursorKey(), model.getInstantDistance());
    } else {
      values.putNull(Location_Table.instantDistance.getCursorKey());
    }
    if (model.getInstantWatts() != null) {
      values.put(Location_Table.instantWatts.getCursorKey(), model.getInstantWatts());
    } else {
      values.putNull(Location_Table.instantWatts.getCursorKey());
    }
    if (model.getSlope() != null) {
      values.put(Location_Table.slope.getCursorKey(), model.getSlope());
    } else {
      values.putNull(Location_Table.slope.getCursorKey());
    }
    if (model.getCadence() != null) {
      values.put(Location_Table.cadence.getCursorKey(), model.getCadence());
    } else {
      values.putNull(Location_Table.cadence.getCursorKey());
    }
    if (model.getBatteryDistance() != null) {
      values.put(Location_Table.batteryDistance.getCursorKey(), model.getBatteryDistance());
    } else {
      values.putNull(Location_Table.batteryDistance.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, Location model) {
    // The id is added ahead of the other columns, so this variant suits writing a row whose id is
    // already known; the insert variant leaves id out so SQLite can assign one.
    if (model.getId() != null) {
      values.put(Location_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(Location_Table.id.getCursorKey());
    }
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Location model, int start) {
    // Slots are offset by start. With start 0 they run 1 to 15, matching the fifteen placeholders
    // of getInsertStatementQuery. With start 1, as bindToStatement passes, they run 2 to 16 after
    // the id in slot 1. For example, latitude goes to 2 + 0 = 2 or 2 + 1 = 3.
    if (model.routeForeignKeyContainer != null) {
      if (model.routeForeignKeyContainer.getLongValue("id") != null) {
        statement.bindLong(1 + start, model.routeForeignKeyContainer.getLongValue("id"));
      } else {
        statement.bindNull(1 + start);
      }
    } else {
      statement.bindNull(1 + start);
    }

    if (model.getLatitude() != null) {
      statement.bindDouble(2 + start, model.getLatitude());
    } else {
      statement.bindNull(2 + start);
    }
    if (model.getLongitude() != null) {
      statement.bindDouble(3 + start, model.getLongitude());
    } else {
      statement.bindNull(3 + start);
    }
    Long refdate = model.getDate() != null ? dateConverter.getDBValue(model.getDate()) : null;
    if (refdate != null) {
      // The converted date is bound as an integer, which fits the INTEGER type of the `date`
      // column.
      statement.bindLong(4 + start, refdate);
    } else {
      statement.bindNull(4 + start);
    }
    if (model.getAssistance() != null) {
      // Integer-typed fields are bound with bindLong and floating-point fields with bindDouble,
      // following the INTEGER and REAL column types in the creation query.
      statement.bindLong(5 + start, model.getAssistance());
    } else {
      statement.bindNull(5 + start);
    }
    if (model.getSpeed() != null) {
      statement.bindDouble(6 + start, model.getSpeed());
    } else {
      statement.bindNull(6 + start);
    }
    if (model.getCalories() != null) {
      statement.bindDouble(7 + start, model.getCalories());
    } else {
      statement.bindNull(7 + start);
    }
    if (model.getHeartRate() != null) {
      statement.bindLong(8 + start, model.getHeartRate());
    } else {
      statement.bindNull(8 + start);
    }
    if (model.getAltitude() != null) {
      statement.bindDouble(9 + start, model.getAltitude());
    } else {
      statement.bindNull(9 + start);
    }
    if (model.getBatteryPercentage() != null) {
      statement.bindDouble(10 + start, model.getBatteryPercentage());
    } else {
      statement.bindNull(10 + start);
    }
    if (model.getInstantDistance() != null) {
      statement.bindLong(11 + start, model.getInstantDistance());
    } else {
      statement.bindNull(11 + start);
    }
    if (model.getInstantWatts() != null) {
      statement.bindDouble(12 + start, model.getInstantWatts());
    } else {
      statement.bindNull(12 + start);
    }
    if (model.getSlope() != null) {
      statement.bindDouble(13 + start, model.getSlope());
    } else {
      statement.bindNull(13 + start);
    }
    if (model.getCadence() != null) {
      statement.bindLong(14 + start, model.getCadence());
    } else {
      statement.bindNull(14 + start);
    }
    if (model.getBatteryDistance() != null) {
      statement.bindLong(15 + start, model.getBatteryDistance());
    } else {
      statement.bindNull(15 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Location model) {
    if (model.getId() != null) {
      // Slot 1 is reserved for id, which is why the remaining columns are bound with an offset of
      // 1.
      statement.bindLong(1, model.getId());
    } else {
      statement.bindNull(1);
    }
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The id column and its placeholder are left out so that the AUTOINCREMENT primary key assigns
    // the id; there are fifteen columns and fifteen `?`.
    return "INSERT INTO `Location`(`routeForeignKeyContainer_id`,`latitude`,`longitude`,`date`,`assistance`,`speed`,`calories`,`heartRate`,`altitude`,`batteryPercentage`,`instantDistance`,`instantWatts`,`slope`,`cadence`,`batteryDistance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // This query has the same column order with id in front, giving sixteen placeholders that line
    // up with bindToStatement.
    return "INSERT INTO `Location`(`id`,`routeForeignKeyContainer_id`,`latitude`,`longitude`,`date`,`assistance`,`speed`,`calories`,`heartRate`,`altitude`,`batteryPercentage`,`instantDistance`,`instantWatts`,`slope`,`cadence`,`batteryDistance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The Route table name is looked up through FlowManager when the query is built. With SQLite
    // foreign-key enforcement on, deleting or re-keying a Route row deletes or updates its
    // Location rows too.
    return "CREATE TABLE IF NOT EXISTS `Location`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`routeForeignKeyContainer_id` INTEGER,`latitude` REAL,`longitude` REAL,`date` INTEGER,`assistance` INTEGER,`speed` REAL,`calories` REAL,`heartRate` INTEGER,`altitude` REAL,`batteryPercentage` REAL,`instantDistance` INTEGER,`instantWatts` REAL,`slope` REAL,`cadence` INTEGER,`batteryDistance` INTEGER, FOREIGN KEY(`routeForeignKeyContainer_id`) REFERENCES " + FlowManager.getTableName(Route.class) + "(`id`) ON UPDATE CASCADE ON DELETE CASCADE);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Location model) {
    // getColumnIndex returns -1 when the cursor lacks the column. In that case, just as for a SQL
    // NULL, the field is set to null, so loading from a narrower projection clears fields that are
    // not selected.
    int indexid = cursor.getColumnIndex("id");
    if(indexid != -1 && !cursor.isNull(indexid)) {
      model.setId(cursor.getLong(indexid));
    } else {
      model.setId(null);
    }
    // Unlike the other columns, an absent or NULL route id leaves any existing container on the
    // model untouched instead of clearing it.
    int indexrouteForeignKeyContainer_id = cursor.getColumnIndex("routeForeignKeyContainer_id");
    if(indexrouteForeignKeyContainer_id != -1 && !cursor.isNull(indexrouteForeignKeyContainer_id)) {
      // A fresh container holding only the Route's id is built, matching what the binding methods
      // write.
      ForeignKeyContainer<Route> refrouteForeignKeyContainer = new ForeignKeyContainer<>(Route.class);
      refrouteForeignKeyContainer.put("id", cursor.getLong(indexrouteForeignKeyContainer_id));
      model.routeForeignKeyContainer = refrouteForeignKeyContainer;
    }

    int indexlatitude = cursor.getColumnIndex("latitude");
    if(indexlatitude != -1 && !cursor.isNull(indexlatitude)) {
      model.setLatitude(cursor.getDouble(indexlatitude));
    } else {
      model.setLatitude(null);
    }
    int indexlongitude = cursor.getColumnIndex("longitude");
    if(indexlongitude != -1 && !cursor.isNull(indexlongitude)) {
      model.setLongitude(cursor.getDouble(indexlongitude));
    } else {
      model.setLongitude(null);
    }
    int indexdate = cursor.getColumnIndex("date");
    if(indexdate != -1 && !cursor.isNull(indexdate)) {
      // The stored Long is turned back into a Date with the same converter that produced it on
      // write.
      model.setDate(dateConverter.getModelValue(cursor.getLong(indexdate)));
    } else {
      model.setDate(null);
    }
    int indexassistance = cursor.getColumnIndex("assistance");
    if(indexassistance != -1 && !cursor.isNull(indexassistance)) {
      // Integer columns are read back with getInt.
      model.setAssistance(cursor.getInt(indexassistance));
    } else {
      model.setAssistance(null);
    }
    int indexspeed = cursor.getColumnIndex("speed");
    // Speed, like the other REAL columns read through getFloat, comes back as a float even though
    // it was bound with bindDouble.
    if(indexspeed != -1 && !cursor.isNull(indexspeed)) {
      model.setSpeed(cursor.getFloat(indexspeed));
    } else {
      model.setSpeed(null);
    }
    int indexcalories = cursor.getColumnIndex("calories");
    if(indexcalories != -1 && !cursor.isNull(indexcalories)) {
      model.setCalories(cursor.getFloat(indexcalories));
    } else {
      model.setCalories(null);
    }
    int indexheartRate = cursor.getColumnIndex("heartRate");
    if(indexheartRate != -1 && !cursor.isNull(indexheartRate)) {
      model.setHeartRate(cursor.getInt(indexheartRate));
    } else {
      model.setHeartRate(null);
    }
    int indexaltitude = cursor.getColumnIndex("altitude");
    if(indexaltitude != -1 && !cursor.isNull(indexaltitude)) {
      model.setAltitude(cursor.getFloat(indexaltitude));
    } else {
      model.setAltitude(null);
    }
    int indexbatteryPercentage = cursor.getColumnIndex("batteryPercentage");
    if(indexbatteryPercentage != -1 && !cursor.isNull(indexbatteryPercentage)) {
      model.setBatteryPercentage(cursor.getFloat(indexbatteryPercentage));
    } else {
      model.setBatteryPercentage(null);
    }
    int indexinstantDistance = cursor.getColumnIndex("instantDistance");
    if(indexinstantDistance != -1 && !cursor.isNull(indexinstantDistance)) {
      model.setInstantDistance(cursor.getInt(indexinstantDistance));
    } else {
      model.setInstantDistance(null);
    }
    int indexinstantWatts = cursor.getColumnIndex("instantWatts");
    if(indexinstantWatts != -1 && !cursor.isNull(indexinstantWatts)) {
      model.setInstantWatts(cursor.getFloat(indexinstantWatts));
    } else {
      model.setInstantWatts(null);
    }
    int indexslope = cursor.getColumnIndex("slope");
    if(indexslope != -1 && !cursor.isNull(indexslope)) {
      model.setSlope(cursor.getFloat(indexslope));
    } else {
      model.setSlope(null);
    }
    int indexcadence = cursor.getColumnIndex("cadence");
    if(indexcadence != -1 && !cursor.isNull(indexcadence)) {
      model.setCadence(cursor.getInt(indexcadence));
    } else {
      model.setCadence(null);
    }
    int indexbatteryDistance = cursor.getColumnIndex("batteryDistance");
    if(indexbatteryDistance != -1 && !cursor.isNull(indexbatteryDistance)) {
      model.setBatteryDistance(cursor.getInt(indexbatteryDistance));
    } else {
      model.setBatteryDistance(null);
    }
  }

  @Override
  public final boolean exists(Location model, DatabaseWrapper wrapper) {
    // The id guard passes when the id is null or positive. An id of 0 or less returns false at
    // once without querying. With id 5, a COUNT query filtered by getPrimaryConditionClause runs,
    // and the result is true only if the count is above zero.
    return ((model.getId() != null && model.getId() > 0) || model.getId() == null) && new Select(Method.count()).from(Location.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(Location model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The row is identified by id alone, so this clause drives the existence check and any update
    // or delete that uses the primary condition.
    clause.and(Location_Table.id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Location newInstance() {
    // Supplies the blank instance that loadFromCursor fills when rows are read.
    return new Location();
  }

  @Override
  public final BaseProperty getProperty(String columnName) {
    // Resolves a column name to its property through the generated table class.
    return Location_Table.getProperty(columnName);
  }
}
