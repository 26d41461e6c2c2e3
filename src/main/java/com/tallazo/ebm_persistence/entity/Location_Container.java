/*
 * Moves Location rows between the database and a ModelContainer, a value holder keyed by field
 * name, so a row can be read and written without a Location object. loadFromCursor fills a
 * container from a Cursor row, toModel turns a container into a Location, and the bind methods
 * copy container values into ContentValues or a compiled statement. The insert variants leave out
 * id, and the full variants write id first and then delegate to them. The route link travels as
 * the Route id alone, and the one shared dateConverter turns dates into stored Long values and
 * back.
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

/**
 * Keys used with the container ("latitude", "routeForeignKeyContainer", and so on) are field
 * names, while the Location_Table properties carry the column names, which differ only for the
 * route link ("routeForeignKeyContainer_id").
 */
public final class Location_Container extends ModelContainerAdapter<Location> {

  /**
   * Fetched once in the constructor and used on both paths: getDBValue when binding, getModelValue
   * when reading a cursor.
   */
  private final DateConverter dateConverter;

  public Location_Container(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // columnMap records the Java type expected under each container key; the route entry is typed
    // as a ForeignKeyContainer rather than a plain id.
    columnMap.put("id", Long.class);
    columnMap.put("routeForeignKeyContainer", ForeignKeyContainer.class);
    columnMap.put("latitude", Double.class);
    columnMap.put("longitude", Double.class);
    columnMap.put("date", Date.class);
    columnMap.put("assistance", Integer.class);
    columnMap.put("speed", Float.class);
    columnMap.put("calories", Float.class);
    columnMap.put("heartRate", Integer.class);
    columnMap.put("altitude", Float.class);
    columnMap.put("batteryPercentage", Float.class);
    columnMap.put("instantDistance", Integer.class);
    columnMap.put("instantWatts", Float.class);
    columnMap.put("slope", Float.class);
    columnMap.put("cadence", Integer.class);
    columnMap.put("batteryDistance", Integer.class);
    // The holder returns a general converter for Date, and the cast assumes it is a DateConverter,
    // since the code needs its Long-based getDBValue and getModelValue.
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Location> getModelClass() {
    return Location.class;
  }

  @Override
  public final String getTableName() {
    return "`Location`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ModelContainer<Location, ?> model) {
    ModelContainer<Route, ?> routeForeignKeyContainer;
    // getInstance wraps the stored route value as a Route container so its "id" can be read. Two
    // cases write NULL: no route at all, or a route without an id.
    routeForeignKeyContainer = model.getInstance(model.getValue("routeForeignKeyContainer"),Route.class);
    if(routeForeignKeyContainer != null) {
      Long routeForeignKeyContainer_idValue = routeForeignKeyContainer.getLongValue("id");
      if(routeForeignKeyContainer_idValue != null) {
        values.put(Location_Table.routeForeignKeyContainer_id.getCursorKey(), routeForeignKeyContainer_idValue);
      } else  {
        values.putNull(Location_Table.routeForeignKeyContainer_id.getCursorKey());
      }
    } else {
      values.putNull("`routeForeignKeyContainer_id`");
    }

    Double latitudeValue = model.getDoubleValue("latitude");
    if(latitudeValue != null) {
      values.put(Location_Table.latitude.getCursorKey(), latitudeValue);
    } else  {
      values.putNull(Location_Table.latitude.getCursorKey());
    }

    Double longitudeValue = model.getDoubleValue("longitude");
    if(longitudeValue != null) {
      values.put(Location_Table.longitude.getCursorKey(), longitudeValue);
    } else  {
      values.putNull(Location_Table.longitude.getCursorKey());
    }

    // The Date is cast from the container and converted to its stored Long; a null result from the
    // converter writes NULL.
    Long dateValue = dateConverter.getDBValue((Date) model.getValue("date"));
    if(dateValue != null) {
      values.put(Location_Table.date.getCursorKey(), dateValue);
    } else  {
      values.putNull(Location_Table.date.getCursorKey());
    }

    Integer assistanceValue = model.getIntegerValue("assistance");
    if(assistanceValue != null) {
      values.put(Location_Table.assistance.getCursorKey(), assistanceValue);
    } else  {
      values.putNull(Location_Table.assistance.getCursorKey());
    }

    Float speedValue = model.getFloatValue("speed");
    if(speedValue != null) {
      values.put(Location_Table.speed.getCursorKey(), speedValue);
    } else  {
      values.putNull(Location_Table.speed.getCursorKey());
    }

    Float caloriesValue = model.getFloatValue("calories");
    if(caloriesValue != null) {
      values.put(Location_Table.calories.getCursorKey(), caloriesValue);
    } else  {
      values.putNull(Location_Table.calories.getCursorKey());
    }

    Integer heartRateValue = model.getIntegerValue("heartRate");
    if(heartRateValue != null) {
      values.put(Location_Table.heartRate.getCursorKey(), heartRateValue);
    } else  {
      values.putNull(Location_Table.heartRate.getCursorKey());
    }

    Float altitudeValue = model.getFloatValue("altitude");
    if(altitudeValue != null) {
      values.put(Location_Table.altitude.getCursorKey(), altitudeValue);
    } else  {
      values.putNull(Location_Table.altitude.getCursorKey());
    }

    Float batteryPercentageValue = model.getFloatValue("batteryPercentage");
    if(batteryPercentageValue != null) {
      values.put(Location_Table.batteryPercentage.getCursorKey(), batteryPercentageValue);
    } else  {
      values.putNull(Location_Table.batteryPercentage.getCursorKey());
    }

    Integer instantDistanceValue = model.getIntegerValue("instantDistance");
    if(instantDistanceValue != null) {
      values.put(Location_Table.instantDistance.getCursorKey(), instantDistanceValue);
    } else  {
      values.putNull(Location_Table.instantDistance.getCursorKey());
    }

    Float instantWattsValue = model.getFloatValue("instantWatts");
    if(instantWattsValue != null) {
      values.put(Location_Table.instantWatts.getCursorKey(), instantWattsValue);
    } else  {
      values.putNull(Location_Table.instantWatts.getCursorKey());
    }

    Float slopeValue = model.getFloatValue("slope");
    if(slopeValue != null) {
      values.put(Location_Table.slope.getCursorKey(), slopeValue);
    } else  {
      values.putNull(Location_Table.slope.getCursorKey());
    }

    Integer cadenceValue = model.getIntegerValue("cadence");
    if(cadenceValue != null) {
      values.put(Location_Table.cadence.getCursorKey(), cadenceValue);
    } else  {
      values.putNull(Location_Table.cadence.getCursorKey());
    }

    Integer batteryDistanceValue = model.getIntegerValue("batteryDistance");
    if(batteryDistanceValue != null) {
      values.put(Location_Table.batteryDistance.getCursorKey(), batteryDistanceValue);
    } else  {
      values.putNull(Location_Table.batteryDistance.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<Location, ?> model) {
    Long idValue = model.getLongValue("id");
    if(idValue != null) {
      values.put(Location_Table.id.getCursorKey(), idValue);
    } else  {
      values.putNull(Location_Table.id.getCursorKey());
    }

    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      ModelContainer<Location, ?> model, int start) {
    ModelContainer<Route, ?> routeForeignKeyContainer;
    routeForeignKeyContainer = model.getInstance(model.getValue("routeForeignKeyContainer"),Route.class);
    if(routeForeignKeyContainer != null) {
      Long routeForeignKeyContainer_idValue = routeForeignKeyContainer.getLongValue("id");
      if(routeForeignKeyContainer_idValue != null) {
        // Integer columns are bound with bindLong and Float columns with bindDouble, because the
        // statement binds only long, double and null values.
        sqLiteStatement.bindLong(1 + start, routeForeignKeyContainer_idValue);
      } else  {
        sqLiteStatement.bindNull(1 + start);
      }
    } else {
      sqLiteStatement.bindNull(1 + start);
    }

    Double latitudeValue = model.getDoubleValue("latitude");
    if(latitudeValue != null) {
      sqLiteStatement.bindDouble(2 + start, latitudeValue);
    } else  {
      sqLiteStatement.bindNull(2 + start);
    }

    Double longitudeValue = model.getDoubleValue("longitude");
    if(longitudeValue != null) {
      sqLiteStatement.bindDouble(3 + start, longitudeValue);
    } else  {
      sqLiteStatement.bindNull(3 + start);
    }

    Long dateValue = dateConverter.getDBValue((Date) model.getValue("date"));
    if(dateValue != null) {
      sqLiteStatement.bindLong(4 + start, dateValue);
    } else  {
      sqLiteStatement.bindNull(4 + start);
    }

    Integer assistanceValue = model.getIntegerValue("assistance");
    if(assistanceValue != null) {
      sqLiteStatement.bindLong(5 + start, assistanceValue);
    } else  {
      sqLiteStatement.bindNull(5 + start);
    }

    Float speedValue = model.getFloatValue("speed");
    if(speedValue != null) {
      sqLiteStatement.bindDouble(6 + start, speedValue);
    } else  {
      sqLiteStatement.bindNull(6 + start);
    }

    Float caloriesValue = model.getFloatValue("calories");
    if(caloriesValue != null) {
      sqLiteStatement.bindDouble(7 + start, caloriesValue);
    } else  {
      sqLiteStatement.bindNull(7 + start);
    }

    Integer heartRateValue = model.getIntegerValue("heartRate");
    if(heartRateValue != null) {
      sqLiteStatement.bindLong(8 + start, heartRateValue);
    } else  {
      sqLiteStatement.bindNull(8 + start);
    }

    Float altitudeValue = model.getFloatValue("altitude");
    if(altitudeValue != null) {
      sqLiteStatement.bindDouble(9 + start, altitudeValue);
    } else  {
      sqLiteStatement.bindNull(9 + start);
    }

    Float batteryPercentageValue = model.getFloatValue("batteryPercentage");
    if(batteryPercentageValue != null) {
      sqLiteStatement.bindDouble(10 + start, batteryPercentageValue);
    } else  {
      sqLiteStatement.bindNull(10 + start);
    }

    Integer instantDistanceValue = model.getIntegerValue("instantDistance");
    if(instantDistanceValue != null) {
      sqLiteStatement.bindLong(11 + start, instantDistanceValue);
    } else  {
      sqLiteStatement.bindNull(11 + start);
    }

    Float instantWattsValue = model.getFloatValue("instantWatts");
    if(instantWattsValue != null) {
      sqLiteStatement.bindDouble(12 + start, instantWattsValue);
    } else  {
      sqLiteStatement.bindNull(12 + start);
    }

    Float slopeValue = model.getFloatValue("slope");
    if(slopeValue != null) {
      sqLiteStatement.bindDouble(13 + start, slopeValue);
    } else  {
      sqLiteStatement.bindNull(13 + start);
    }

    Integer cadenceValue = model.getIntegerValue("cadence");
    if(cadenceValue != null) {
      sqLiteStatement.bindLong(14 + start, cadenceValue);
    } else  {
      sqLiteStatement.bindNull(14 + start);
    }

    Integer batteryDistanceValue = model.getIntegerValue("batteryDistance");
    if(batteryDistanceValue != null) {
      sqLiteStatement.bindLong(15 + start, batteryDistanceValue);
    } else  {
      sqLiteStatement.bindNull(15 + start);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement,
      ModelContainer<Location, ?> model) {
    Long idValue = model.getLongValue("id");
    if(idValue != null) {
      sqLiteStatement.bindLong(1, idValue);
    } else  {
      sqLiteStatement.bindNull(1);
    }

    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final boolean exists(ModelContainer<Location, ?> model, DatabaseWrapper wrapper) {
    // The count query is skipped, returning false, only when an id is present and not positive. An
    // id of 0 or -5 yields false without touching the database, while 7 or a missing id runs a
    // COUNT filtered by getPrimaryConditionClause and returns true when it finds a row.
    return ((model.getLongValue("id") != null && model.getLongValue("id") > 0) || model.getLongValue("id") == null) && new Select(Method.count()).from(Location.class).where(getPrimaryConditionClause(model))
    .count(wrapper) > 0
; }

  @Override
  public final ConditionGroup getPrimaryConditionClause(
      ModelContainer<Location, ?> model) {
    // Matches on id alone, so exists and any caller using this clause identify a row by its id.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(Location_Table.id.eq(model.getLongValue("id")));
    return clause;
  }

  @Override
  public final Location toModel(ModelContainer<Location, ?> container) {
    // Copies each container value into a new Location through its setters, so missing keys pass
    // through as whatever the container's getters return for them.
    Location model = new Location();
    model.setId(container.getLongValue("id"));
    ModelContainer<Route, ?> routeForeignKeyContainerContainer = container.getInstance(container.getValue("routeForeignKeyContainer"),Route.class);
    // When no route is present the routeForeignKeyContainer field is not assigned at all.
    // Otherwise the route container is wrapped as a ForeignKeyContainer, which carries the stored
    // Route values rather than a loaded Route.
    if(routeForeignKeyContainerContainer != null) {
      ForeignKeyContainer<Route> routeForeignKeyContainer = new ForeignKeyContainer<Route>(routeForeignKeyContainerContainer);
      model.routeForeignKeyContainer = routeForeignKeyContainer;
    }
    model.setLatitude(container.getDoubleValue("latitude"));
    model.setLongitude(container.getDoubleValue("longitude"));
    // The container holds the date as a Date, as stored by loadFromCursor and read by the binders.
    model.setDate((Date) container.getValue("date"));
    model.setAssistance(container.getIntegerValue("assistance"));
    model.setSpeed(container.getFloatValue("speed"));
    model.setCalories(container.getFloatValue("calories"));
    model.setHeartRate(container.getIntegerValue("heartRate"));
    model.setAltitude(container.getFloatValue("altitude"));
    model.setBatteryPercentage(container.getFloatValue("batteryPercentage"));
    model.setInstantDistance(container.getIntegerValue("instantDistance"));
    model.setInstantWatts(container.getFloatValue("instantWatts"));
    model.setSlope(container.getFloatValue("slope"));
    model.setCadence(container.getIntegerValue("cadence"));
    model.setBatteryDistance(container.getIntegerValue("batteryDistance"));
    return model;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<Location, ?> container) {
    int indexid = cursor.getColumnIndex("id");
    if(indexid != -1 && !cursor.isNull(indexid)) {
      container.put("id", cursor.getLong(indexid));
    } else  {
      container.putDefault("id");
    }

    int indexrouteForeignKeyContainer_id = cursor.getColumnIndex("routeForeignKeyContainer_id");
    if(indexrouteForeignKeyContainer_id != -1 && !cursor.isNull(indexrouteForeignKeyContainer_id)) {
      // Only the Route id is read from this row; the holder is not loaded with any other Route
      // data, so those values stay unset until the route is fetched separately.
      ForeignKeyContainer<Route> obj = new ForeignKeyContainer<Route>(Route.class);
      obj.put("id", cursor.getLong(indexrouteForeignKeyContainer_id));
      container.put("routeForeignKeyContainer", obj);
    } else  {
      container.putDefault("routeForeignKeyContainer");
    }

    int indexlatitude = cursor.getColumnIndex("latitude");
    if(indexlatitude != -1 && !cursor.isNull(indexlatitude)) {
      container.put("latitude", cursor.getDouble(indexlatitude));
    } else  {
      container.putDefault("latitude");
    }

    int indexlongitude = cursor.getColumnIndex("longitude");
    if(indexlongitude != -1 && !cursor.isNull(indexlongitude)) {
      container.put("longitude", cursor.getDouble(indexlongitude));
    } else  {
      container.putDefault("longitude");
    }

    int indexdate = cursor.getColumnIndex("date");
    if(indexdate != -1 && !cursor.isNull(indexdate)) {
      // The stored Long is turned back into a Date by the same converter used when binding, so the
      // container holds a Date as toModel and the binders expect.
      container.put("date", dateConverter.getModelValue(cursor.getLong(indexdate)));
    } else  {
      container.putDefault("date");
    }

    int indexassistance = cursor.getColumnIndex("assistance");
    if(indexassistance != -1 && !cursor.isNull(indexassistance)) {
      container.put("assistance", cursor.getInt(indexassistance));
    } else  {
      container.putDefault("assistance");
    }

    int indexspeed = cursor.getColumnIndex("speed");
    if(indexspeed != -1 && !cursor.isNull(indexspeed)) {
      container.put("speed", cursor.getFloat(indexspeed));
    } else  {
      container.putDefault("speed");
    }

    int indexcalories = cursor.getColumnIndex("calories");
    if(indexcalories != -1 && !cursor.isNull(indexcalories)) {
      container.put("calories", cursor.getFloat(indexcalories));
    } else  {
      container.putDefault("calories");
    }

    int indexheartRate = cursor.getColumnIndex("heartRate");
    if(indexheartRate != -1 && !cursor.isNull(indexheartRate)) {
      container.put("heartRate", cursor.getInt(indexheartRate));
    } else  {
      container.putDefault("heartRate");
    }

    int indexaltitude = cursor.getColumnIndex("altitude");
    if(indexaltitude != -1 && !cursor.isNull(indexaltitude)) {
      container.put("altitude", cursor.getFloat(indexaltitude));
    } else  {
      container.putDefault("altitude");
    }

    int indexbatteryPercentage = cursor.getColumnIndex("batteryPercentage");
    if(indexbatteryPercentage != -1 && !cursor.isNull(indexbatteryPercentage)) {
      container.put("batteryPercentage", cursor.getFloat(indexbatteryPercentage));
    } else  {
      container.putDefault("batteryPercentage");
    }

    int indexinstantDistance = cursor.getColumnIndex("instantDistance");
    if(indexinstantDistance != -1 && !cursor.isNull(indexinstantDistance)) {
      container.put("instantDistance", cursor.getInt(indexinstantDistance));
    } else  {
      container.putDefault("instantDistance");
    }

    int indexinstantWatts = cursor.getColumnIndex("instantWatts");
    if(indexinstantWatts != -1 && !cursor.isNull(indexinstantWatts)) {
      container.put("instantWatts", cursor.getFloat(indexinstantWatts));
    } else  {
      container.putDefault("instantWatts");
    }

    int indexslope = cursor.getColumnIndex("slope");
    if(indexslope != -1 && !cursor.isNull(indexslope)) {
      container.put("slope", cursor.getFloat(indexslope));
    } else  {
      container.putDefault("slope");
    }

    int indexcadence = cursor.getColumnIndex("cadence");
    if(indexcadence != -1 && !cursor.isNull(indexcadence)) {
      container.put("cadence", cursor.getInt(indexcadence));
    } else  {
      container.putDefault("cadence");
    }

    int indexbatteryDistance = cursor.getColumnIndex("batteryDistance");
    if(indexbatteryDistance != -1 && !cursor.isNull(indexbatteryDistance)) {
      container.put("batteryDistance", cursor.getInt(indexbatteryDistance));
    } else  {
      container.putDefault("batteryDistance");
    }

  }

  @Override
  public final ForeignKeyContainer<Location> toForeignKeyContainer(
      Location model) {
    ForeignKeyContainer<Location> foreignKeyContainer = new ForeignKeyContainer<Location>(Location.class);
    foreignKeyContainer.put(Location_Table.id, model.getId());
    return foreignKeyContainer;
  }

}
