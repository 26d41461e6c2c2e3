/*
 * Maps LastPosition objects to and from the `LastPosition` SQLite table for DBFlow. Writes go
 * through bindToInsertValues or bindToInsertStatement, which fill the eleven non-id columns in a
 * fixed order. bindToContentValues and bindToStatement put the id first and then reuse those
 * methods. Reads go through loadFromCursor, which fills a model column by column. Dates pass
 * through the one DateConverter fetched in the constructor and are stored as integers, and the
 * user link is kept as a bare user id in `userForeignKeyContainer_id`; rows are found by id alone.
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

public final class LastPosition_Adapter extends ModelAdapter<LastPosition> {
  /**
   * Shared by every bind and load method: getDBValue turns a Date into the Long stored in the
   * INTEGER date columns, and getModelValue turns that Long back into a Date.
   */
  private final DateConverter global_typeConverterDateConverter;

  public LastPosition_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The converter the holder has registered for Date is cast here, so a converter of another
    // type makes construction fail with a ClassCastException rather than the first save.
    global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<LastPosition> getModelClass() {
    return LastPosition.class;
  }

  @Override
  public final String getTableName() {
    return "`LastPosition`";
  }

  @Override
  public final void updateAutoIncrement(LastPosition model, Number id) {
    // Writes the row id the database generated after an insert back into the model; id must not be
    // null, since longValue is called on it directly.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(LastPosition model) {
    // May be null for a model that has not been inserted yet.
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return LastPosition_Table.getAllColumnProperties();
  }

  /**
   * The id column is left out so SQLite assigns it through AUTOINCREMENT. Each of the eleven
   * columns gets either a value or an explicit putNull, so a null field is written as SQL NULL
   * rather than being skipped.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, LastPosition model) {
    // Dates are converted into these locals first; the converter is called only for a non-null
    // Date, and a null result from it is written as NULL as well.
    Long refinitDateConnection = null;
    Long refendDateConnection = null;
    if (model.getLatitude() != null) {
      values.put(LastPosition_Table.latitude.getCursorKey(), model.getLatitude());
    } else {
      values.putNull(LastPosition_Table.latitude.getCursorKey());
    }
    if (model.getLongitude() != null) {
      values.put(LastPosition_Table.longitude.getCursorKey(), model.getLongitude());
    } else {
      values.putNull(LastPosition_Table.longitude.getCursorKey());
    }
    if (model.getAddress() != null) {
      values.put(LastPosition_Table.address.getCursorKey(), model.getAddress());
    } else {
      values.putNull(LastPosition_Table.address.getCursorKey());
    }
    if (model.getDistance() != null) {
      values.put(LastPosition_Table.distance.getCursorKey(), model.getDistance());
    } else {
      values.putNull(LastPosition_Table.distance.getCursorKey());
    }
    if (model.getInitDateConnection() != null) {
      refinitDateConnection = global_typeConverterDateConverter.getDBValue(model.getInitDateConnection());
    }
    if (refinitDateConnection != null) {
      values.put(LastPosition_Table.initDateConnection.getCursorKey(), refinitDateConnection);
    } else {
      values.putNull(LastPosition_Table.initDateConnection.getCursorKey());
    }
    if (model.getEndDateConnection() != null) {
      refendDateConnection = global_typeConverterDateConverter.getDBValue(model.getEndDateConnection());
    }
    if (refendDateConnection != null) {
      values.put(LastPosition_Table.endDateConnection.getCursorKey(), refendDateConnection);
    } else {
      values.putNull(LastPosition_Table.endDateConnection.getCursorKey());
    }
    if (model.getBatteryConsumedPercentage() != null) {
      values.put(LastPosition_Table.batteryConsumedPercentage.getCursorKey(), model.getBatteryConsumedPercentage());
    } else {
      values.putNull(LastPosition_Table.batteryConsumedPercentage.getCursorKey());
    }
    if (model.getBatteryPercentageOnDisconnection() != null) {
      values.put(LastPosition_Table.batteryPercentageOnDisconnection.getCursorKey(), model.getBatteryPercentageOnDisconnection());
    } else {
      values.putNull(LastPosition_Table.batteryPercentageOnDisconnection.getCursorKey());
    }
    if (model.getBatteryConsumed() != null) {
      values.put(LastPosition_Table.batteryConsumed.getCursorKey(), model.getBatteryConsumed());
    } else {
      values.putNull(LastPosition_Table.batteryConsumed.getCursorKey());
    }
    if (model.getBikeStatus() != null) {
      values.put(LastPosition_Table.bikeStatus.getCursorKey(), model.getBikeStatus());
    } else {
      values.putNull(LastPosition_Table.bikeStatus.getCursorKey());
    }
    // Only the id held in the container is stored. A container with an id writes that id, while a
    // container without one, or no container at all, writes NULL; no User row is saved here.
    if (model.userForeignKeyContainer != null) {
      if (model.userForeignKeyContainer.getLongValue("id") != null) {
        values.put(LastPosition_Table.userForeignKeyContainer_id.getCursorKey(), model.userForeignKeyContainer.getLongValue("id"));
      } else {
        values.putNull(LastPosition_Table.userForeignKeyContainer_id.getCursorKey());
      }
    } else {
      values.putNull("`userForeignKeyContainer_id`");
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, LastPosition model) {
    // Adds the id before delegating, giving all twelve columns; this is the form that carries an
    // existing id, whereas bindToInsertValues leaves it to the database.
    if (model.getId() != null) {
      values.put(LastPosition_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(LastPosition_Table.id.getCursorKey());
    }
    bindToInsertValues(values, model);
  }

  /**
   * Binds the eleven non-id columns to positions start+1 through start+11, in the column order of
   * getInsertStatementQuery. With start 0, latitude goes to 1 and the user id to 11.
   * bindToStatement binds id to 1 and passes start 1, so latitude lands on 2 and the user id on
   * 12, matching getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LastPosition model,
      int start) {
    Long refinitDateConnection = null;
    Long refendDateConnection = null;
    if (model.getLatitude() != null) {
      statement.bindDouble(start + 1, model.getLatitude());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getLongitude() != null) {
      statement.bindDouble(start + 2, model.getLongitude());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getAddress() != null) {
      statement.bindString(start + 3, model.getAddress());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getDistance() != null) {
      statement.bindLong(start + 4, model.getDistance());
    } else {
      statement.bindNull(start + 4);
    }
    if (model.getInitDateConnection() != null) {
      refinitDateConnection = global_typeConverterDateConverter.getDBValue(model.getInitDateConnection());
    }
    if (refinitDateConnection != null) {
      statement.bindLong(start + 5, refinitDateConnection);
    } else {
      statement.bindNull(start + 5);
    }
    if (model.getEndDateConnection() != null) {
      refendDateConnection = global_typeConverterDateConverter.getDBValue(model.getEndDateConnection());
    }
    if (refendDateConnection != null) {
      statement.bindLong(start + 6, refendDateConnection);
    } else {
      statement.bindNull(start + 6);
    }
    if (model.getBatteryConsumedPercentage() != null) {
      // Float fields are bound through bindDouble and Integer fields through bindLong, matching
      // the REAL and INTEGER column types in getCreationQuery.
      statement.bindDouble(start + 7, model.getBatteryConsumedPercentage());
    } else {
      statement.bindNull(start + 7);
    }
    if (model.getBatteryPercentageOnDisconnection() != null) {
      statement.bindDouble(start + 8, model.getBatteryPercentageOnDisconnection());
    } else {
      statement.bindNull(start + 8);
    }
    if (model.getBatteryConsumed() != null) {
      statement.bindDouble(start + 9, model.getBatteryConsumed());
    } else {
      statement.bindNull(start + 9);
    }
    if (model.getBikeStatus() != null) {
      statement.bindLong(start + 10, model.getBikeStatus());
    } else {
      statement.bindNull(start + 10);
    }
    if (model.userForeignKeyContainer != null) {
      if (model.userForeignKeyContainer.getLongValue("id") != null) {
        statement.bindLong(start + 11, model.userForeignKeyContainer.getLongValue("id"));
      } else {
        statement.bindNull(start + 11);
      }
    } else {
      statement.bindNull(start + 11);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, LastPosition model) {
    if (model.getId() != null) {
      statement.bindLong(1, model.getId());
    } else {
      statement.bindNull(1);
    }
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The column order here must match the start+n offsets in bindToInsertStatement. Adding or
    // moving a column means changing both insert queries, both bind methods, getCreationQuery and
    // loadFromCursor together.
    return "INSERT INTO `LastPosition`(`latitude`,`longitude`,`address`,`distance`,`initDateConnection`,`endDateConnection`,`batteryConsumedPercentage`,`batteryPercentageOnDisconnection`,`batteryConsumed`,`bikeStatus`,`userForeignKeyContainer_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LastPosition`(`id`,`latitude`,`longitude`,`address`,`distance`,`initDateConnection`,`endDateConnection`,`batteryConsumedPercentage`,`batteryPercentageOnDisconnection`,`batteryConsumed`,`bikeStatus`,`userForeignKeyContainer_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Dates are INTEGER columns because they hold the converter's Long values. The user table name
    // is taken from FlowManager when this runs. ON DELETE CASCADE removes a user's LastPosition
    // rows when that user row is deleted, provided SQLite foreign key enforcement is on.
    return "CREATE TABLE IF NOT EXISTS `LastPosition`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`latitude` REAL,`longitude` REAL,`address` TEXT,`distance` INTEGER,`initDateConnection` INTEGER,`endDateConnection` INTEGER,`batteryConsumedPercentage` REAL,`batteryPercentageOnDisconnection` REAL,`batteryConsumed` REAL,`bikeStatus` INTEGER,`userForeignKeyContainer_id` INTEGER, FOREIGN KEY(`userForeignKeyContainer_id`) REFERENCES "
        + FlowManager.getTableName(User.class) + "(`id`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, LastPosition model) {
    // Each column is found by name, so a cursor with a partial projection still loads. A column
    // that is missing (index -1) or holds SQL NULL sets the field to null; for a cursor holding
    // only id and latitude, longitude through bikeStatus come back null.
    int indexid = cursor.getColumnIndex("id");
    if (indexid != -1 && !cursor.isNull(indexid)) {
      model.setId(cursor.getLong(indexid));
    } else {
      model.setId(null);
    }
    int indexlatitude = cursor.getColumnIndex("latitude");
    if (indexlatitude != -1 && !cursor.isNull(indexlatitude)) {
      model.setLatitude(cursor.getDouble(indexlatitude));
    } else {
      model.setLatitude(null);
    }
    int indexlongitude = cursor.getColumnIndex("longitude");
    if (indexlongitude != -1 && !cursor.isNull(indexlongitude)) {
      model.setLongitude(cursor.getDouble(indexlongitude));
    } else {
      model.setLongitude(null);
    }
    int indexaddress = cursor.getColumnIndex("address");
    if (indexaddress != -1 && !cursor.isNull(indexaddress)) {
      model.setAddress(cursor.getString(indexaddress));
    } else {
      model.setAddress(null);
    }
    int indexdistance = cursor.getColumnIndex("distance");
    if (indexdistance != -1 && !cursor.isNull(indexdistance)) {
      model.setDistance(cursor.getInt(indexdistance));
    } else {
      model.setDistance(null);
    }
    int indexinitDateConnection = cursor.getColumnIndex("initDateConnection");
    if (indexinitDateConnection != -1 && !cursor.isNull(indexinitDateConnection)) {
      model.setInitDateConnection(global_typeConverterDateConverter.getModelValue(cursor.getLong(indexinitDateConnection)));
    } else {
      model.setInitDateConnection(null);
    }
    int indexendDateConnection = cursor.getColumnIndex("endDateConnection");
    if (indexendDateConnection != -1 && !cursor.isNull(indexendDateConnection)) {
      model.setEndDateConnection(global_typeConverterDateConverter.getModelValue(cursor.getLong(indexendDateConnection)));
    } else {
      model.setEndDateConnection(null);
    }
    int indexbatteryConsumedPercentage = cursor.getColumnIndex("batteryConsumedPercentage");
    if (indexbatteryConsumedPercentage != -1 && !cursor.isNull(indexbatteryConsumedPercentage)) {
      model.setBatteryConsumedPercentage(cursor.getFloat(indexbatteryConsumedPercentage));
    } else {
      model.setBatteryConsumedPercentage(null);
    }
    int indexbatteryPercentageOnDisconnection = cursor.getColumnIndex("batteryPercentageOnDisconnection");
    if (indexbatteryPercentageOnDisconnection != -1 && !cursor.isNull(indexbatteryPercentageOnDisconnection)) {
      model.setBatteryPercentageOnDisconnection(cursor.getFloat(indexbatteryPercentageOnDisconnection));
    } else {
      model.setBatteryPercentageOnDisconnection(null);
    }
    int indexbatteryConsumed = cursor.getColumnIndex("batteryConsumed");
    if (indexbatteryConsumed != -1 && !cursor.isNull(indexbatteryConsumed)) {
      model.setBatteryConsumed(cursor.getFloat(indexbatteryConsumed));
    } else {
      model.setBatteryConsumed(null);
    }
    int indexbikeStatus = cursor.getColumnIndex("bikeStatus");
    if (indexbikeStatus != -1 && !cursor.isNull(indexbikeStatus)) {
      model.setBikeStatus(cursor.getInt(indexbikeStatus));
    } else {
      model.setBikeStatus(null);
    }
    // Unlike the other columns, a missing or NULL user id leaves userForeignKeyContainer as it was
    // instead of setting it to null, so a reused model keeps its earlier link. Otherwise a new
    // container holding only the id replaces it, and the User itself is not loaded.
    int indexuserForeignKeyContainer_id = cursor.getColumnIndex("userForeignKeyContainer_id");
    if (indexuserForeignKeyContainer_id != -1 && !cursor.isNull(indexuserForeignKeyContainer_id)) {
      ForeignKeyContainer<User> refuserForeignKeyContainer = new ForeignKeyContainer<User>(User.class);
      refuserForeignKeyContainer.put("id", cursor.getLong(indexuserForeignKeyContainer_id));
      model.userForeignKeyContainer = refuserForeignKeyContainer;
    }
  }

  @Override
  public final boolean exists(LastPosition model, DatabaseWrapper wrapper) {
    // The id test is false only for an id of zero or below, which returns false without running a
    // query. A null or positive id runs a COUNT over the rows matching getPrimaryConditionClause.
    // For example, id 0 gives false at once, while id 7 gives true only if a row with id 7 is
    // present.
    return ((model.getId() != null && model.getId() > 0) || (model.getId() == null)) && new Select(Method.count()).from(LastPosition.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(LastPosition model) {
    // Rows are identified by id alone, the table's only primary key column.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(LastPosition_Table.id.eq(model.getId()));
    return clause;
  }

  @Override
  public final LastPosition newInstance() {
    // Supplies the blank model that a load then fills through loadFromCursor.
    return new LastPosition();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Name lookup is delegated to LastPosition_Table, the same source getAllColumnProperties uses.
    return LastPosition_Table.getProperty(name);
  }
}
