/*
 * Maps Route objects to and from the `Route` SQLite table by overriding DBFlow's ModelAdapter
 * callbacks. Writes go either into ContentValues keyed by column name or into a prepared statement
 * by position. Both write paths turn Date fields into longs with the shared dateConverter and
 * Boolean fields into integers with the library's Boolean converter. Reads reverse this column by
 * column from a Cursor. The save, insert, update and delete overrides first apply the same
 * operation to each object in the model's locations list, then hand the route row to the base
 * adapter. Positional slot numbers, the two INSERT column lists and the CREATE TABLE schema must
 * stay aligned with each other.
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
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

/**
 * Adapter for one table: SQLite assigns the id column, and the write methods here supply the other
 * 65 columns.
 */
public final class Route_Adapter extends ModelAdapter<Route> {
  /**
   * Converter used for the four Date columns (date, createdAt, updatedAt, birthdate) in every bind
   * and in loadFromCursor; it is set once in the constructor and not replaced afterwards.
   */
  private final DateConverter dateConverter;

  /**
   * Fetches the converter the holder registered for java.util.Date and casts it to DateConverter.
   * If a different TypeConverter type were registered for Date, the cast would throw
   * ClassCastException here, when the adapter is built, not on the first write.
   */
  public Route_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    dateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
  }

  /**
   * Tells the library which model class this adapter serves; it must agree with the Route type
   * argument of the superclass.
   */
  @Override
  public final Class<Route> getModelClass() {
    return Route.class;
  }

  @Override
  public final String getTableName() {
    // The name is returned already wrapped in backticks so it can be spliced into SQL, the same
    // quoted form used in the query strings further down.
    return "`Route`";
  }

  @Override
  public final void updateAutoIncrement(Route model, Number id) {
    // Copies the row id SQLite assigned on insert back into the model; longValue accepts whatever
    // Number subtype the caller passes.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(Route model) {
    // Returns the boxed id, which is null for a Route that has no row yet; exists still runs its
    // count query in that case.
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Must name the column declared INTEGER PRIMARY KEY AUTOINCREMENT in getCreationQuery, which
    // is also the one column missing from getInsertStatementQuery.
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Delegates to Route_Table so this adapter and the table class share one list of column
    // properties.
    return Route_Table.getAllColumnProperties();
  }

  /**
   * Fills ContentValues with every column except id, one key per column. Whenever a model field,
   * or the converted form of one, is null, putNull is used so the key is present with an explicit
   * NULL rather than left out; ContentValues treats a missing key and a NULL key differently.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, Route model) {
    // The user link is stored as the "id" entry held in the foreign-key container, not as a User
    // object. A missing container and a container with no "id" entry both end up as NULL in the
    // column.
    if (model.userForeignKeyContainer != null) {
      // getLongValue("id") is read twice, once for the test and once for the put; both reads
      // target the same container entry.
      if (model.userForeignKeyContainer.getLongValue("id") != null) {
        values.put(Route_Table.userForeignKeyContainer_id.getCursorKey(), model.userForeignKeyContainer.getLongValue("id"));
      } else {
        values.putNull(Route_Table.userForeignKeyContainer_id.getCursorKey());
      }
    } else {
      values.putNull("`userForeignKeyContainer_id`");
    }

    // The remaining blocks share one pattern: put the getter's value under the column's cursor key
    // when it is non-null, else put an explicit NULL. The ContentValues put overload is picked by
    // the getter's boxed type.
    if (model.getIdRoutesServer() != null) {
      values.put(Route_Table.idRoutesServer.getCursorKey(), model.getIdRoutesServer());
    } else {
      values.putNull(Route_Table.idRoutesServer.getCursorKey());
    }

    // UUIDRoute is a TEXT column. An empty string is stored as an empty string, since only null
    // takes the putNull branch.
    if (model.getUUIDRoute() != null) {
      values.put(Route_Table.UUIDRoute.getCursorKey(), model.getUUIDRoute());
    } else {
      values.putNull(Route_Table.UUIDRoute.getCursorKey());
    }

    if (model.getTotalConsumption() != null) {
      values.put(Route_Table.totalConsumption.getCursorKey(), model.getTotalConsumption());
    } else {
      values.putNull(Route_Table.totalConsumption.getCursorKey());
    }

    // refdate is null either when the model has no date or when the converter returns null, and
    // both cases write NULL. The null test on the date comes first, so the converter is never
    // handed a null.
    Long refdate = model.getDate() != null ? dateConverter.getDBValue(model.getDate()) : null;
    if (refdate != null) {
      values.put(Route_Table.date.getCursorKey(), refdate);
    } else {
      values.putNull(Route_Table.date.getCursorKey());
    }

    if (model.getTotalTime() != null) {
      values.put(Route_Table.totalTime.getCursorKey(), model.getTotalTime());
    } else {
      values.putNull(Route_Table.totalTime.getCursorKey());
    }

    // distance is an INTEGER column and is put without conversion, so the getter's numeric type
    // decides which overload stores it.
    if (model.getDistance() != null) {
      values.put(Route_Table.distance.getCursorKey(), model.getDistance());
    } else {
      values.putNull(Route_Table.distance.getCursorKey());
    }

    if (model.getAverageSpeed() != null) {
      values.put(Route_Table.averageSpeed.getCursorKey(), model.getAverageSpeed());
    } else {
      values.putNull(Route_Table.averageSpeed.getCursorKey());
    }

    if (model.getCalories() != null) {
      values.put(Route_Table.calories.getCursorKey(), model.getCalories());
    } else {
      values.putNull(Route_Table.calories.getCursorKey());
    }

    if (model.getInitialAltitude() != null) {
      values.put(Route_Table.initialAltitude.getCursorKey(), model.getInitialAltitude());
    } else {
      values.putNull(Route_Table.initialAltitude.getCursorKey());
    }

    if (model.getMaxElevation() != null) {
      values.put(Route_Table.maxElevation.getCursorKey(), model.getMaxElevation());
    } else {
      values.putNull(Route_Table.maxElevation.getCursorKey());
    }

    if (model.getMinElevation() != null) {
      values.put(Route_Table.minElevation.getCursorKey(), model.getMinElevation());
    } else {
      values.putNull(Route_Table.minElevation.getCursorKey());
    }

    if (model.getAverageHeartRate() != null) {
      values.put(Route_Table.averageHeartRate.getCursorKey(), model.getAverageHeartRate());
    } else {
      values.putNull(Route_Table.averageHeartRate.getCursorKey());
    }

    if (model.getAveragePace() != null) {
      values.put(Route_Table.averagePace.getCursorKey(), model.getAveragePace());
    } else {
      values.putNull(Route_Table.averagePace.getCursorKey());
    }

    if (model.getElevationGain() != null) {
      values.put(Route_Table.elevationGain.getCursorKey(), model.getElevationGain());
    } else {
      values.putNull(Route_Table.elevationGain.getCursorKey());
    }

    if (model.getElevationLoss() != null) {
      values.put(Route_Table.elevationLoss.getCursorKey(), model.getElevationLoss());
    } else {
      values.putNull(Route_Table.elevationLoss.getCursorKey());
    }

    if (model.getMaxSpeed() != null) {
      values.put(Route_Table.maxSpeed.getCursorKey(), model.getMaxSpeed());
    } else {
      values.putNull(Route_Table.maxSpeed.getCursorKey());
    }

    if (model.getRoutesName() != null) {
      values.put(Route_Table.routesName.getCursorKey(), model.getRoutesName());
    } else {
      values.putNull(Route_Table.routesName.getCursorKey());
    }

    if (model.getDescription() != null) {
      values.put(Route_Table.description.getCursorKey(), model.getDescription());
    } else {
      values.putNull(Route_Table.description.getCursorKey());
    }

    // shared is put directly as a number, while downloaded below goes through a converter; both
    // columns are declared INTEGER.
    if (model.getShared() != null) {
      values.put(Route_Table.shared.getCursorKey(), model.getShared());
    } else {
      values.putNull(Route_Table.shared.getCursorKey());
    }

    // Booleans use the library-wide converter looked up on FlowManager each time this runs, unlike
    // dates, which use the field. The cast to Integer needs that converter to return Integer
    // values, which matches the INTEGER type of downloaded in the schema.
    Integer refdownloaded = model.isDownloaded() != null ? (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isDownloaded()) : null;
    if (refdownloaded != null) {
      values.put(Route_Table.downloaded.getCursorKey(), refdownloaded);
    } else {
      values.putNull(Route_Table.downloaded.getCursorKey());
    }

    if (model.getBikeType() != null) {
      values.put(Route_Table.bikeType.getCursorKey(), model.getBikeType());
    } else {
      values.putNull(Route_Table.bikeType.getCursorKey());
    }

    if (model.getTerrain() != null) {
      values.put(Route_Table.terrain.getCursorKey(), model.getTerrain());
    } else {
      values.putNull(Route_Table.terrain.getCursorKey());
    }

    if (model.getInitialAddress() != null) {
      values.put(Route_Table.initialAddress.getCursorKey(), model.getInitialAddress());
    } else {
      values.putNull(Route_Table.initialAddress.getCursorKey());
    }

    if (model.getFinalAddress() != null) {
      values.put(Route_Table.finalAddress.getCursorKey(), model.getFinalAddress());
    } else {
      values.putNull(Route_Table.finalAddress.getCursorKey());
    }

    if (model.getAverageCadence() != null) {
      values.put(Route_Table.averageCadence.getCursorKey(), model.getAverageCadence());
    } else {
      values.putNull(Route_Table.averageCadence.getCursorKey());
    }

    if (model.getMaxCadence() != null) {
      values.put(Route_Table.maxCadence.getCursorKey(), model.getMaxCadence());
    } else {
      values.putNull(Route_Table.maxCadence.getCursorKey());
    }

    if (model.getMaxHeartRate() != null) {
      values.put(Route_Table.maxHeartRate.getCursorKey(), model.getMaxHeartRate());
    } else {
      values.putNull(Route_Table.maxHeartRate.getCursorKey());
    }

    // routeType and difficulty are INTEGER columns written as the getters return them; no range is
    // checked here.
    if (model.getRouteType() != null) {
      values.put(Route_Table.routeType.getCursorKey(), model.getRouteType());
    } else {
      values.putNull(Route_Table.routeType.getCursorKey());
    }

    if (model.getDifficulty() != null) {
      values.put(Route_Table.difficulty.getCursorKey(), model.getDifficulty());
    } else {
      values.putNull(Route_Table.difficulty.getCursorKey());
    }

    // The four heart-rate zone columns are separate REAL values; a null in one zone writes NULL
    // only for that zone.
    if (model.getHeartRateZone1() != null) {
      values.put(Route_Table.heartRateZone1.getCursorKey(), model.getHeartRateZone1());
    } else {
      values.putNull(Route_Table.heartRateZone1.getCursorKey());
    }

    if (model.getHeartRateZone2() != null) {
      values.put(Route_Table.heartRateZone2.getCursorKey(), model.getHeartRateZone2());
    } else {
      values.putNull(Route_Table.heartRateZone2.getCursorKey());
    }

    if (model.getHeartRateZone3() != null) {
      values.put(Route_Table.heartRateZone3.getCursorKey(), model.getHeartRateZone3());
    } else {
      values.putNull(Route_Table.heartRateZone3.getCursorKey());
    }

    if (model.getHeartRateZone4() != null) {
      values.put(Route_Table.heartRateZone4.getCursorKey(), model.getHeartRateZone4());
    } else {
      values.putNull(Route_Table.heartRateZone4.getCursorKey());
    }

    if (model.getMaxTemperature() != null) {
      values.put(Route_Table.maxTemperature.getCursorKey(), model.getMaxTemperature());
    } else {
      values.putNull(Route_Table.maxTemperature.getCursorKey());
    }

    if (model.getMinTemperature() != null) {
      values.put(Route_Table.minTemperature.getCursorKey(), model.getMinTemperature());
    } else {
      values.putNull(Route_Table.minTemperature.getCursorKey());
    }

    if (model.getAverageTemperature() != null) {
      values.put(Route_Table.averageTemperature.getCursorKey(), model.getAverageTemperature());
    } else {
      values.putNull(Route_Table.averageTemperature.getCursorKey());
    }

    if (model.getWindSpeed() != null) {
      values.put(Route_Table.windSpeed.getCursorKey(), model.getWindSpeed());
    } else {
      values.putNull(Route_Table.windSpeed.getCursorKey());
    }

    if (model.getHumidity() != null) {
      values.put(Route_Table.humidity.getCursorKey(), model.getHumidity());
    } else {
      values.putNull(Route_Table.humidity.getCursorKey());
    }

    if (model.getWeatherDescription() != null) {
      values.put(Route_Table.weatherDescription.getCursorKey(), model.getWeatherDescription());
    } else {
      values.putNull(Route_Table.weatherDescription.getCursorKey());
    }

    if (model.getMaxSlope() != null) {
      values.put(Route_Table.maxSlope.getCursorKey(), model.getMaxSlope());
    } else {
      values.putNull(Route_Table.maxSlope.getCursorKey());
    }

    if (model.getMaxSlopeDistance() != null) {
      values.put(Route_Table.maxSlopeDistance.getCursorKey(), model.getMaxSlopeDistance());
    } else {
      values.putNull(Route_Table.maxSlopeDistance.getCursorKey());
    }

    if (model.getMaxSlopeAltitude() != null) {
      values.put(Route_Table.maxSlopeAltitude.getCursorKey(), model.getMaxSlopeAltitude());
    } else {
      values.putNull(Route_Table.maxSlopeAltitude.getCursorKey());
    }

    if (model.getMaxSpeedDistance() != null) {
      values.put(Route_Table.maxSpeedDistance.getCursorKey(), model.getMaxSpeedDistance());
    } else {
      values.putNull(Route_Table.maxSpeedDistance.getCursorKey());
    }

    if (model.getMaxSpeedAltitude() != null) {
      values.put(Route_Table.maxSpeedAltitude.getCursorKey(), model.getMaxSpeedAltitude());
    } else {
      values.putNull(Route_Table.maxSpeedAltitude.getCursorKey());
    }

    if (model.getMaxCadenceDistance() != null) {
      values.put(Route_Table.maxCadenceDistance.getCursorKey(), model.getMaxCadenceDistance());
    } else {
      values.putNull(Route_Table.maxCadenceDistance.getCursorKey());
    }

    if (model.getMaxCadenceAltitude() != null) {
      values.put(Route_Table.maxCadenceAltitude.getCursorKey(), model.getMaxCadenceAltitude());
    } else {
      values.putNull(Route_Table.maxCadenceAltitude.getCursorKey());
    }

    // createdAt takes the same converter path as date above, and so do updatedAt and birthdate
    // below, so all four date columns share one stored form.
    Long refcreatedAt = model.getCreatedAt() != null ? dateConverter.getDBValue(model.getCreatedAt()) : null;
    if (refcreatedAt != null) {
      values.put(Route_Table.createdAt.getCursorKey(), refcreatedAt);
    } else {
      values.putNull(Route_Table.createdAt.getCursorKey());
    }

    Long refupdatedAt = model.getUpdatedAt() != null ? dateConverter.getDBValue(model.getUpdatedAt()) : null;
    if (refupdatedAt != null) {
      values.put(Route_Table.updatedAt.getCursorKey(), refupdatedAt);
    } else {
      values.putNull(Route_Table.updatedAt.getCursorKey());
    }

    if (model.getRating() != null) {
      values.put(Route_Table.rating.getCursorKey(), model.getRating());
    } else {
      values.putNull(Route_Table.rating.getCursorKey());
    }

    if (model.getUrl() != null) {
      values.put(Route_Table.url.getCursorKey(), model.getUrl());
    } else {
      values.putNull(Route_Table.url.getCursorKey());
    }

    if (model.getStravaId() != null) {
      values.put(Route_Table.stravaId.getCursorKey(), model.getStravaId());
    } else {
      values.putNull(Route_Table.stravaId.getCursorKey());
    }

    if (model.getModelName() != null) {
      values.put(Route_Table.modelName.getCursorKey(), model.getModelName());
    } else {
      values.putNull(Route_Table.modelName.getCursorKey());
    }

    if (model.getPartNumber() != null) {
      values.put(Route_Table.partNumber.getCursorKey(), model.getPartNumber());
    } else {
      values.putNull(Route_Table.partNumber.getCursorKey());
    }

    if (model.getUserName() != null) {
      values.put(Route_Table.userName.getCursorKey(), model.getUserName());
    } else {
      values.putNull(Route_Table.userName.getCursorKey());
    }

    if (model.getUserSurname() != null) {
      values.put(Route_Table.userSurname.getCursorKey(), model.getUserSurname());
    } else {
      values.putNull(Route_Table.userSurname.getCursorKey());
    }

    Long refbirthdate = model.getBirthdate() != null ? dateConverter.getDBValue(model.getBirthdate()) : null;
    if (refbirthdate != null) {
      values.put(Route_Table.birthdate.getCursorKey(), refbirthdate);
    } else {
      values.putNull(Route_Table.birthdate.getCursorKey());
    }

    if (model.getPhoto_path() != null) {
      values.put(Route_Table.photo_path.getCursorKey(), model.getPhoto_path());
    } else {
      values.putNull(Route_Table.photo_path.getCursorKey());
    }

    // synchronizedRoute is an INTEGER written directly from the getter, not through the Boolean
    // converter used for deleted just below.
    if (model.getSynchronizedRoute() != null) {
      values.put(Route_Table.synchronizedRoute.getCursorKey(), model.getSynchronizedRoute());
    } else {
      values.putNull(Route_Table.synchronizedRoute.getCursorKey());
    }

    // deleted is converted like downloaded; a null flag is stored as NULL, which is kept apart
    // from whatever integer the converter gives for false.
    Integer refdeleted = model.isDeleted() != null ? (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isDeleted()) : null;
    if (refdeleted != null) {
      values.put(Route_Table.deleted.getCursorKey(), refdeleted);
    } else {
      values.putNull(Route_Table.deleted.getCursorKey());
    }

    // The mobile_device_* columns are plain TEXT copies of their getters, in the same order as
    // slots start + 61 to start + 65 in bindToInsertStatement.
    if (model.getMobile_device_id() != null) {
      values.put(Route_Table.mobile_device_id.getCursorKey(), model.getMobile_device_id());
    } else {
      values.putNull(Route_Table.mobile_device_id.getCursorKey());
    }

    if (model.getMobile_device_model() != null) {
      values.put(Route_Table.mobile_device_model.getCursorKey(), model.getMobile_device_model());
    } else {
      values.putNull(Route_Table.mobile_device_model.getCursorKey());
    }

    if (model.getMobile_device_brand() != null) {
      values.put(Route_Table.mobile_device_brand.getCursorKey(), model.getMobile_device_brand());
    } else {
      values.putNull(Route_Table.mobile_device_brand.getCursorKey());
    }

    if (model.getMobile_device_id_push() != null) {
      values.put(Route_Table.mobile_device_id_push.getCursorKey(), model.getMobile_device_id_push());
    } else {
      values.putNull(Route_Table.mobile_device_id_push.getCursorKey());
    }

    if (model.getMobile_device_carrier() != null) {
      values.put(Route_Table.mobile_device_carrier.getCursorKey(), model.getMobile_device_carrier());
    } else {
      values.putNull(Route_Table.mobile_device_carrier.getCursorKey());
    }
  }

  /**
   * Same as bindToInsertValues plus the id key, which is put first; a null id is written as an
   * explicit NULL entry.
   */
  @Override
  public final void bindToContentValues(ContentValues values, Route model) {
    if (model.getId() != null) {
      values.put(Route_Table.id.getCursorKey(), model.getId());
    } else {
      values.putNull(Route_Table.id.getCursorKey());
    }
    // Delegating keeps the non-id columns in one place, so a column added to bindToInsertValues
    // reaches both ContentValues paths.
    bindToInsertValues(values, model);
  }

  /**
   * Binds the 65 non-id columns by position: column k of getInsertStatementQuery goes to index
   * start + k. Statement indices are 1-based, so start counts the slots already used ahead of
   * these columns. For example, with start 0 the user id lands in slot 1 and mobile_device_carrier
   * in slot 65; bindToStatement passes 1, which moves them to 2 and 66, behind the id.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Route model, int start) {
    // Same foreign-key rule as the ContentValues path: NULL unless a container exists and holds an
    // "id" value.
    if (model.userForeignKeyContainer != null) {
      if (model.userForeignKeyContainer.getLongValue("id") != null) {
        statement.bindLong(start + 1, model.userForeignKeyContainer.getLongValue("id"));
      } else {
        statement.bindNull(start + 1);
      }
    } else {
      statement.bindNull(start + 1);
    }

    if (model.getIdRoutesServer() != null) {
      // TEXT columns use bindString, REAL columns bindDouble and INTEGER columns bindLong. The
      // binder chosen for each slot must match that column's type in getCreationQuery.
      statement.bindString(start + 2, model.getIdRoutesServer());
    } else {
      statement.bindNull(start + 2);
    }

    if (model.getUUIDRoute() != null) {
      statement.bindString(start + 3, model.getUUIDRoute());
    } else {
      statement.bindNull(start + 3);
    }

    // totalConsumption is REAL; bindDouble takes a double, so a smaller boxed numeric value is
    // unboxed and widened before binding.
    if (model.getTotalConsumption() != null) {
      statement.bindDouble(start + 4, model.getTotalConsumption());
    } else {
      statement.bindNull(start + 4);
    }

    // Slot start + 5 receives the converter's long for date, or NULL when either the date or its
    // conversion is null.
    Long refdate = model.getDate() != null ? dateConverter.getDBValue(model.getDate()) : null;
    if (refdate != null) {
      statement.bindLong(start + 5, refdate);
    } else {
      statement.bindNull(start + 5);
    }

    // totalTime and distance, at start + 6 and start + 7, are bound as longs into INTEGER columns.
    if (model.getTotalTime() != null) {
      statement.bindLong(start + 6, model.getTotalTime());
    } else {
      statement.bindNull(start + 6);
    }

    if (model.getDistance() != null) {
      statement.bindLong(start + 7, model.getDistance());
    } else {
      statement.bindNull(start + 7);
    }

    if (model.getAverageSpeed() != null) {
      statement.bindDouble(start + 8, model.getAverageSpeed());
    } else {
      statement.bindNull(start + 8);
    }

    if (model.getCalories() != null) {
      statement.bindDouble(start + 9, model.getCalories());
    } else {
      statement.bindNull(start + 9);
    }

    if (model.getInitialAltitude() != null) {
      statement.bindDouble(start + 10, model.getInitialAltitude());
    } else {
      statement.bindNull(start + 10);
    }

    if (model.getMaxElevation() != null) {
      statement.bindDouble(start + 11, model.getMaxElevation());
    } else {
      statement.bindNull(start + 11);
    }

    if (model.getMinElevation() != null) {
      statement.bindDouble(start + 12, model.getMinElevation());
    } else {
      statement.bindNull(start + 12);
    }

    if (model.getAverageHeartRate() != null) {
      statement.bindDouble(start + 13, model.getAverageHeartRate());
    } else {
      statement.bindNull(start + 13);
    }

    // averagePace is bound as a long and declared INTEGER, while the speed columns around it are
    // REAL; loadFromCursor reads it back with getInt.
    if (model.getAveragePace() != null) {
      statement.bindLong(start + 14, model.getAveragePace());
    } else {
      statement.bindNull(start + 14);
    }

    if (model.getElevationGain() != null) {
      statement.bindDouble(start + 15, model.getElevationGain());
    } else {
      statement.bindNull(start + 15);
    }

    if (model.getElevationLoss() != null) {
      statement.bindDouble(start + 16, model.getElevationLoss());
    } else {
      statement.bindNull(start + 16);
    }

    if (model.getMaxSpeed() != null) {
      statement.bindDouble(start + 17, model.getMaxSpeed());
    } else {
      statement.bindNull(start + 17);
    }

    // routesName and description are TEXT; bindString keeps an empty string as a value, not NULL.
    if (model.getRoutesName() != null) {
      statement.bindString(start + 18, model.getRoutesName());
    } else {
      statement.bindNull(start + 18);
    }

    if (model.getDescription() != null) {
      statement.bindString(start + 19, model.getDescription());
    } else {
      statement.bindNull(start + 19);
    }

    // shared is fed to bindLong straight from its getter, while downloaded in the next slot goes
    // through the Boolean converter. Both are stored as integers, but only downloaded is read back
    // as a Boolean.
    if (model.getShared() != null) {
      statement.bindLong(start + 20, model.getShared());
    } else {
      statement.bindNull(start + 20);
    }

    // The converter's Integer is unboxed and widened by bindLong, so slot start + 21 holds the
    // integer form of the flag.
    Integer refdownloaded = model.isDownloaded() != null ? (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isDownloaded()) : null;
    if (refdownloaded != null) {
      statement.bindLong(start + 21, refdownloaded);
    } else {
      statement.bindNull(start + 21);
    }

    if (model.getBikeType() != null) {
      statement.bindLong(start + 22, model.getBikeType());
    } else {
      statement.bindNull(start + 22);
    }

    if (model.getTerrain() != null) {
      statement.bindLong(start + 23, model.getTerrain());
    } else {
      statement.bindNull(start + 23);
    }

    if (model.getInitialAddress() != null) {
      statement.bindString(start + 24, model.getInitialAddress());
    } else {
      statement.bindNull(start + 24);
    }

    if (model.getFinalAddress() != null) {
      statement.bindString(start + 25, model.getFinalAddress());
    } else {
      statement.bindNull(start + 25);
    }

    if (model.getAverageCadence() != null) {
      statement.bindDouble(start + 26, model.getAverageCadence());
    } else {
      statement.bindNull(start + 26);
    }

    if (model.getMaxCadence() != null) {
      statement.bindDouble(start + 27, model.getMaxCadence());
    } else {
      statement.bindNull(start + 27);
    }

    if (model.getMaxHeartRate() != null) {
      statement.bindDouble(start + 28, model.getMaxHeartRate());
    } else {
      statement.bindNull(start + 28);
    }

    // routeType and difficulty, at start + 29 and start + 30, go in as longs to match their
    // INTEGER columns.
    if (model.getRouteType() != null) {
      statement.bindLong(start + 29, model.getRouteType());
    } else {
      statement.bindNull(start + 29);
    }

    if (model.getDifficulty() != null) {
      statement.bindLong(start + 30, model.getDifficulty());
    } else {
      statement.bindNull(start + 30);
    }

    if (model.getHeartRateZone1() != null) {
      statement.bindDouble(start + 31, model.getHeartRateZone1());
    } else {
      statement.bindNull(start + 31);
    }

    if (model.getHeartRateZone2() != null) {
      statement.bindDouble(start + 32, model.getHeartRateZone2());
    } else {
      statement.bindNull(start + 32);
    }

    if (model.getHeartRateZone3() != null) {
      statement.bindDouble(start + 33, model.getHeartRateZone3());
    } else {
      statement.bindNull(start + 33);
    }

    if (model.getHeartRateZone4() != null) {
      statement.bindDouble(start + 34, model.getHeartRateZone4());
    } else {
      statement.bindNull(start + 34);
    }

    if (model.getMaxTemperature() != null) {
      statement.bindDouble(start + 35, model.getMaxTemperature());
    } else {
      statement.bindNull(start + 35);
    }

    if (model.getMinTemperature() != null) {
      statement.bindDouble(start + 36, model.getMinTemperature());
    } else {
      statement.bindNull(start + 36);
    }

    if (model.getAverageTemperature() != null) {
      statement.bindDouble(start + 37, model.getAverageTemperature());
    } else {
      statement.bindNull(start + 37);
    }

    if (model.getWindSpeed() != null) {
      statement.bindDouble(start + 38, model.getWindSpeed());
    } else {
      statement.bindNull(start + 38);
    }

    if (model.getHumidity() != null) {
      statement.bindDouble(start + 39, model.getHumidity());
    } else {
      statement.bindNull(start + 39);
    }

    // weatherDescription is bound with bindLong into an INTEGER column, so it holds a number, not
    // text, and is read back with getInt.
    if (model.getWeatherDescription() != null) {
      statement.bindLong(start + 40, model.getWeatherDescription());
    } else {
      statement.bindNull(start + 40);
    }

    if (model.getMaxSlope() != null) {
      statement.bindDouble(start + 41, model.getMaxSlope());
    } else {
      statement.bindNull(start + 41);
    }

    // The three Distance columns, at start + 42, + 44 and + 46, are INTEGER and bound as longs.
    // The Altitude columns between them are REAL and bound as doubles.
    if (model.getMaxSlopeDistance() != null) {
      statement.bindLong(start + 42, model.getMaxSlopeDistance());
    } else {
      statement.bindNull(start + 42);
    }

    if (model.getMaxSlopeAltitude() != null) {
      statement.bindDouble(start + 43, model.getMaxSlopeAltitude());
    } else {
      statement.bindNull(start + 43);
    }

    if (model.getMaxSpeedDistance() != null) {
      statement.bindLong(start + 44, model.getMaxSpeedDistance());
    } else {
      statement.bindNull(start + 44);
    }

    if (model.getMaxSpeedAltitude() != null) {
      statement.bindDouble(start + 45, model.getMaxSpeedAltitude());
    } else {
      statement.bindNull(start + 45);
    }

    if (model.getMaxCadenceDistance() != null) {
      statement.bindLong(start + 46, model.getMaxCadenceDistance());
    } else {
      statement.bindNull(start + 46);
    }

    if (model.getMaxCadenceAltitude() != null) {
      statement.bindDouble(start + 47, model.getMaxCadenceAltitude());
    } else {
      statement.bindNull(start + 47);
    }

    // createdAt, updatedAt and birthdate, in slots start + 48, + 49 and + 57, follow the same
    // Date-to-long path as date.
    Long refcreatedAt = model.getCreatedAt() != null ? dateConverter.getDBValue(model.getCreatedAt()) : null;
    if (refcreatedAt != null) {
      statement.bindLong(start + 48, refcreatedAt);
    } else {
      statement.bindNull(start + 48);
    }

    Long refupdatedAt = model.getUpdatedAt() != null ? dateConverter.getDBValue(model.getUpdatedAt()) : null;
    if (refupdatedAt != null) {
      statement.bindLong(start + 49, refupdatedAt);
    } else {
      statement.bindNull(start + 49);
    }

    // rating is REAL at start + 50; the TEXT columns that follow run through start + 56.
    if (model.getRating() != null) {
      statement.bindDouble(start + 50, model.getRating());
    } else {
      statement.bindNull(start + 50);
    }

    if (model.getUrl() != null) {
      statement.bindString(start + 51, model.getUrl());
    } else {
      statement.bindNull(start + 51);
    }

    if (model.getStravaId() != null) {
      statement.bindString(start + 52, model.getStravaId());
    } else {
      statement.bindNull(start + 52);
    }

    if (model.getModelName() != null) {
      statement.bindString(start + 53, model.getModelName());
    } else {
      statement.bindNull(start + 53);
    }

    if (model.getPartNumber() != null) {
      statement.bindString(start + 54, model.getPartNumber());
    } else {
      statement.bindNull(start + 54);
    }

    if (model.getUserName() != null) {
      statement.bindString(start + 55, model.getUserName());
    } else {
      statement.bindNull(start + 55);
    }

    if (model.getUserSurname() != null) {
      statement.bindString(start + 56, model.getUserSurname());
    } else {
      statement.bindNull(start + 56);
    }

    Long refbirthdate = model.getBirthdate() != null ? dateConverter.getDBValue(model.getBirthdate()) : null;
    if (refbirthdate != null) {
      statement.bindLong(start + 57, refbirthdate);
    } else {
      statement.bindNull(start + 57);
    }

    if (model.getPhoto_path() != null) {
      statement.bindString(start + 58, model.getPhoto_path());
    } else {
      statement.bindNull(start + 58);
    }

    // synchronizedRoute, at start + 59, is bound as a plain long, while deleted in the next slot
    // goes through the Boolean converter.
    if (model.getSynchronizedRoute() != null) {
      statement.bindLong(start + 59, model.getSynchronizedRoute());
    } else {
      statement.bindNull(start + 59);
    }

    // deleted goes into slot start + 60 through the same Boolean converter as downloaded.
    Integer refdeleted = model.isDeleted() != null ? (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isDeleted()) : null;
    if (refdeleted != null) {
      statement.bindLong(start + 60, refdeleted);
    } else {
      statement.bindNull(start + 60);
    }

    if (model.getMobile_device_id() != null) {
      statement.bindString(start + 61, model.getMobile_device_id());
    } else {
      statement.bindNull(start + 61);
    }

    if (model.getMobile_device_model() != null) {
      statement.bindString(start + 62, model.getMobile_device_model());
    } else {
      statement.bindNull(start + 62);
    }

    if (model.getMobile_device_brand() != null) {
      statement.bindString(start + 63, model.getMobile_device_brand());
    } else {
      statement.bindNull(start + 63);
    }

    if (model.getMobile_device_id_push() != null) {
      statement.bindString(start + 64, model.getMobile_device_id_push());
    } else {
      statement.bindNull(start + 64);
    }

    // mobile_device_carrier is the last slot, start + 65. A column appended to the table needs a
    // slot after it, an entry in both INSERT strings, and matching blocks in the ContentValues and
    // cursor methods.
    if (model.getMobile_device_carrier() != null) {
      statement.bindString(start + 65, model.getMobile_device_carrier());
    } else {
      statement.bindNull(start + 65);
    }
  }

  /**
   * Binds the full compiled statement: id goes to slot 1, or NULL so that SQLite picks one for the
   * INTEGER PRIMARY KEY column, and the other columns fill slots 2 to 66 through
   * bindToInsertStatement with start 1.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, Route model) {
    if (model.getId() != null) {
      statement.bindLong(1, model.getId());
    } else {
      statement.bindNull(1);
    }
    // The offset 1 keeps the id slot from being overwritten. With 0 the user id would land on slot
    // 1, and every later value would sit one column too early against getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * This column order fixes the slot numbers used in bindToInsertStatement. id is left out so
   * SQLite generates it.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Route`(`userForeignKeyContainer_id`,`idRoutesServer`,`UUIDRoute`,`totalConsumption`,`date`,`totalTime`,`distance`,`averageSpeed`,`calories`,`initialAltitude`,`maxElevation`,`minElevation`,`averageHeartRate`,`averagePace`,`elevationGain`,`elevationLoss`,`maxSpeed`,`routesName`,`description`,`shared`,`downloaded`,`bikeType`,`terrain`,`initialAddress`,`finalAddress`,`averageCadence`,`maxCadence`,`maxHeartRate`,`routeType`,`difficulty`,`heartRateZone1`,`heartRateZone2`,`heartRateZone3`,`heartRateZone4`,`maxTemperature`,`minTemperature`,`averageTemperature`,`windSpeed`,`humidity`,`weatherDescription`,`maxSlope`,`maxSlopeDistance`,`maxSlopeAltitude`,`maxSpeedDistance`,`maxSpeedAltitude`,`maxCadenceDistance`,`maxCadenceAltitude`,`createdAt`,`updatedAt`,`rating`,`url`,`stravaId`,`modelName`,`partNumber`,`userName`,`userSurname`,`birthdate`,`photo_path`,`synchronizedRoute`,`deleted`,`mobile_device_id`,`mobile_device_model`,`mobile_device_brand`,`mobile_device_id_push`,`mobile_device_carrier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Same column list with id first, matching the slot layout bindToStatement produces.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Route`(`id`,`userForeignKeyContainer_id`,`idRoutesServer`,`UUIDRoute`,`totalConsumption`,`date`,`totalTime`,`distance`,`averageSpeed`,`calories`,`initialAltitude`,`maxElevation`,`minElevation`,`averageHeartRate`,`averagePace`,`elevationGain`,`elevationLoss`,`maxSpeed`,`routesName`,`description`,`shared`,`downloaded`,`bikeType`,`terrain`,`initialAddress`,`finalAddress`,`averageCadence`,`maxCadence`,`maxHeartRate`,`routeType`,`difficulty`,`heartRateZone1`,`heartRateZone2`,`heartRateZone3`,`heartRateZone4`,`maxTemperature`,`minTemperature`,`averageTemperature`,`windSpeed`,`humidity`,`weatherDescription`,`maxSlope`,`maxSlopeDistance`,`maxSlopeAltitude`,`maxSpeedDistance`,`maxSpeedAltitude`,`maxCadenceDistance`,`maxCadenceAltitude`,`createdAt`,`updatedAt`,`rating`,`url`,`stravaId`,`modelName`,`partNumber`,`userName`,`userSurname`,`birthdate`,`photo_path`,`synchronizedRoute`,`deleted`,`mobile_device_id`,`mobile_device_model`,`mobile_device_brand`,`mobile_device_id_push`,`mobile_device_carrier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Declares each column's SQLite type. The REAL columns are those bound with bindDouble and read
   * with getFloat, and the INTEGER columns include the converted Date and Boolean values. The
   * foreign key to User's id cascades on update and delete, so changing or removing a User row
   * changes or removes its routes, as long as SQLite foreign key enforcement is enabled on the
   * connection.
   */
  @Override
  public final String getCreationQuery() {
    // The User table name is taken from FlowManager when this string is built rather than written
    // into the SQL as a literal.
    return "CREATE TABLE IF NOT EXISTS `Route`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userForeignKeyContainer_id` INTEGER,`idRoutesServer` TEXT,`UUIDRoute` TEXT,`totalConsumption` REAL,`date` INTEGER,`totalTime` INTEGER,`distance` INTEGER,`averageSpeed` REAL,`calories` REAL,`initialAltitude` REAL,`maxElevation` REAL,`minElevation` REAL,`averageHeartRate` REAL,`averagePace` INTEGER,`elevationGain` REAL,`elevationLoss` REAL,`maxSpeed` REAL,`routesName` TEXT,`description` TEXT,`shared` INTEGER,`downloaded` INTEGER,`bikeType` INTEGER,`terrain` INTEGER,`initialAddress` TEXT,`finalAddress` TEXT,`averageCadence` REAL,`maxCadence` REAL,`maxHeartRate` REAL,`routeType` INTEGER,`difficulty` INTEGER,`heartRateZone1` REAL,`heartRateZone2` REAL,`heartRateZone3` REAL,`heartRateZone4` REAL,`maxTemperature` REAL,`minTemperature` REAL,`averageTemperature` REAL,`windSpeed` REAL,`humidity` REAL,`weatherDescription` INTEGER,`maxSlope` REAL,`maxSlopeDistance` INTEGER,`maxSlopeAltitude` REAL,`maxSpeedDistance` INTEGER,`maxSpeedAltitude` REAL,`maxCadenceDistance` INTEGER,`maxCadenceAltitude` REAL,`createdAt` INTEGER,`updatedAt` INTEGER,`rating` REAL,`url` TEXT,`stravaId` TEXT,`modelName` TEXT,`partNumber` TEXT,`userName` TEXT,`userSurname` TEXT,`birthdate` INTEGER,`photo_path` TEXT,`synchronizedRoute` INTEGER,`deleted` INTEGER,`mobile_device_id` TEXT,`mobile_device_model` TEXT,`mobile_device_brand` TEXT,`mobile_device_id_push` TEXT,`mobile_device_carrier` TEXT, FOREIGN KEY(`userForeignKeyContainer_id`) REFERENCES " + FlowManager.getTableName(User.class) + "(`id`) ON UPDATE CASCADE ON DELETE CASCADE);";
  }

  /**
   * Fills a Route from the cursor's current row, looking each column up by name, so the cursor's
   * column order does not matter. A column that is missing (getColumnIndex returns -1) or holds
   * NULL sets the matching field to null. Columns in the cursor that this method never names are
   * ignored.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, Route model) {
    // id is read with getLong, matching the 64-bit primary key; if the column is absent the id
    // becomes null, and exists will then still query the table.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.setId(cursor.getLong(index_id));
    } else {
      model.setId(null);
    }

    // Unlike every other column, an absent or NULL user id leaves model.userForeignKeyContainer as
    // it was instead of clearing it, so a reused Route instance keeps its earlier user link.
    int index_userForeignKeyContainer_id = cursor.getColumnIndex("userForeignKeyContainer_id");
    if (index_userForeignKeyContainer_id != -1 && !cursor.isNull(index_userForeignKeyContainer_id)) {
      // Builds a container that holds only the User's "id" entry; no User row is read by this
      // code.
      ForeignKeyContainer<User> tempContainer = new ForeignKeyContainer<User>(User.class);
      tempContainer.put("id",cursor.getLong(index_userForeignKeyContainer_id));
      model.userForeignKeyContainer = tempContainer;
    }

    int index_idRoutesServer = cursor.getColumnIndex("idRoutesServer");
    if (index_idRoutesServer != -1 && !cursor.isNull(index_idRoutesServer)) {
      // TEXT columns come back through getString. SQL NULL is caught by the isNull test first and
      // becomes a null field, not an empty string.
      model.setIdRoutesServer(cursor.getString(index_idRoutesServer));
    } else {
      model.setIdRoutesServer(null);
    }

    int index_UUIDRoute = cursor.getColumnIndex("UUIDRoute");
    if (index_UUIDRoute != -1 && !cursor.isNull(index_UUIDRoute)) {
      model.setUUIDRoute(cursor.getString(index_UUIDRoute));
    } else {
      model.setUUIDRoute(null);
    }

    int index_totalConsumption = cursor.getColumnIndex("totalConsumption");
    if (index_totalConsumption != -1 && !cursor.isNull(index_totalConsumption)) {
      // REAL columns are read with getFloat, so a stored value keeps only float precision when
      // loaded into the model.
      model.setTotalConsumption(cursor.getFloat(index_totalConsumption));
    } else {
      model.setTotalConsumption(null);
    }

    int index_date = cursor.getColumnIndex("date");
    if (index_date != -1 && !cursor.isNull(index_date)) {
      // The stored long passes back through dateConverter.getModelValue, the counterpart of the
      // getDBValue call used in the binders.
      model.setDate(dateConverter.getModelValue(cursor.getLong(index_date)));
    } else {
      model.setDate(null);
    }

    int index_totalTime = cursor.getColumnIndex("totalTime");
    if (index_totalTime != -1 && !cursor.isNull(index_totalTime)) {
      // INTEGER columns such as totalTime and distance are read with getInt, which yields a 32-bit
      // int although they are bound as longs.
      model.setTotalTime(cursor.getInt(index_totalTime));
    } else {
      model.setTotalTime(null);
    }

    int index_distance = cursor.getColumnIndex("distance");
    if (index_distance != -1 && !cursor.isNull(index_distance)) {
      model.setDistance(cursor.getInt(index_distance));
    } else {
      model.setDistance(null);
    }

    int index_averageSpeed = cursor.getColumnIndex("averageSpeed");
    if (index_averageSpeed != -1 && !cursor.isNull(index_averageSpeed)) {
      model.setAverageSpeed(cursor.getFloat(index_averageSpeed));
    } else {
      model.setAverageSpeed(null);
    }

    int index_calories = cursor.getColumnIndex("calories");
    if (index_calories != -1 && !cursor.isNull(index_calories)) {
      model.setCalories(cursor.getFloat(index_calories));
    } else {
      model.setCalories(null);
    }

    int index_initialAltitude = cursor.getColumnIndex("initialAltitude");
    if (index_initialAltitude != -1 && !cursor.isNull(index_initialAltitude)) {
      model.setInitialAltitude(cursor.getFloat(index_initialAltitude));
    } else {
      model.setInitialAltitude(null);
    }

    int index_maxElevation = cursor.getColumnIndex("maxElevation");
    if (index_maxElevation != -1 && !cursor.isNull(index_maxElevation)) {
      model.setMaxElevation(cursor.getFloat(index_maxElevation));
    } else {
      model.setMaxElevation(null);
    }

    int index_minElevation = cursor.getColumnIndex("minElevation");
    if (index_minElevation != -1 && !cursor.isNull(index_minElevation)) {
      model.setMinElevation(cursor.getFloat(index_minElevation));
    } else {
      model.setMinElevation(null);
    }

    int index_averageHeartRate = cursor.getColumnIndex("averageHeartRate");
    if (index_averageHeartRate != -1 && !cursor.isNull(index_averageHeartRate)) {
      model.setAverageHeartRate(cursor.getFloat(index_averageHeartRate));
    } else {
      model.setAverageHeartRate(null);
    }

    int index_averagePace = cursor.getColumnIndex("averagePace");
    if (index_averagePace != -1 && !cursor.isNull(index_averagePace)) {
      model.setAveragePace(cursor.getInt(index_averagePace));
    } else {
      model.setAveragePace(null);
    }

    int index_elevationGain = cursor.getColumnIndex("elevationGain");
    if (index_elevationGain != -1 && !cursor.isNull(index_elevationGain)) {
      model.setElevationGain(cursor.getFloat(index_elevationGain));
    } else {
      model.setElevationGain(null);
    }

    int index_elevationLoss = cursor.getColumnIndex("elevationLoss");
    if (index_elevationLoss != -1 && !cursor.isNull(index_elevationLoss)) {
      model.setElevationLoss(cursor.getFloat(index_elevationLoss));
    } else {
      model.setElevationLoss(null);
    }

    int index_maxSpeed = cursor.getColumnIndex("maxSpeed");
    if (index_maxSpeed != -1 && !cursor.isNull(index_maxSpeed)) {
      model.setMaxSpeed(cursor.getFloat(index_maxSpeed));
    } else {
      model.setMaxSpeed(null);
    }

    int index_routesName = cursor.getColumnIndex("routesName");
    if (index_routesName != -1 && !cursor.isNull(index_routesName)) {
      model.setRoutesName(cursor.getString(index_routesName));
    } else {
      model.setRoutesName(null);
    }

    int index_description = cursor.getColumnIndex("description");
    if (index_description != -1 && !cursor.isNull(index_description)) {
      model.setDescription(cursor.getString(index_description));
    } else {
      model.setDescription(null);
    }

    int index_shared = cursor.getColumnIndex("shared");
    if (index_shared != -1 && !cursor.isNull(index_shared)) {
      // shared comes back as an int, not a Boolean, mirroring how it was bound.
      model.setShared(cursor.getInt(index_shared));
    } else {
      model.setShared(null);
    }

    int index_downloaded = cursor.getColumnIndex("downloaded");
    if (index_downloaded != -1 && !cursor.isNull(index_downloaded)) {
      // The stored integer is turned back into a Boolean by the same library converter used when
      // binding; the cast relies on that converter returning Boolean.
      model.setDownloaded((Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_downloaded)));
    } else {
      model.setDownloaded(null);
    }

    int index_bikeType = cursor.getColumnIndex("bikeType");
    if (index_bikeType != -1 && !cursor.isNull(index_bikeType)) {
      model.setBikeType(cursor.getInt(index_bikeType));
    } else {
      model.setBikeType(null);
    }

    int index_terrain = cursor.getColumnIndex("terrain");
    if (index_terrain != -1 && !cursor.isNull(index_terrain)) {
      model.setTerrain(cursor.getInt(index_terrain));
    } else {
      model.setTerrain(null);
    }

    int index_initialAddress = cursor.getColumnIndex("initialAddress");
    if (index_initialAddress != -1 && !cursor.isNull(index_initialAddress)) {
      model.setInitialAddress(cursor.getString(index_initialAddress));
    } else {
      model.setInitialAddress(null);
    }

    int index_finalAddress = cursor.getColumnIndex("finalAddress");
    if (index_finalAddress != -1 && !cursor.isNull(index_finalAddress)) {
      model.setFinalAddress(cursor.getString(index_finalAddress));
    } else {
      model.setFinalAddress(null);
    }

    int index_averageCadence = cursor.getColumnIndex("averageCadence");
    if (index_averageCadence != -1 && !cursor.isNull(index_averageCadence)) {
      model.setAverageCadence(cursor.getFloat(index_averageCadence));
    } else {
      model.setAverageCadence(null);
    }

    int index_maxCadence = cursor.getColumnIndex("maxCadence");
    if (index_maxCadence != -1 && !cursor.isNull(index_maxCadence)) {
      model.setMaxCadence(cursor.getFloat(index_maxCadence));
    } else {
      model.setMaxCadence(null);
    }

    int index_maxHeartRate = cursor.getColumnIndex("maxHeartRate");
    if (index_maxHeartRate != -1 && !cursor.isNull(index_maxHeartRate)) {
      model.setMaxHeartRate(cursor.getFloat(index_maxHeartRate));
    } else {
      model.setMaxHeartRate(null);
    }

    int index_routeType = cursor.getColumnIndex("routeType");
    if (index_routeType != -1 && !cursor.isNull(index_routeType)) {
      model.setRouteType(cursor.getInt(index_routeType));
    } else {
      model.setRouteType(null);
    }

    int index_difficulty = cursor.getColumnIndex("difficulty");
    if (index_difficulty != -1 && !cursor.isNull(index_difficulty)) {
      model.setDifficulty(cursor.getInt(index_difficulty));
    } else {
      model.setDifficulty(null);
    }

    int index_heartRateZone1 = cursor.getColumnIndex("heartRateZone1");
    if (index_heartRateZone1 != -1 && !cursor.isNull(index_heartRateZone1)) {
      model.setHeartRateZone1(cursor.getFloat(index_heartRateZone1));
    } else {
      model.setHeartRateZone1(null);
    }

    int index_heartRateZone2 = cursor.getColumnIndex("heartRateZone2");
    if (index_heartRateZone2 != -1 && !cursor.isNull(index_heartRateZone2)) {
      model.setHeartRateZone2(cursor.getFloat(index_heartRateZone2));
    } else {
      model.setHeartRateZone2(null);
    }

    int index_heartRateZone3 = cursor.getColumnIndex("heartRateZone3");
    if (index_heartRateZone3 != -1 && !cursor.isNull(index_heartRateZone3)) {
      model.setHeartRateZone3(cursor.getFloat(index_heartRateZone3));
    } else {
      model.setHeartRateZone3(null);
    }

    int index_heartRateZone4 = cursor.getColumnIndex("heartRateZone4");
    if (index_heartRateZone4 != -1 && !cursor.isNull(index_heartRateZone4)) {
      model.setHeartRateZone4(cursor.getFloat(index_heartRateZone4));
    } else {
      model.setHeartRateZone4(null);
    }

    int index_maxTemperature = cursor.getColumnIndex("maxTemperature");
    if (index_maxTemperature != -1 && !cursor.isNull(index_maxTemperature)) {
      model.setMaxTemperature(cursor.getFloat(index_maxTemperature));
    } else {
      model.setMaxTemperature(null);
    }

    int index_minTemperature = cursor.getColumnIndex("minTemperature");
    if (index_minTemperature != -1 && !cursor.isNull(index_minTemperature)) {
      model.setMinTemperature(cursor.getFloat(index_minTemperature));
    } else {
      model.setMinTemperature(null);
    }

    int index_averageTemperature = cursor.getColumnIndex("averageTemperature");
    if (index_averageTemperature != -1 && !cursor.isNull(index_averageTemperature)) {
      model.setAverageTemperature(cursor.getFloat(index_averageTemperature));
    } else {
      model.setAverageTemperature(null);
    }

    int index_windSpeed = cursor.getColumnIndex("windSpeed");
    if (index_windSpeed != -1 && !cursor.isNull(index_windSpeed)) {
      model.setWindSpeed(cursor.getFloat(index_windSpeed));
    } else {
      model.setWindSpeed(null);
    }

    int index_humidity = cursor.getColumnIndex("humidity");
    if (index_humidity != -1 && !cursor.isNull(index_humidity)) {
      model.setHumidity(cursor.getFloat(index_humidity));
    } else {
      model.setHumidity(null);
    }

    int index_weatherDescription = cursor.getColumnIndex("weatherDescription");
    if (index_weatherDescription != -1 && !cursor.isNull(index_weatherDescription)) {
      // weatherDescription is read as an int, matching its INTEGER column.
      model.setWeatherDescription(cursor.getInt(index_weatherDescription));
    } else {
      model.setWeatherDescription(null);
    }

    int index_maxSlope = cursor.getColumnIndex("maxSlope");
    if (index_maxSlope != -1 && !cursor.isNull(index_maxSlope)) {
      model.setMaxSlope(cursor.getFloat(index_maxSlope));
    } else {
      model.setMaxSlope(null);
    }

    int index_maxSlopeDistance = cursor.getColumnIndex("maxSlopeDistance");
    if (index_maxSlopeDistance != -1 && !cursor.isNull(index_maxSlopeDistance)) {
      model.setMaxSlopeDistance(cursor.getInt(index_maxSlopeDistance));
    } else {
      model.setMaxSlopeDistance(null);
    }

    int index_maxSlopeAltitude = cursor.getColumnIndex("maxSlopeAltitude");
    if (index_maxSlopeAltitude != -1 && !cursor.isNull(index_maxSlopeAltitude)) {
      model.setMaxSlopeAltitude(cursor.getFloat(index_maxSlopeAltitude));
    } else {
      model.setMaxSlopeAltitude(null);
    }

    int index_maxSpeedDistance = cursor.getColumnIndex("maxSpeedDistance");
    if (index_maxSpeedDistance != -1 && !cursor.isNull(index_maxSpeedDistance)) {
      model.setMaxSpeedDistance(cursor.getInt(index_maxSpeedDistance));
    } else {
      model.setMaxSpeedDistance(null);
    }

    int index_maxSpeedAltitude = cursor.getColumnIndex("maxSpeedAltitude");
    if (index_maxSpeedAltitude != -1 && !cursor.isNull(index_maxSpeedAltitude)) {
      model.setMaxSpeedAltitude(cursor.getFloat(index_maxSpeedAltitude));
    } else {
      model.setMaxSpeedAltitude(null);
    }

    int index_maxCadenceDistance = cursor.getColumnIndex("maxCadenceDistance");
    if (index_maxCadenceDistance != -1 && !cursor.isNull(index_maxCadenceDistance)) {
      model.setMaxCadenceDistance(cursor.getInt(index_maxCadenceDistance));
    } else {
      model.setMaxCadenceDistance(null);
    }

    int index_maxCadenceAltitude = cursor.getColumnIndex("maxCadenceAltitude");
    if (index_maxCadenceAltitude != -1 && !cursor.isNull(index_maxCadenceAltitude)) {
      model.setMaxCadenceAltitude(cursor.getFloat(index_maxCadenceAltitude));
    } else {
      model.setMaxCadenceAltitude(null);
    }

    int index_createdAt = cursor.getColumnIndex("createdAt");
    if (index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
      // createdAt, and updatedAt and birthdate below, come back through dateConverter in the same
      // way as date.
      model.setCreatedAt(dateConverter.getModelValue(cursor.getLong(index_createdAt)));
    } else {
      model.setCreatedAt(null);
    }

    int index_updatedAt = cursor.getColumnIndex("updatedAt");
    if (index_updatedAt != -1 && !cursor.isNull(index_updatedAt)) {
      model.setUpdatedAt(dateConverter.getModelValue(cursor.getLong(index_updatedAt)));
    } else {
      model.setUpdatedAt(null);
    }

    int index_rating = cursor.getColumnIndex("rating");
    if (index_rating != -1 && !cursor.isNull(index_rating)) {
      model.setRating(cursor.getFloat(index_rating));
    } else {
      model.setRating(null);
    }

    int index_url = cursor.getColumnIndex("url");
    if (index_url != -1 && !cursor.isNull(index_url)) {
      model.setUrl(cursor.getString(index_url));
    } else {
      model.setUrl(null);
    }

    int index_stravaId = cursor.getColumnIndex("stravaId");
    if (index_stravaId != -1 && !cursor.isNull(index_stravaId)) {
      model.setStravaId(cursor.getString(index_stravaId));
    } else {
      model.setStravaId(null);
    }

    int index_modelName = cursor.getColumnIndex("modelName");
    if (index_modelName != -1 && !cursor.isNull(index_modelName)) {
      model.setModelName(cursor.getString(index_modelName));
    } else {
      model.setModelName(null);
    }

    int index_partNumber = cursor.getColumnIndex("partNumber");
    if (index_partNumber != -1 && !cursor.isNull(index_partNumber)) {
      model.setPartNumber(cursor.getString(index_partNumber));
    } else {
      model.setPartNumber(null);
    }

    int index_userName = cursor.getColumnIndex("userName");
    if (index_userName != -1 && !cursor.isNull(index_userName)) {
      model.setUserName(cursor.getString(index_userName));
    } else {
      model.setUserName(null);
    }

    int index_userSurname = cursor.getColumnIndex("userSurname");
    if (index_userSurname != -1 && !cursor.isNull(index_userSurname)) {
      model.setUserSurname(cursor.getString(index_userSurname));
    } else {
      model.setUserSurname(null);
    }

    int index_birthdate = cursor.getColumnIndex("birthdate");
    if (index_birthdate != -1 && !cursor.isNull(index_birthdate)) {
      model.setBirthdate(dateConverter.getModelValue(cursor.getLong(index_birthdate)));
    } else {
      model.setBirthdate(null);
    }

    int index_photo_path = cursor.getColumnIndex("photo_path");
    if (index_photo_path != -1 && !cursor.isNull(index_photo_path)) {
      model.setPhoto_path(cursor.getString(index_photo_path));
    } else {
      model.setPhoto_path(null);
    }

    int index_synchronizedRoute = cursor.getColumnIndex("synchronizedRoute");
    if (index_synchronizedRoute != -1 && !cursor.isNull(index_synchronizedRoute)) {
      // synchronizedRoute is read back as an int, without the Boolean conversion applied to
      // deleted below.
      model.setSynchronizedRoute(cursor.getInt(index_synchronizedRoute));
    } else {
      model.setSynchronizedRoute(null);
    }

    int index_deleted = cursor.getColumnIndex("deleted");
    if (index_deleted != -1 && !cursor.isNull(index_deleted)) {
      // deleted comes back through the Boolean converter like downloaded; a NULL column stays null
      // rather than becoming false.
      model.setDeleted((Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index_deleted)));
    } else {
      model.setDeleted(null);
    }

    int index_mobile_device_id = cursor.getColumnIndex("mobile_device_id");
    if (index_mobile_device_id != -1 && !cursor.isNull(index_mobile_device_id)) {
      model.setMobile_device_id(cursor.getString(index_mobile_device_id));
    } else {
      model.setMobile_device_id(null);
    }

    int index_mobile_device_model = cursor.getColumnIndex("mobile_device_model");
    if (index_mobile_device_model != -1 && !cursor.isNull(index_mobile_device_model)) {
      model.setMobile_device_model(cursor.getString(index_mobile_device_model));
    } else {
      model.setMobile_device_model(null);
    }

    int index_mobile_device_brand = cursor.getColumnIndex("mobile_device_brand");
    if (index_mobile_device_brand != -1 && !cursor.isNull(index_mobile_device_brand)) {
      model.setMobile_device_brand(cursor.getString(index_mobile_device_brand));
    } else {
      model.setMobile_device_brand(null);
    }

    int index_mobile_device_id_push = cursor.getColumnIndex("mobile_device_id_push");
    if (index_mobile_device_id_push != -1 && !cursor.isNull(index_mobile_device_id_push)) {
      model.setMobile_device_id_push(cursor.getString(index_mobile_device_id_push));
    } else {
      model.setMobile_device_id_push(null);
    }

    int index_mobile_device_carrier = cursor.getColumnIndex("mobile_device_carrier");
    if (index_mobile_device_carrier != -1 && !cursor.isNull(index_mobile_device_carrier)) {
      // Last column read. A column added to the table needs its own block here, or loaded models
      // keep that field unset.
      model.setMobile_device_carrier(cursor.getString(index_mobile_device_carrier));
    } else {
      model.setMobile_device_carrier(null);
    }
  }

  /**
   * Reports whether a row with the model's id is present. A positive id or a null id leads to a
   * COUNT query filtered by getPrimaryConditionClause, while a zero or negative id returns false
   * without touching the database. For example, id 7 counts the rows whose id is 7 and returns
   * true when the count is at least 1, and id 0 returns false at once.
   */
  @Override
  public final boolean exists(Route model, DatabaseWrapper wrapper) {
    // The guard reduces to "id is null or greater than 0". Since && short-circuits, the count runs
    // only in those cases, and it runs on the given wrapper.
    return ((model.getId() != null && model.getId() > 0)|| model.getId() == null) && new Select(Method.count())
    .from(Route.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(Route model) {
    // The primary key is the single id column, so the clause is one equality. model.getId() is
    // passed as it is, null included.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(Route_Table.id.eq(model.getId()));
    return clause;
  }

  /**
   * Deletes each object in the model's locations first, then drops the list from the model, then
   * lets the base adapter delete the route row. Because the children go first, an exception from
   * one of them stops the method before the route row is touched.
   */
  @Override
  public final void delete(Route model) {
    if (model.getLocations() != null) {
      // Elements are handled as BaseModel, so each one deletes itself through its own adapter,
      // with no wrapper passed in this variant.
      for (BaseModel object : model.getLocations()) {
        object.delete();
      }
    }
    // Clearing the field after the loop leaves the Route without references to the location
    // objects just deleted. It is cleared even when getLocations returned null.
    model.locations = null;
    super.delete(model);
  }

  /**
   * Wrapper variant of delete: each child is deleted with the same wrapper as the route, so all
   * the deletes go through one database handle.
   */
  @Override
  public final void delete(Route model, DatabaseWrapper wrapper) {
    if (model.getLocations() != null) {
      for (BaseModel object : model.getLocations()) {
        object.delete(wrapper);
      }
    }
    model.locations = null;
    super.delete(model, wrapper);
  }

  /**
   * Saves every location before the route row; with a null list only the route is saved. Unlike
   * delete, the list stays on the model afterwards.
   */
  @Override
  public final void save(Route model) {
    if (model.getLocations() != null) {
      for (BaseModel object : model.getLocations()) {
        object.save();
      }
    }
    super.save(model);
  }

  /**
   * Inserts each location before the route row itself, the same child-first order used by save and
   * update; the route's new id is set by updateAutoIncrement only after super.insert runs.
   */
  @Override
  public final void insert(Route model) {
    if (model.getLocations() != null) {
      for (BaseModel object : model.getLocations()) {
        object.insert();
      }
    }
    super.insert(model);
  }

  /**
   * Updates each location and then the route; a null list means only the route row is updated.
   */
  @Override
  public final void update(Route model) {
    if (model.getLocations() != null) {
      for (BaseModel object : model.getLocations()) {
        object.update();
      }
    }
    super.update(model);
  }

  /**
   * The wrapper variants of save, insert and update pass the wrapper to every child call as well,
   * so parent and children use the same database handle.
   */
  @Override
  public final void save(Route model, DatabaseWrapper wrapper) {
    if (model.getLocations() != null) {
      for (BaseModel object : model.getLocations()) {
        object.save(wrapper);
      }
    }
    super.save(model, wrapper);
  }

  /**
   * Child-first insert on the given wrapper; matches the plain insert above except for the handle
   * used.
   */
  @Override
  public final void insert(Route model, DatabaseWrapper wrapper) {
    if (model.getLocations() != null) {
      for (BaseModel object : model.getLocations()) {
        object.insert(wrapper);
      }
    }
    super.insert(model, wrapper);
  }

  /**
   * Child-first update on the given wrapper; a null locations list skips straight to the route.
   */
  @Override
  public final void update(Route model, DatabaseWrapper wrapper) {
    if (model.getLocations() != null) {
      for (BaseModel object : model.getLocations()) {
        object.update(wrapper);
      }
    }
    super.update(model, wrapper);
  }

  /**
   * Gives the library an empty Route to fill, for example through loadFromCursor; fields start at
   * whatever the no-argument Route constructor sets.
   */
  @Override
  public final Route newInstance() {
    return new Route();
  }

  /**
   * Looks up a column property by name through Route_Table, the same source getAllColumnProperties
   * uses.
   */
  @Override
  public final BaseProperty getProperty(String columnName) {
    return Route_Table.getProperty(columnName);
  }
}
