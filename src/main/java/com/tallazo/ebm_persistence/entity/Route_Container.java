/*
 * Moves Route rows between SQLite and a key-value ModelContainer, keyed by the column names
 * registered in columnMap. Writes start from the container: bindToContentValues or bindToStatement
 * binds the id and then hands the other 65 columns to the matching insert binder. Reads run the
 * other way, from a Cursor through loadFromCursor into the container and then through toModel into
 * a Route. Dates pass through one cached DateConverter and booleans through the Boolean converter
 * from FlowManager, so each write path and the read path must apply the same conversion. The user
 * link is kept as a nested container holding only the user's id, and the id column alone decides
 * existence and the primary condition.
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
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Date;

/**
 * Container adapter for Route, declared final, so the column layout written here is the only one
 * in use. Every binder, the loader and toModel look values up by the same string keys, so a column
 * rename has to touch columnMap and each method that reads or writes that key, or one direction
 * will silently read null.
 */
public final class Route_Container extends ModelContainerAdapter<Route> {
    /**
     * Single converter for all four Date columns (date, createdAt, updatedAt, birthdate). It is
     * fetched once in the constructor and turns a Date into a Long for storage and a cursor Long
     * back into a Date.
     */
    private final DateConverter global_typeConverterDateConverter;

    public Route_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        // Only the database definition goes to the superclass; the holder is used below just to
        // look up the Date converter and is not kept.
        super(databaseDefinition);

        // columnMap records the Java type expected under each container key. It holds 66 keys: id
        // plus the 65 columns that the insert binders write, listed in the same order as the
        // statement indices start+1 to start+65.
        columnMap.put("id", Long.class);
        // The user link is registered as ForeignKeyContainer rather than Long: the container holds
        // a nested User container, and only that container's id reaches the table, in the
        // userForeignKeyContainer_id column.
        columnMap.put("userForeignKeyContainer", ForeignKeyContainer.class);
        columnMap.put("idRoutesServer", String.class);
        columnMap.put("UUIDRoute", String.class);
        columnMap.put("totalConsumption", Float.class);
        // Registered as Date even though the column holds a Long; the conversion happens in the
        // binders on the way in and in loadFromCursor on the way out.
        columnMap.put("date", Date.class);
        columnMap.put("totalTime", Integer.class);
        columnMap.put("distance", Integer.class);
        columnMap.put("averageSpeed", Float.class);
        columnMap.put("calories", Float.class);
        columnMap.put("initialAltitude", Float.class);
        columnMap.put("maxElevation", Float.class);
        columnMap.put("minElevation", Float.class);
        columnMap.put("averageHeartRate", Float.class);
        // averagePace is an Integer key while averageSpeed above is a Float, so the two are bound
        // with different statement calls (bindLong versus bindDouble).
        columnMap.put("averagePace", Integer.class);
        columnMap.put("elevationGain", Float.class);
        columnMap.put("elevationLoss", Float.class);
        columnMap.put("maxSpeed", Float.class);
        columnMap.put("routesName", String.class);
        columnMap.put("description", String.class);
        columnMap.put("shared", Integer.class);
        // downloaded, and deleted further down, are Boolean in the container but reach the
        // database as the Integer produced by the Boolean type converter.
        columnMap.put("downloaded", Boolean.class);
        columnMap.put("bikeType", Integer.class);
        columnMap.put("terrain", Integer.class);
        columnMap.put("initialAddress", String.class);
        columnMap.put("finalAddress", String.class);
        columnMap.put("averageCadence", Float.class);
        columnMap.put("maxCadence", Float.class);
        columnMap.put("maxHeartRate", Float.class);
        columnMap.put("routeType", Integer.class);
        columnMap.put("difficulty", Integer.class);
        columnMap.put("heartRateZone1", Float.class);
        columnMap.put("heartRateZone2", Float.class);
        columnMap.put("heartRateZone3", Float.class);
        columnMap.put("heartRateZone4", Float.class);
        columnMap.put("maxTemperature", Float.class);
        columnMap.put("minTemperature", Float.class);
        columnMap.put("averageTemperature", Float.class);
        columnMap.put("windSpeed", Float.class);
        columnMap.put("humidity", Float.class);
        columnMap.put("weatherDescription", Integer.class);
        columnMap.put("maxSlope", Float.class);
        columnMap.put("maxSlopeDistance", Integer.class);
        columnMap.put("maxSlopeAltitude", Float.class);
        columnMap.put("maxSpeedDistance", Integer.class);
        columnMap.put("maxSpeedAltitude", Float.class);
        columnMap.put("maxCadenceDistance", Integer.class);
        columnMap.put("maxCadenceAltitude", Float.class);
        columnMap.put("createdAt", Date.class);
        columnMap.put("updatedAt", Date.class);
        columnMap.put("rating", Float.class);
        columnMap.put("url", String.class);
        columnMap.put("stravaId", String.class);
        columnMap.put("modelName", String.class);
        columnMap.put("partNumber", String.class);
        columnMap.put("userName", String.class);
        columnMap.put("userSurname", String.class);
        columnMap.put("birthdate", Date.class);
        columnMap.put("photo_path", String.class);
        // synchronizedRoute is an Integer key, not a Boolean, so it skips the Boolean converter
        // and is stored exactly as held.
        columnMap.put("synchronizedRoute", Integer.class);
        columnMap.put("deleted", Boolean.class);
        columnMap.put("mobile_device_id", String.class);
        columnMap.put("mobile_device_model", String.class);
        columnMap.put("mobile_device_brand", String.class);
        columnMap.put("mobile_device_id_push", String.class);
        columnMap.put("mobile_device_carrier", String.class);

        // Cast to DateConverter because the binders call its Long-returning getDBValue directly.
        // If the holder registered some other converter class for Date, construction fails here
        // with a ClassCastException instead of on the first write.
        global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<Route> getModelClass() {
        return Route.class;
    }

    @Override
    public final String getTableName() {
        // Backticks quote the identifier for SQLite, so the returned string can be placed straight
        // into SQL text.
        return "`Route`";
    }

    /**
     * Fills ContentValues for every column except id, which suits an insert where SQLite assigns
     * the key; bindToContentValues puts the id first and then calls this. Each of the 65 columns
     * gets either a value or an explicit null, so the map always carries an entry for all of them.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, ModelContainer<Route, ?> modelContainer) {
        // getInstance turns whatever is stored under the user key into a User container; the
        // result can be null when no user is linked.
        ModelContainer<User, ?> refuserForeignKeyContainer
                = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class);
        // Three cases: no linked user, or a linked user with no id, stores NULL in the foreign key
        // column; only a user with an id stores it. For example, a user container holding id 7
        // gives userForeignKeyContainer_id = 7.
        if (refuserForeignKeyContainer != null) {
            Long refuserForeignKeyContainerid = refuserForeignKeyContainer.getLongValue("id");
            if (refuserForeignKeyContainerid != null) {
                values.put(Route_Table.userForeignKeyContainer_id.getCursorKey(), refuserForeignKeyContainerid);
            } else {
                values.putNull(Route_Table.userForeignKeyContainer_id.getCursorKey());
            }
        } else {
            values.putNull("`userForeignKeyContainer_id`");
        }

        // A null string is written as an explicit SQL NULL rather than being left out of the map,
        // so an update built from these values clears the column.
        String modelContaineridRoutesServer = modelContainer.getStringValue("idRoutesServer");
        if (modelContaineridRoutesServer != null) {
            values.put(Route_Table.idRoutesServer.getCursorKey(), modelContaineridRoutesServer);
        } else {
            values.putNull(Route_Table.idRoutesServer.getCursorKey());
        }

        String modelContainerUUIDRoute = modelContainer.getStringValue("UUIDRoute");
        if (modelContainerUUIDRoute != null) {
            values.put(Route_Table.UUIDRoute.getCursorKey(), modelContainerUUIDRoute);
        } else {
            values.putNull(Route_Table.UUIDRoute.getCursorKey());
        }

        // ContentValues keeps the boxed Float, so no widening to double happens on this path,
        // unlike bindToInsertStatement.
        Float modelContainertotalConsumption = modelContainer.getFloatValue("totalConsumption");
        if (modelContainertotalConsumption != null) {
            values.put(Route_Table.totalConsumption.getCursorKey(), modelContainertotalConsumption);
        } else {
            values.putNull(Route_Table.totalConsumption.getCursorKey());
        }

        // The shared converter turns the Date into a Long before the null check, so the check
        // applies to the converted value. The cast fails at run time if something other than a
        // Date was stored under this key.
        Long modelContainerdate = global_typeConverterDateConverter.getDBValue((Date) modelContainer.getValue("date"));
        if (modelContainerdate != null) {
            values.put(Route_Table.date.getCursorKey(), modelContainerdate);
        } else {
            values.putNull(Route_Table.date.getCursorKey());
        }

        // Integer columns are read as Integer and stored unchanged; totalTime, distance and the
        // other Integer keys below follow the same value-or-NULL rule.
        Integer modelContainertotalTime = modelContainer.getIntegerValue("totalTime");
        if (modelContainertotalTime != null) {
            values.put(Route_Table.totalTime.getCursorKey(), modelContainertotalTime);
        } else {
            values.putNull(Route_Table.totalTime.getCursorKey());
        }

        Integer modelContainerdistance = modelContainer.getIntegerValue("distance");
        if (modelContainerdistance != null) {
            values.put(Route_Table.distance.getCursorKey(), modelContainerdistance);
        } else {
            values.putNull(Route_Table.distance.getCursorKey());
        }

        Float modelContaineraverageSpeed = modelContainer.getFloatValue("averageSpeed");
        if (modelContaineraverageSpeed != null) {
            values.put(Route_Table.averageSpeed.getCursorKey(), modelContaineraverageSpeed);
        } else {
            values.putNull(Route_Table.averageSpeed.getCursorKey());
        }

        // calories is a Float column like the speed and altitude figures around it; the value is
        // stored without rounding or range checks.
        Float modelContainercalories = modelContainer.getFloatValue("calories");
        if (modelContainercalories != null) {
            values.put(Route_Table.calories.getCursorKey(), modelContainercalories);
        } else {
            values.putNull(Route_Table.calories.getCursorKey());
        }

        Float modelContainerinitialAltitude = modelContainer.getFloatValue("initialAltitude");
        if (modelContainerinitialAltitude != null) {
            values.put(Route_Table.initialAltitude.getCursorKey(), modelContainerinitialAltitude);
        } else {
            values.putNull(Route_Table.initialAltitude.getCursorKey());
        }

        Float modelContainermaxElevation = modelContainer.getFloatValue("maxElevation");
        if (modelContainermaxElevation != null) {
            values.put(Route_Table.maxElevation.getCursorKey(), modelContainermaxElevation);
        } else {
            values.putNull(Route_Table.maxElevation.getCursorKey());
        }

        Float modelContainerminElevation = modelContainer.getFloatValue("minElevation");
        if (modelContainerminElevation != null) {
            values.put(Route_Table.minElevation.getCursorKey(), modelContainerminElevation);
        } else {
            values.putNull(Route_Table.minElevation.getCursorKey());
        }

        Float modelContaineraverageHeartRate = modelContainer.getFloatValue("averageHeartRate");
        if (modelContaineraverageHeartRate != null) {
            values.put(Route_Table.averageHeartRate.getCursorKey(), modelContaineraverageHeartRate);
        } else {
            values.putNull(Route_Table.averageHeartRate.getCursorKey());
        }

        // averagePace is read with getIntegerValue, not getFloatValue, matching its Integer entry
        // in columnMap; reading it as Float here would disagree with loadFromCursor's getInt.
        Integer modelContaineraveragePace = modelContainer.getIntegerValue("averagePace");
        if (modelContaineraveragePace != null) {
            values.put(Route_Table.averagePace.getCursorKey(), modelContaineraveragePace);
        } else {
            values.putNull(Route_Table.averagePace.getCursorKey());
        }

        Float modelContainerelevationGain = modelContainer.getFloatValue("elevationGain");
        if (modelContainerelevationGain != null) {
            values.put(Route_Table.elevationGain.getCursorKey(), modelContainerelevationGain);
        } else {
            values.putNull(Route_Table.elevationGain.getCursorKey());
        }

        Float modelContainerelevationLoss = modelContainer.getFloatValue("elevationLoss");
        if (modelContainerelevationLoss != null) {
            values.put(Route_Table.elevationLoss.getCursorKey(), modelContainerelevationLoss);
        } else {
            values.putNull(Route_Table.elevationLoss.getCursorKey());
        }

        Float modelContainermaxSpeed = modelContainer.getFloatValue("maxSpeed");
        if (modelContainermaxSpeed != null) {
            values.put(Route_Table.maxSpeed.getCursorKey(), modelContainermaxSpeed);
        } else {
            values.putNull(Route_Table.maxSpeed.getCursorKey());
        }

        // routesName and description are free text; an empty string is stored as given, and only
        // null becomes SQL NULL.
        String modelContainerroutesName = modelContainer.getStringValue("routesName");
        if (modelContainerroutesName != null) {
            values.put(Route_Table.routesName.getCursorKey(), modelContainerroutesName);
        } else {
            values.putNull(Route_Table.routesName.getCursorKey());
        }

        String modelContainerdescription = modelContainer.getStringValue("description");
        if (modelContainerdescription != null) {
            values.put(Route_Table.description.getCursorKey(), modelContainerdescription);
        } else {
            values.putNull(Route_Table.description.getCursorKey());
        }

        // shared is an Integer column, unlike downloaded just below, so it bypasses the Boolean
        // converter and keeps whatever integer the container holds.
        Integer modelContainershared = modelContainer.getIntegerValue("shared");
        if (modelContainershared != null) {
            values.put(Route_Table.shared.getCursorKey(), modelContainershared);
        } else {
            values.putNull(Route_Table.shared.getCursorKey());
        }

        // The Boolean converter is fetched from FlowManager on each call rather than cached like
        // the Date converter. The cast to Integer relies on that converter storing booleans as
        // Integer, which matches the getInt read in loadFromCursor.
        Integer modelContainerdownloaded = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getBooleanValue("downloaded"));
        if (modelContainerdownloaded != null) {
            values.put(Route_Table.downloaded.getCursorKey(), modelContainerdownloaded);
        } else {
            values.putNull(Route_Table.downloaded.getCursorKey());
        }

        // bikeType, terrain, routeType, difficulty and weatherDescription are stored as plain
        // integers; nothing in this adapter checks their range or meaning.
        Integer modelContainerbikeType = modelContainer.getIntegerValue("bikeType");
        if (modelContainerbikeType != null) {
            values.put(Route_Table.bikeType.getCursorKey(), modelContainerbikeType);
        } else {
            values.putNull(Route_Table.bikeType.getCursorKey());
        }

        Integer modelContainerterrain = modelContainer.getIntegerValue("terrain");
        if (modelContainerterrain != null) {
            values.put(Route_Table.terrain.getCursorKey(), modelContainerterrain);
        } else {
            values.putNull(Route_Table.terrain.getCursorKey());
        }

        // initialAddress and finalAddress are separate text columns; either can be null on its
        // own.
        String modelContainerinitialAddress = modelContainer.getStringValue("initialAddress");
        if (modelContainerinitialAddress != null) {
            values.put(Route_Table.initialAddress.getCursorKey(), modelContainerinitialAddress);
        } else {
            values.putNull(Route_Table.initialAddress.getCursorKey());
        }

        String modelContainerfinalAddress = modelContainer.getStringValue("finalAddress");
        if (modelContainerfinalAddress != null) {
            values.put(Route_Table.finalAddress.getCursorKey(), modelContainerfinalAddress);
        } else {
            values.putNull(Route_Table.finalAddress.getCursorKey());
        }

        // The three cadence figures (average, max, and the altitude at max further down) are
        // independent Floats; nothing here relates them to one another.
        Float modelContaineraverageCadence = modelContainer.getFloatValue("averageCadence");
        if (modelContaineraverageCadence != null) {
            values.put(Route_Table.averageCadence.getCursorKey(), modelContaineraverageCadence);
        } else {
            values.putNull(Route_Table.averageCadence.getCursorKey());
        }

        Float modelContainermaxCadence = modelContainer.getFloatValue("maxCadence");
        if (modelContainermaxCadence != null) {
            values.put(Route_Table.maxCadence.getCursorKey(), modelContainermaxCadence);
        } else {
            values.putNull(Route_Table.maxCadence.getCursorKey());
        }

        Float modelContainermaxHeartRate = modelContainer.getFloatValue("maxHeartRate");
        if (modelContainermaxHeartRate != null) {
            values.put(Route_Table.maxHeartRate.getCursorKey(), modelContainermaxHeartRate);
        } else {
            values.putNull(Route_Table.maxHeartRate.getCursorKey());
        }

        Integer modelContainerrouteType = modelContainer.getIntegerValue("routeType");
        if (modelContainerrouteType != null) {
            values.put(Route_Table.routeType.getCursorKey(), modelContainerrouteType);
        } else {
            values.putNull(Route_Table.routeType.getCursorKey());
        }

        Integer modelContainerdifficulty = modelContainer.getIntegerValue("difficulty");
        if (modelContainerdifficulty != null) {
            values.put(Route_Table.difficulty.getCursorKey(), modelContainerdifficulty);
        } else {
            values.putNull(Route_Table.difficulty.getCursorKey());
        }

        // The four heart rate zone columns are independent Floats; nothing here ties them together
        // or to averageHeartRate.
        Float modelContainerheartRateZone1 = modelContainer.getFloatValue("heartRateZone1");
        if (modelContainerheartRateZone1 != null) {
            values.put(Route_Table.heartRateZone1.getCursorKey(), modelContainerheartRateZone1);
        } else {
            values.putNull(Route_Table.heartRateZone1.getCursorKey());
        }

        Float modelContainerheartRateZone2 = modelContainer.getFloatValue("heartRateZone2");
        if (modelContainerheartRateZone2 != null) {
            values.put(Route_Table.heartRateZone2.getCursorKey(), modelContainerheartRateZone2);
        } else {
            values.putNull(Route_Table.heartRateZone2.getCursorKey());
        }

        Float modelContainerheartRateZone3 = modelContainer.getFloatValue("heartRateZone3");
        if (modelContainerheartRateZone3 != null) {
            values.put(Route_Table.heartRateZone3.getCursorKey(), modelContainerheartRateZone3);
        } else {
            values.putNull(Route_Table.heartRateZone3.getCursorKey());
        }

        Float modelContainerheartRateZone4 = modelContainer.getFloatValue("heartRateZone4");
        if (modelContainerheartRateZone4 != null) {
            values.put(Route_Table.heartRateZone4.getCursorKey(), modelContainerheartRateZone4);
        } else {
            values.putNull(Route_Table.heartRateZone4.getCursorKey());
        }

        // maxTemperature, minTemperature and averageTemperature are stored separately with no
        // ordering check between them.
        Float modelContainermaxTemperature = modelContainer.getFloatValue("maxTemperature");
        if (modelContainermaxTemperature != null) {
            values.put(Route_Table.maxTemperature.getCursorKey(), modelContainermaxTemperature);
        } else {
            values.putNull(Route_Table.maxTemperature.getCursorKey());
        }

        Float modelContainerminTemperature = modelContainer.getFloatValue("minTemperature");
        if (modelContainerminTemperature != null) {
            values.put(Route_Table.minTemperature.getCursorKey(), modelContainerminTemperature);
        } else {
            values.putNull(Route_Table.minTemperature.getCursorKey());
        }

        Float modelContaineraverageTemperature = modelContainer.getFloatValue("averageTemperature");
        if (modelContaineraverageTemperature != null) {
            values.put(Route_Table.averageTemperature.getCursorKey(), modelContaineraverageTemperature);
        } else {
            values.putNull(Route_Table.averageTemperature.getCursorKey());
        }

        Float modelContainerwindSpeed = modelContainer.getFloatValue("windSpeed");
        if (modelContainerwindSpeed != null) {
            values.put(Route_Table.windSpeed.getCursorKey(), modelContainerwindSpeed);
        } else {
            values.putNull(Route_Table.windSpeed.getCursorKey());
        }

        Float modelContainerhumidity = modelContainer.getFloatValue("humidity");
        if (modelContainerhumidity != null) {
            values.put(Route_Table.humidity.getCursorKey(), modelContainerhumidity);
        } else {
            values.putNull(Route_Table.humidity.getCursorKey());
        }

        // weatherDescription is registered and read as an Integer, not a String, so only a numeric
        // code reaches this column.
        Integer modelContainerweatherDescription = modelContainer.getIntegerValue("weatherDescription");
        if (modelContainerweatherDescription != null) {
            values.put(Route_Table.weatherDescription.getCursorKey(), modelContainerweatherDescription);
        } else {
            values.putNull(Route_Table.weatherDescription.getCursorKey());
        }

        Float modelContainermaxSlope = modelContainer.getFloatValue("maxSlope");
        if (modelContainermaxSlope != null) {
            values.put(Route_Table.maxSlope.getCursorKey(), modelContainermaxSlope);
        } else {
            values.putNull(Route_Table.maxSlope.getCursorKey());
        }

        // Each maximum (slope, speed, cadence) is paired with an Integer distance and a Float
        // altitude column; every column is bound on its own, so a null in one leaves its partners
        // unaffected.
        Integer modelContainermaxSlopeDistance = modelContainer.getIntegerValue("maxSlopeDistance");
        if (modelContainermaxSlopeDistance != null) {
            values.put(Route_Table.maxSlopeDistance.getCursorKey(), modelContainermaxSlopeDistance);
        } else {
            values.putNull(Route_Table.maxSlopeDistance.getCursorKey());
        }

        Float modelContainermaxSlopeAltitude = modelContainer.getFloatValue("maxSlopeAltitude");
        if (modelContainermaxSlopeAltitude != null) {
            values.put(Route_Table.maxSlopeAltitude.getCursorKey(), modelContainermaxSlopeAltitude);
        } else {
            values.putNull(Route_Table.maxSlopeAltitude.getCursorKey());
        }

        Integer modelContainermaxSpeedDistance = modelContainer.getIntegerValue("maxSpeedDistance");
        if (modelContainermaxSpeedDistance != null) {
            values.put(Route_Table.maxSpeedDistance.getCursorKey(), modelContainermaxSpeedDistance);
        } else {
            values.putNull(Route_Table.maxSpeedDistance.getCursorKey());
        }

        Float modelContainermaxSpeedAltitude = modelContainer.getFloatValue("maxSpeedAltitude");
        if (modelContainermaxSpeedAltitude != null) {
            values.put(Route_Table.maxSpeedAltitude.getCursorKey(), modelContainermaxSpeedAltitude);
        } else {
            values.putNull(Route_Table.maxSpeedAltitude.getCursorKey());
        }

        Integer modelContainermaxCadenceDistance = modelContainer.getIntegerValue("maxCadenceDistance");
        if (modelContainermaxCadenceDistance != null) {
            values.put(Route_Table.maxCadenceDistance.getCursorKey(), modelContainermaxCadenceDistance);
        } else {
            values.putNull(Route_Table.maxCadenceDistance.getCursorKey());
        }

        Float modelContainermaxCadenceAltitude = modelContainer.getFloatValue("maxCadenceAltitude");
        if (modelContainermaxCadenceAltitude != null) {
            values.put(Route_Table.maxCadenceAltitude.getCursorKey(), modelContainermaxCadenceAltitude);
        } else {
            values.putNull(Route_Table.maxCadenceAltitude.getCursorKey());
        }

        // createdAt and updatedAt go through the same cached converter as date, so all the
        // timestamps on this row share one Long encoding.
        Long modelContainercreatedAt = global_typeConverterDateConverter.getDBValue((Date) modelContainer.getValue("createdAt"));
        if (modelContainercreatedAt != null) {
            values.put(Route_Table.createdAt.getCursorKey(), modelContainercreatedAt);
        } else {
            values.putNull(Route_Table.createdAt.getCursorKey());
        }

        Long modelContainerupdatedAt = global_typeConverterDateConverter.getDBValue((Date) modelContainer.getValue("updatedAt"));
        if (modelContainerupdatedAt != null) {
            values.put(Route_Table.updatedAt.getCursorKey(), modelContainerupdatedAt);
        } else {
            values.putNull(Route_Table.updatedAt.getCursorKey());
        }

        // rating is a Float with no bounds enforced here.
        Float modelContainerrating = modelContainer.getFloatValue("rating");
        if (modelContainerrating != null) {
            values.put(Route_Table.rating.getCursorKey(), modelContainerrating);
        } else {
            values.putNull(Route_Table.rating.getCursorKey());
        }

        String modelContainerurl = modelContainer.getStringValue("url");
        if (modelContainerurl != null) {
            values.put(Route_Table.url.getCursorKey(), modelContainerurl);
        } else {
            values.putNull(Route_Table.url.getCursorKey());
        }

        // stravaId is kept as a string, so any leading zeros or non-digit characters survive
        // unchanged.
        String modelContainerstravaId = modelContainer.getStringValue("stravaId");
        if (modelContainerstravaId != null) {
            values.put(Route_Table.stravaId.getCursorKey(), modelContainerstravaId);
        } else {
            values.putNull(Route_Table.stravaId.getCursorKey());
        }

        String modelContainermodelName = modelContainer.getStringValue("modelName");
        if (modelContainermodelName != null) {
            values.put(Route_Table.modelName.getCursorKey(), modelContainermodelName);
        } else {
            values.putNull(Route_Table.modelName.getCursorKey());
        }

        String modelContainerpartNumber = modelContainer.getStringValue("partNumber");
        if (modelContainerpartNumber != null) {
            values.put(Route_Table.partNumber.getCursorKey(), modelContainerpartNumber);
        } else {
            values.putNull(Route_Table.partNumber.getCursorKey());
        }

        // userName and userSurname are text columns on the route row itself, separate from the
        // user foreign key; they are written from the container, not taken from the linked User.
        String modelContaineruserName = modelContainer.getStringValue("userName");
        if (modelContaineruserName != null) {
            values.put(Route_Table.userName.getCursorKey(), modelContaineruserName);
        } else {
            values.putNull(Route_Table.userName.getCursorKey());
        }

        String modelContaineruserSurname = modelContainer.getStringValue("userSurname");
        if (modelContaineruserSurname != null) {
            values.put(Route_Table.userSurname.getCursorKey(), modelContaineruserSurname);
        } else {
            values.putNull(Route_Table.userSurname.getCursorKey());
        }

        // birthdate uses the same Date to Long conversion as the route timestamps.
        Long modelContainerbirthdate = global_typeConverterDateConverter.getDBValue((Date) modelContainer.getValue("birthdate"));
        if (modelContainerbirthdate != null) {
            values.put(Route_Table.birthdate.getCursorKey(), modelContainerbirthdate);
        } else {
            values.putNull(Route_Table.birthdate.getCursorKey());
        }

        // photo_path is stored as an opaque string; nothing here checks that it points anywhere.
        String modelContainerphoto_path = modelContainer.getStringValue("photo_path");
        if (modelContainerphoto_path != null) {
            values.put(Route_Table.photo_path.getCursorKey(), modelContainerphoto_path);
        } else {
            values.putNull(Route_Table.photo_path.getCursorKey());
        }

        Integer modelContainersynchronizedRoute = modelContainer.getIntegerValue("synchronizedRoute");
        if (modelContainersynchronizedRoute != null) {
            values.put(Route_Table.synchronizedRoute.getCursorKey(), modelContainersynchronizedRoute);
        } else {
            values.putNull(Route_Table.synchronizedRoute.getCursorKey());
        }

        // deleted is only a column value in this adapter; setting it changes the stored flag and
        // does not remove the row.
        Integer modelContainerdeleted = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getBooleanValue("deleted"));
        if (modelContainerdeleted != null) {
            values.put(Route_Table.deleted.getCursorKey(), modelContainerdeleted);
        } else {
            values.putNull(Route_Table.deleted.getCursorKey());
        }

        // The five mobile_device columns are plain strings written in the order columnMap lists
        // them.
        String modelContainermobile_device_id = modelContainer.getStringValue("mobile_device_id");
        if (modelContainermobile_device_id != null) {
            values.put(Route_Table.mobile_device_id.getCursorKey(), modelContainermobile_device_id);
        } else {
            values.putNull(Route_Table.mobile_device_id.getCursorKey());
        }

        String modelContainermobile_device_model = modelContainer.getStringValue("mobile_device_model");
        if (modelContainermobile_device_model != null) {
            values.put(Route_Table.mobile_device_model.getCursorKey(), modelContainermobile_device_model);
        } else {
            values.putNull(Route_Table.mobile_device_model.getCursorKey());
        }

        String modelContainermobile_device_brand = modelContainer.getStringValue("mobile_device_brand");
        if (modelContainermobile_device_brand != null) {
            values.put(Route_Table.mobile_device_brand.getCursorKey(), modelContainermobile_device_brand);
        } else {
            values.putNull(Route_Table.mobile_device_brand.getCursorKey());
        }

        String modelContainermobile_device_id_push = modelContainer.getStringValue("mobile_device_id_push");
        if (modelContainermobile_device_id_push != null) {
            values.put(Route_Table.mobile_device_id_push.getCursorKey(), modelContainermobile_device_id_push);
        } else {
            values.putNull(Route_Table.mobile_device_id_push.getCursorKey());
        }

        String modelContainermobile_device_carrier = modelContainer.getStringValue("mobile_device_carrier");
        if (modelContainermobile_device_carrier != null) {
            values.put(Route_Table.mobile_device_carrier.getCursorKey(), modelContainermobile_device_carrier);
        } else {
            values.putNull(Route_Table.mobile_device_carrier.getCursorKey());
        }

    }

    /**
     * Full-row variant: puts the id first, then every other column through bindToInsertValues, so
     * the map covers all 66 columns. A null id becomes an explicit NULL entry rather than a
     * missing key.
     */
    @Override
    public final void bindToContentValues(ContentValues values, ModelContainer<Route, ?> modelContainer) {
        Long modelContainerid = modelContainer.getLongValue("id");
        if (modelContainerid != null) {
            values.put(Route_Table.id.getCursorKey(), modelContainerid);
        } else {
            values.putNull(Route_Table.id.getCursorKey());
        }

        // Reusing the insert binder means the 65 non-key columns are written by one piece of code
        // on both paths; a column added there is covered here too.
        bindToInsertValues(values, modelContainer);
    }

    /**
     * Binds the 65 non-id columns to a prepared statement at indices start+1 to start+65, in
     * columnMap order. The offset lets one method serve statements with or without a leading id
     * parameter: a call with start 0 fills 1 to 65, and bindToStatement passes 1 so they fill 2 to
     * 66. Moving any block shifts every later index, so the order has to match the column order of
     * the SQL the statement was compiled from.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
                                            ModelContainer<Route, ?> modelContainer,
                                            int start) {
        // Same three-way foreign key rule as in bindToInsertValues, bound at start+1: a missing
        // user and a user with no id both bind NULL.
        ModelContainer<User, ?> refuserForeignKeyContainer
                = modelContainer.getInstance(modelContainer.getValue("userForeignKeyContainer"), User.class);
        if (refuserForeignKeyContainer != null) {
            Long refuserForeignKeyContainerid = refuserForeignKeyContainer.getLongValue("id");
            if (refuserForeignKeyContainerid != null) {
                statement.bindLong(start + 1, refuserForeignKeyContainerid);
            } else {
                statement.bindNull(start + 1);
            }
        } else {
            statement.bindNull(start + 1);
        }

        // idRoutesServer goes to start+2 and UUIDRoute to start+3; with bindToStatement's start of
        // 1 those are parameters 3 and 4.
        String modelContaineridRoutesServer = modelContainer.getStringValue("idRoutesServer");
        if (modelContaineridRoutesServer != null) {
            statement.bindString(start + 2, modelContaineridRoutesServer);
        } else {
            statement.bindNull(start + 2);
        }

        String modelContainerUUIDRoute = modelContainer.getStringValue("UUIDRoute");
        if (modelContainerUUIDRoute != null) {
            statement.bindString(start + 3, modelContainerUUIDRoute);
        } else {
            statement.bindNull(start + 3);
        }

        Float modelContainertotalConsumption = modelContainer.getFloatValue("totalConsumption");
        if (modelContainertotalConsumption != null) {
            // The Float is widened to double for bindDouble. For example, 12.3f binds as the
            // double nearest that float, about 12.300000190734863, not exactly 12.3; getFloat in
            // loadFromCursor narrows it back to 12.3f.
            statement.bindDouble(start + 4, modelContainertotalConsumption);
        } else {
            statement.bindNull(start + 4);
        }

        Long modelContainerdate = global_typeConverterDateConverter.getDBValue((Date) modelContainer.getValue("date"));
        if (modelContainerdate != null) {
            // The date goes in as the converter's Long at start+5; with start 1 that is parameter
            // 6.
            statement.bindLong(start + 5, modelContainerdate);
        } else {
            statement.bindNull(start + 5);
        }

        Integer modelContainertotalTime = modelContainer.getIntegerValue("totalTime");
        if (modelContainertotalTime != null) {
            // Integers are widened to long for bindLong, so every int value fits without loss.
            statement.bindLong(start + 6, modelContainertotalTime);
        } else {
            statement.bindNull(start + 6);
        }

        Integer modelContainerdistance = modelContainer.getIntegerValue("distance");
        if (modelContainerdistance != null) {
            statement.bindLong(start + 7, modelContainerdistance);
        } else {
            statement.bindNull(start + 7);
        }

        // averageSpeed sits at start+8, just after totalTime (6) and distance (7), the order those
        // keys appear in columnMap.
        Float modelContaineraverageSpeed = modelContainer.getFloatValue("averageSpeed");
        if (modelContaineraverageSpeed != null) {
            statement.bindDouble(start + 8, modelContaineraverageSpeed);
        } else {
            statement.bindNull(start + 8);
        }

        Float modelContainercalories = modelContainer.getFloatValue("calories");
        if (modelContainercalories != null) {
            statement.bindDouble(start + 9, modelContainercalories);
        } else {
            statement.bindNull(start + 9);
        }

        Float modelContainerinitialAltitude = modelContainer.getFloatValue("initialAltitude");
        if (modelContainerinitialAltitude != null) {
            statement.bindDouble(start + 10, modelContainerinitialAltitude);
        } else {
            statement.bindNull(start + 10);
        }

        Float modelContainermaxElevation = modelContainer.getFloatValue("maxElevation");
        if (modelContainermaxElevation != null) {
            statement.bindDouble(start + 11, modelContainermaxElevation);
        } else {
            statement.bindNull(start + 11);
        }

        Float modelContainerminElevation = modelContainer.getFloatValue("minElevation");
        if (modelContainerminElevation != null) {
            statement.bindDouble(start + 12, modelContainerminElevation);
        } else {
            statement.bindNull(start + 12);
        }

        Float modelContaineraverageHeartRate = modelContainer.getFloatValue("averageHeartRate");
        if (modelContaineraverageHeartRate != null) {
            statement.bindDouble(start + 13, modelContaineraverageHeartRate);
        } else {
            statement.bindNull(start + 13);
        }

        // averagePace is bound with bindLong at start+14, not bindDouble, because its key holds an
        // Integer.
        Integer modelContaineraveragePace = modelContainer.getIntegerValue("averagePace");
        if (modelContaineraveragePace != null) {
            statement.bindLong(start + 14, modelContaineraveragePace);
        } else {
            statement.bindNull(start + 14);
        }

        Float modelContainerelevationGain = modelContainer.getFloatValue("elevationGain");
        if (modelContainerelevationGain != null) {
            statement.bindDouble(start + 15, modelContainerelevationGain);
        } else {
            statement.bindNull(start + 15);
        }

        Float modelContainerelevationLoss = modelContainer.getFloatValue("elevationLoss");
        if (modelContainerelevationLoss != null) {
            statement.bindDouble(start + 16, modelContainerelevationLoss);
        } else {
            statement.bindNull(start + 16);
        }

        Float modelContainermaxSpeed = modelContainer.getFloatValue("maxSpeed");
        if (modelContainermaxSpeed != null) {
            statement.bindDouble(start + 17, modelContainermaxSpeed);
        } else {
            statement.bindNull(start + 17);
        }

        // routesName at start+18 and description at start+19 are bound as text.
        String modelContainerroutesName = modelContainer.getStringValue("routesName");
        if (modelContainerroutesName != null) {
            statement.bindString(start + 18, modelContainerroutesName);
        } else {
            statement.bindNull(start + 18);
        }

        String modelContainerdescription = modelContainer.getStringValue("description");
        if (modelContainerdescription != null) {
            statement.bindString(start + 19, modelContainerdescription);
        } else {
            statement.bindNull(start + 19);
        }

        // shared at start+20 is bound as a plain integer, one slot before the converted downloaded
        // flag.
        Integer modelContainershared = modelContainer.getIntegerValue("shared");
        if (modelContainershared != null) {
            statement.bindLong(start + 20, modelContainershared);
        } else {
            statement.bindNull(start + 20);
        }

        Integer modelContainerdownloaded = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getBooleanValue("downloaded"));
        if (modelContainerdownloaded != null) {
            // Parameter start+21 gets the converted Integer for downloaded, widened to long.
            statement.bindLong(start + 21, modelContainerdownloaded);
        } else {
            statement.bindNull(start + 21);
        }

        // bikeType and terrain take start+22 and start+23.
        Integer modelContainerbikeType = modelContainer.getIntegerValue("bikeType");
        if (modelContainerbikeType != null) {
            statement.bindLong(start + 22, modelContainerbikeType);
        } else {
            statement.bindNull(start + 22);
        }

        Integer modelContainerterrain = modelContainer.getIntegerValue("terrain");
        if (modelContainerterrain != null) {
            statement.bindLong(start + 23, modelContainerterrain);
        } else {
            statement.bindNull(start + 23);
        }

        String modelContainerinitialAddress = modelContainer.getStringValue("initialAddress");
        if (modelContainerinitialAddress != null) {
            statement.bindString(start + 24, modelContainerinitialAddress);
        } else {
            statement.bindNull(start + 24);
        }

        String modelContainerfinalAddress = modelContainer.getStringValue("finalAddress");
        if (modelContainerfinalAddress != null) {
            statement.bindString(start + 25, modelContainerfinalAddress);
        } else {
            statement.bindNull(start + 25);
        }

        Float modelContaineraverageCadence = modelContainer.getFloatValue("averageCadence");
        if (modelContaineraverageCadence != null) {
            statement.bindDouble(start + 26, modelContaineraverageCadence);
        } else {
            statement.bindNull(start + 26);
        }

        Float modelContainermaxCadence = modelContainer.getFloatValue("maxCadence");
        if (modelContainermaxCadence != null) {
            statement.bindDouble(start + 27, modelContainermaxCadence);
        } else {
            statement.bindNull(start + 27);
        }

        Float modelContainermaxHeartRate = modelContainer.getFloatValue("maxHeartRate");
        if (modelContainermaxHeartRate != null) {
            statement.bindDouble(start + 28, modelContainermaxHeartRate);
        } else {
            statement.bindNull(start + 28);
        }

        Integer modelContainerrouteType = modelContainer.getIntegerValue("routeType");
        if (modelContainerrouteType != null) {
            statement.bindLong(start + 29, modelContainerrouteType);
        } else {
            statement.bindNull(start + 29);
        }

        Integer modelContainerdifficulty = modelContainer.getIntegerValue("difficulty");
        if (modelContainerdifficulty != null) {
            statement.bindLong(start + 30, modelContainerdifficulty);
        } else {
            statement.bindNull(start + 30);
        }

        // The four heart rate zones take start+31 to start+34 in numeric order.
        Float modelContainerheartRateZone1 = modelContainer.getFloatValue("heartRateZone1");
        if (modelContainerheartRateZone1 != null) {
            statement.bindDouble(start + 31, modelContainerheartRateZone1);
        } else {
            statement.bindNull(start + 31);
        }

        Float modelContainerheartRateZone2 = modelContainer.getFloatValue("heartRateZone2");
        if (modelContainerheartRateZone2 != null) {
            statement.bindDouble(start + 32, modelContainerheartRateZone2);
        } else {
            statement.bindNull(start + 32);
        }

        Float modelContainerheartRateZone3 = modelContainer.getFloatValue("heartRateZone3");
        if (modelContainerheartRateZone3 != null) {
            statement.bindDouble(start + 33, modelContainerheartRateZone3);
        } else {
            statement.bindNull(start + 33);
        }

        Float modelContainerheartRateZone4 = modelContainer.getFloatValue("heartRateZone4");
        if (modelContainerheartRateZone4 != null) {
            statement.bindDouble(start + 34, modelContainerheartRateZone4);
        } else {
            statement.bindNull(start + 34);
        }

        Float modelContainermaxTemperature = modelContainer.getFloatValue("maxTemperature");
        if (modelContainermaxTemperature != null) {
            statement.bindDouble(start + 35, modelContainermaxTemperature);
        } else {
            statement.bindNull(start + 35);
        }

        Float modelContainerminTemperature = modelContainer.getFloatValue("minTemperature");
        if (modelContainerminTemperature != null) {
            statement.bindDouble(start + 36, modelContainerminTemperature);
        } else {
            statement.bindNull(start + 36);
        }

        Float modelContaineraverageTemperature = modelContainer.getFloatValue("averageTemperature");
        if (modelContaineraverageTemperature != null) {
            statement.bindDouble(start + 37, modelContaineraverageTemperature);
        } else {
            statement.bindNull(start + 37);
        }

        Float modelContainerwindSpeed = modelContainer.getFloatValue("windSpeed");
        if (modelContainerwindSpeed != null) {
            statement.bindDouble(start + 38, modelContainerwindSpeed);
        } else {
            statement.bindNull(start + 38);
        }

        Float modelContainerhumidity = modelContainer.getFloatValue("humidity");
        if (modelContainerhumidity != null) {
            statement.bindDouble(start + 39, modelContainerhumidity);
        } else {
            statement.bindNull(start + 39);
        }

        // weatherDescription at start+40 is an integer code bound with bindLong.
        Integer modelContainerweatherDescription = modelContainer.getIntegerValue("weatherDescription");
        if (modelContainerweatherDescription != null) {
            statement.bindLong(start + 40, modelContainerweatherDescription);
        } else {
            statement.bindNull(start + 40);
        }

        // maxSlope at start+41 is followed by its distance (42) and altitude (43); the speed and
        // cadence pairs follow at 44 to 47.
        Float modelContainermaxSlope = modelContainer.getFloatValue("maxSlope");
        if (modelContainermaxSlope != null) {
            statement.bindDouble(start + 41, modelContainermaxSlope);
        } else {
            statement.bindNull(start + 41);
        }

        Integer modelContainermaxSlopeDistance = modelContainer.getIntegerValue("maxSlopeDistance");
        if (modelContainermaxSlopeDistance != null) {
            statement.bindLong(start + 42, modelContainermaxSlopeDistance);
        } else {
            statement.bindNull(start + 42);
        }

        Float modelContainermaxSlopeAltitude = modelContainer.getFloatValue("maxSlopeAltitude");
        if (modelContainermaxSlopeAltitude != null) {
            statement.bindDouble(start + 43, modelContainermaxSlopeAltitude);
        } else {
            statement.bindNull(start + 43);
        }

        Integer modelContainermaxSpeedDistance = modelContainer.getIntegerValue("maxSpeedDistance");
        if (modelContainermaxSpeedDistance != null) {
            statement.bindLong(start + 44, modelContainermaxSpeedDistance);
        } else {
            statement.bindNull(start + 44);
        }

        Float modelContainermaxSpeedAltitude = modelContainer.getFloatValue("maxSpeedAltitude");
        if (modelContainermaxSpeedAltitude != null) {
            statement.bindDouble(start + 45, modelContainermaxSpeedAltitude);
        } else {
            statement.bindNull(start + 45);
        }

        Integer modelContainermaxCadenceDistance = modelContainer.getIntegerValue("maxCadenceDistance");
        if (modelContainermaxCadenceDistance != null) {
            statement.bindLong(start + 46, modelContainermaxCadenceDistance);
        } else {
            statement.bindNull(start + 46);
        }

        Float modelContainermaxCadenceAltitude = modelContainer.getFloatValue("maxCadenceAltitude");
        if (modelContainermaxCadenceAltitude != null) {
            statement.bindDouble(start + 47, modelContainermaxCadenceAltitude);
        } else {
            statement.bindNull(start + 47);
        }

        // createdAt at start+48 and updatedAt at start+49 are bound as converted Longs.
        Long modelContainercreatedAt = global_typeConverterDateConverter.getDBValue((Date) modelContainer.getValue("createdAt"));
        if (modelContainercreatedAt != null) {
            statement.bindLong(start + 48, modelContainercreatedAt);
        } else {
            statement.bindNull(start + 48);
        }

        Long modelContainerupdatedAt = global_typeConverterDateConverter.getDBValue((Date) modelContainer.getValue("updatedAt"));
        if (modelContainerupdatedAt != null) {
            statement.bindLong(start + 49, modelContainerupdatedAt);
        } else {
            statement.bindNull(start + 49);
        }

        // rating at start+50 is the last Float before the run of text columns from start+51 to
        // start+56.
        Float modelContainerrating = modelContainer.getFloatValue("rating");
        if (modelContainerrating != null) {
            statement.bindDouble(start + 50, modelContainerrating);
        } else {
            statement.bindNull(start + 50);
        }

        String modelContainerurl = modelContainer.getStringValue("url");
        if (modelContainerurl != null) {
            statement.bindString(start + 51, modelContainerurl);
        } else {
            statement.bindNull(start + 51);
        }

        String modelContainerstravaId = modelContainer.getStringValue("stravaId");
        if (modelContainerstravaId != null) {
            statement.bindString(start + 52, modelContainerstravaId);
        } else {
            statement.bindNull(start + 52);
        }

        String modelContainermodelName = modelContainer.getStringValue("modelName");
        if (modelContainermodelName != null) {
            statement.bindString(start + 53, modelContainermodelName);
        } else {
            statement.bindNull(start + 53);
        }

        String modelContainerpartNumber = modelContainer.getStringValue("partNumber");
        if (modelContainerpartNumber != null) {
            statement.bindString(start + 54, modelContainerpartNumber);
        } else {
            statement.bindNull(start + 54);
        }

        String modelContaineruserName = modelContainer.getStringValue("userName");
        if (modelContaineruserName != null) {
            statement.bindString(start + 55, modelContaineruserName);
        } else {
            statement.bindNull(start + 55);
        }

        String modelContaineruserSurname = modelContainer.getStringValue("userSurname");
        if (modelContaineruserSurname != null) {
            statement.bindString(start + 56, modelContaineruserSurname);
        } else {
            statement.bindNull(start + 56);
        }

        // birthdate at start+57 is a converted Long between the two user name columns and
        // photo_path.
        Long modelContainerbirthdate = global_typeConverterDateConverter.getDBValue((Date) modelContainer.getValue("birthdate"));
        if (modelContainerbirthdate != null) {
            statement.bindLong(start + 57, modelContainerbirthdate);
        } else {
            statement.bindNull(start + 57);
        }

        String modelContainerphoto_path = modelContainer.getStringValue("photo_path");
        if (modelContainerphoto_path != null) {
            statement.bindString(start + 58, modelContainerphoto_path);
        } else {
            statement.bindNull(start + 58);
        }

        // synchronizedRoute at start+59 is an integer bound as is, unlike deleted at start+60,
        // which passes through the Boolean converter.
        Integer modelContainersynchronizedRoute = modelContainer.getIntegerValue("synchronizedRoute");
        if (modelContainersynchronizedRoute != null) {
            statement.bindLong(start + 59, modelContainersynchronizedRoute);
        } else {
            statement.bindNull(start + 59);
        }

        Integer modelContainerdeleted = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(modelContainer.getBooleanValue("deleted"));
        if (modelContainerdeleted != null) {
            // Parameter start+60 gets the converted Integer for deleted.
            statement.bindLong(start + 60, modelContainerdeleted);
        } else {
            statement.bindNull(start + 60);
        }

        // The mobile_device strings take start+61 to start+65.
        String modelContainermobile_device_id = modelContainer.getStringValue("mobile_device_id");
        if (modelContainermobile_device_id != null) {
            statement.bindString(start + 61, modelContainermobile_device_id);
        } else {
            statement.bindNull(start + 61);
        }

        String modelContainermobile_device_model = modelContainer.getStringValue("mobile_device_model");
        if (modelContainermobile_device_model != null) {
            statement.bindString(start + 62, modelContainermobile_device_model);
        } else {
            statement.bindNull(start + 62);
        }

        String modelContainermobile_device_brand = modelContainer.getStringValue("mobile_device_brand");
        if (modelContainermobile_device_brand != null) {
            statement.bindString(start + 63, modelContainermobile_device_brand);
        } else {
            statement.bindNull(start + 63);
        }

        String modelContainermobile_device_id_push = modelContainer.getStringValue("mobile_device_id_push");
        if (modelContainermobile_device_id_push != null) {
            statement.bindString(start + 64, modelContainermobile_device_id_push);
        } else {
            statement.bindNull(start + 64);
        }

        String modelContainermobile_device_carrier = modelContainer.getStringValue("mobile_device_carrier");
        if (modelContainermobile_device_carrier != null) {
            // The last column sits at start+65; with start 1 that is parameter 66, matching the 66
            // keys in columnMap.
            statement.bindString(start + 65, modelContainermobile_device_carrier);
        } else {
            statement.bindNull(start + 65);
        }

    }

    /**
     * Binds every column including id: id at index 1, then the insert binder with start 1 fills 2
     * to 66. A null id binds NULL at index 1.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<Route, ?> modelContainer) {
        Long modelContainerid = modelContainer.getLongValue("id");
        if (modelContainerid != null) {
            statement.bindLong(1, modelContainerid);
        } else {
            statement.bindNull(1);
        }
        // Passing 1 here, not 0, keeps the two methods from writing the same parameter; with 0 the
        // user id would overwrite the route id at index 1 and the last column would never be
        // bound.
        bindToInsertStatement(statement, modelContainer, 1);
    }

    /**
     * Returns false without querying when the id is set and zero or negative; otherwise it counts
     * the rows matching the primary condition and reports whether the count is positive. Example:
     * id 42 runs a count filtered on id 42 and returns true if a row matches; id 0 returns false
     * at once; a null id still runs the query, with a condition built from null.
     */
    @Override
    public final boolean exists(ModelContainer<Route, ?> modelContainer, DatabaseWrapper wrapper) {
        // && binds tighter than ||, so the left group reads as (id set and positive) or (id null).
        // getLongValue is called up to three times, once for each test.
        return (modelContainer.getLongValue("id") != null && modelContainer.getLongValue("id") > 0 || modelContainer.getLongValue("id") == null) && new Select(Method.count()).from(Route.class).where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
    }

    /**
     * The primary condition compares only the id column, so two containers with the same id count
     * as the same row here whatever their other columns hold.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<Route, ?> modelContainer) {
        ConditionGroup clause = ConditionGroup.clause();
        // The id is read when the clause is built, so the clause reflects the container's current
        // id, not the id it had when loaded.
        clause.and(Route_Table.id.eq(modelContainer.getLongValue("id")));
        return clause;
    }

    /**
     * Builds a new Route from the container, copying each column through the model's setters
     * except the user link, which is assigned to the field directly. Values are expected in the
     * types loadFromCursor stores, so no converter runs here: dates are cast from Date and flags
     * are read with getBooleanValue.
     */
    @Override
    public final Route toModel(ModelContainer<Route, ?> modelContainer) {
        Route model = new Route();

        // The id is passed to the setter as getLongValue returns it, so a container with no id
        // yields a Route whose id is whatever that null-valued Long sets.
        model.setId(modelContainer.getLongValue("id"));

        // Unwraps the stored value into a User container; when it is null the field is left as the
        // Route constructor set it.
        ModelContainer<User, ?> refuserForeignKeyContainer = modelContainer.getInstance(modelContainer
                .getValue("userForeignKeyContainer"), User.class);
        if (refuserForeignKeyContainer != null) {
            // Only the container is wrapped; no User row is queried here, so the link carries just
            // the fields loaded into it, which after loadFromCursor is the id alone.
            model.userForeignKeyContainer = new ForeignKeyContainer<User>(refuserForeignKeyContainer);
        }

        // idRoutesServer and UUIDRoute are copied as strings; a null in the container becomes a
        // null on the model.
        model.setIdRoutesServer(modelContainer.getStringValue("idRoutesServer"));

        model.setUUIDRoute(modelContainer.getStringValue("UUIDRoute"));

        model.setTotalConsumption(modelContainer.getFloatValue("totalConsumption"));

        // The container holds the dates as Date, as stored by loadFromCursor and read by the binders.
        model.setDate((Date) modelContainer.getValue("date"));

        // totalTime and distance come back as Integer, the same type loadFromCursor put with
        // getInt.
        model.setTotalTime(modelContainer.getIntegerValue("totalTime"));

        model.setDistance(modelContainer.getIntegerValue("distance"));

        model.setAverageSpeed(modelContainer.getFloatValue("averageSpeed"));

        model.setCalories(modelContainer.getFloatValue("calories"));

        model.setInitialAltitude(modelContainer.getFloatValue("initialAltitude"));

        model.setMaxElevation(modelContainer.getFloatValue("maxElevation"));

        model.setMinElevation(modelContainer.getFloatValue("minElevation"));

        model.setAverageHeartRate(modelContainer.getFloatValue("averageHeartRate"));

        model.setAveragePace(modelContainer.getIntegerValue("averagePace"));

        model.setElevationGain(modelContainer.getFloatValue("elevationGain"));

        model.setElevationLoss(modelContainer.getFloatValue("elevationLoss"));

        model.setMaxSpeed(modelContainer.getFloatValue("maxSpeed"));

        model.setRoutesName(modelContainer.getStringValue("routesName"));

        model.setDescription(modelContainer.getStringValue("description"));

        // shared is read with getIntegerValue, so an integer flag here stays an integer on the
        // model.
        model.setShared(modelContainer.getIntegerValue("shared"));

        // downloaded is read back as a Boolean; loadFromCursor already converted the stored
        // Integer, so no converter is needed.
        model.setDownloaded(modelContainer.getBooleanValue("downloaded"));

        model.setBikeType(modelContainer.getIntegerValue("bikeType"));

        model.setTerrain(modelContainer.getIntegerValue("terrain"));

        model.setInitialAddress(modelContainer.getStringValue("initialAddress"));

        model.setFinalAddress(modelContainer.getStringValue("finalAddress"));

        model.setAverageCadence(modelContainer.getFloatValue("averageCadence"));

        model.setMaxCadence(modelContainer.getFloatValue("maxCadence"));

        model.setMaxHeartRate(modelContainer.getFloatValue("maxHeartRate"));

        model.setRouteType(modelContainer.getIntegerValue("routeType"));

        model.setDifficulty(modelContainer.getIntegerValue("difficulty"));

        model.setHeartRateZone1(modelContainer.getFloatValue("heartRateZone1"));

        model.setHeartRateZone2(modelContainer.getFloatValue("heartRateZone2"));

        model.setHeartRateZone3(modelContainer.getFloatValue("heartRateZone3"));

        model.setHeartRateZone4(modelContainer.getFloatValue("heartRateZone4"));

        model.setMaxTemperature(modelContainer.getFloatValue("maxTemperature"));

        model.setMinTemperature(modelContainer.getFloatValue("minTemperature"));

        model.setAverageTemperature(modelContainer.getFloatValue("averageTemperature"));

        model.setWindSpeed(modelContainer.getFloatValue("windSpeed"));

        model.setHumidity(modelContainer.getFloatValue("humidity"));

        // weatherDescription reaches the model as the same integer code that was stored.
        model.setWeatherDescription(modelContainer.getIntegerValue("weatherDescription"));

        model.setMaxSlope(modelContainer.getFloatValue("maxSlope"));

        model.setMaxSlopeDistance(modelContainer.getIntegerValue("maxSlopeDistance"));

        model.setMaxSlopeAltitude(modelContainer.getFloatValue("maxSlopeAltitude"));

        model.setMaxSpeedDistance(modelContainer.getIntegerValue("maxSpeedDistance"));

        model.setMaxSpeedAltitude(modelContainer.getFloatValue("maxSpeedAltitude"));

        model.setMaxCadenceDistance(modelContainer.getIntegerValue("maxCadenceDistance"));

        model.setMaxCadenceAltitude(modelContainer.getFloatValue("maxCadenceAltitude"));

        // createdAt and updatedAt are cast straight from Date; the cast fails if a Long was stored
        // under these keys instead.
        model.setCreatedAt((Date) modelContainer.getValue("createdAt"));

        model.setUpdatedAt((Date) modelContainer.getValue("updatedAt"));

        model.setRating(modelContainer.getFloatValue("rating"));

        model.setUrl(modelContainer.getStringValue("url"));

        model.setStravaId(modelContainer.getStringValue("stravaId"));

        model.setModelName(modelContainer.getStringValue("modelName"));

        model.setPartNumber(modelContainer.getStringValue("partNumber"));

        // The user name fields are copied from this row's own columns, not from the linked User.
        model.setUserName(modelContainer.getStringValue("userName"));

        model.setUserSurname(modelContainer.getStringValue("userSurname"));

        model.setBirthdate((Date) modelContainer.getValue("birthdate"));

        model.setPhoto_path(modelContainer.getStringValue("photo_path"));

        // synchronizedRoute is read as Integer, while deleted just below is read as Boolean,
        // following their columnMap types.
        model.setSynchronizedRoute(modelContainer.getIntegerValue("synchronizedRoute"));

        model.setDeleted(modelContainer.getBooleanValue("deleted"));

        model.setMobile_device_id(modelContainer.getStringValue("mobile_device_id"));

        model.setMobile_device_model(modelContainer.getStringValue("mobile_device_model"));

        model.setMobile_device_brand(modelContainer.getStringValue("mobile_device_brand"));

        model.setMobile_device_id_push(modelContainer.getStringValue("mobile_device_id_push"));

        model.setMobile_device_carrier(modelContainer.getStringValue("mobile_device_carrier"));

        // The model is returned without being saved; it is detached from the container, so later
        // changes to one do not reach the other.
        return model;
    }

    /**
     * Copies one cursor row into the container, looking each column up by name rather than
     * position, so it works with any projection. A column missing from the cursor (index -1) and a
     * SQL NULL are treated alike: both call putDefault for that key. Each value is read with the
     * getter matching its registered type, and Date and Boolean columns pass through their
     * converters, so the container ends up holding the types the binders read.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<Route, ?> modelContainer) {
        int indexid = cursor.getColumnIndex("id");
        // The -1 test comes first so that, through short-circuiting, isNull is never called with
        // an invalid index.
        if (indexid != -1 && !cursor.isNull(indexid)) {
            modelContainer.put("id", cursor.getLong(indexid));
        } else {
            modelContainer.putDefault("id");
        }

        // The cursor column is the foreign key userForeignKeyContainer_id, but it is stored under
        // the key userForeignKeyContainer as a nested User container.
        int indexuserForeignKeyContainer_id = cursor.getColumnIndex("userForeignKeyContainer_id");
        if (indexuserForeignKeyContainer_id != -1 && !cursor.isNull(indexuserForeignKeyContainer_id)) {
            // Only the id is copied into the User container; the rest of the User row is not read.
            // A cursor value of 7 gives a User container holding id 7, which bindToInsertValues
            // later reads back as the foreign key.
            ForeignKeyContainer<User> refuserForeignKeyContainer = new ForeignKeyContainer<>(User.class);
            refuserForeignKeyContainer.put("id", cursor.getLong(indexuserForeignKeyContainer_id));
            modelContainer.put("userForeignKeyContainer", refuserForeignKeyContainer);
        } else {
            modelContainer.putDefault("userForeignKeyContainer");
        }

        // Text columns are read with getString and stored as is.
        int indexidRoutesServer = cursor.getColumnIndex("idRoutesServer");
        if (indexidRoutesServer != -1 && !cursor.isNull(indexidRoutesServer)) {
            modelContainer.put("idRoutesServer", cursor.getString(indexidRoutesServer));
        } else {
            modelContainer.putDefault("idRoutesServer");
        }

        int indexUUIDRoute = cursor.getColumnIndex("UUIDRoute");
        if (indexUUIDRoute != -1 && !cursor.isNull(indexUUIDRoute)) {
            modelContainer.put("UUIDRoute", cursor.getString(indexUUIDRoute));
        } else {
            modelContainer.putDefault("UUIDRoute");
        }

        int indextotalConsumption = cursor.getColumnIndex("totalConsumption");
        if (indextotalConsumption != -1 && !cursor.isNull(indextotalConsumption)) {
            // getFloat reads the stored REAL as a float, undoing the widening done by bindDouble.
            modelContainer.put("totalConsumption", cursor.getFloat(indextotalConsumption));
        } else {
            modelContainer.putDefault("totalConsumption");
        }

        int indexdate = cursor.getColumnIndex("date");
        if (indexdate != -1 && !cursor.isNull(indexdate)) {
            // The Long from the cursor becomes a Date through the same converter the binders use,
            // so a value written and read back keeps the same Long.
            modelContainer.put("date", global_typeConverterDateConverter.getModelValue(cursor.getLong(indexdate)));
        } else {
            modelContainer.putDefault("date");
        }

        int indextotalTime = cursor.getColumnIndex("totalTime");
        if (indextotalTime != -1 && !cursor.isNull(indextotalTime)) {
            // getInt matches the Integer that the binders wrote for this column.
            modelContainer.put("totalTime", cursor.getInt(indextotalTime));
        } else {
            modelContainer.putDefault("totalTime");
        }

        int indexdistance = cursor.getColumnIndex("distance");
        if (indexdistance != -1 && !cursor.isNull(indexdistance)) {
            modelContainer.put("distance", cursor.getInt(indexdistance));
        } else {
            modelContainer.putDefault("distance");
        }

        int indexaverageSpeed = cursor.getColumnIndex("averageSpeed");
        if (indexaverageSpeed != -1 && !cursor.isNull(indexaverageSpeed)) {
            modelContainer.put("averageSpeed", cursor.getFloat(indexaverageSpeed));
        } else {
            modelContainer.putDefault("averageSpeed");
        }

        int indexcalories = cursor.getColumnIndex("calories");
        if (indexcalories != -1 && !cursor.isNull(indexcalories)) {
            modelContainer.put("calories", cursor.getFloat(indexcalories));
        } else {
            modelContainer.putDefault("calories");
        }

        int indexinitialAltitude = cursor.getColumnIndex("initialAltitude");
        if (indexinitialAltitude != -1 && !cursor.isNull(indexinitialAltitude)) {
            modelContainer.put("initialAltitude", cursor.getFloat(indexinitialAltitude));
        } else {
            modelContainer.putDefault("initialAltitude");
        }

        int indexmaxElevation = cursor.getColumnIndex("maxElevation");
        if (indexmaxElevation != -1 && !cursor.isNull(indexmaxElevation)) {
            modelContainer.put("maxElevation", cursor.getFloat(indexmaxElevation));
        } else {
            modelContainer.putDefault("maxElevation");
        }

        int indexminElevation = cursor.getColumnIndex("minElevation");
        if (indexminElevation != -1 && !cursor.isNull(indexminElevation)) {
            modelContainer.put("minElevation", cursor.getFloat(indexminElevation));
        } else {
            modelContainer.putDefault("minElevation");
        }

        int indexaverageHeartRate = cursor.getColumnIndex("averageHeartRate");
        if (indexaverageHeartRate != -1 && !cursor.isNull(indexaverageHeartRate)) {
            modelContainer.put("averageHeartRate", cursor.getFloat(indexaverageHeartRate));
        } else {
            modelContainer.putDefault("averageHeartRate");
        }

        // averagePace is read with getInt, consistent with its Integer entry; reading it with
        // getFloat would store a Float that getIntegerValue in toModel does not expect.
        int indexaveragePace = cursor.getColumnIndex("averagePace");
        if (indexaveragePace != -1 && !cursor.isNull(indexaveragePace)) {
            modelContainer.put("averagePace", cursor.getInt(indexaveragePace));
        } else {
            modelContainer.putDefault("averagePace");
        }

        int indexelevationGain = cursor.getColumnIndex("elevationGain");
        if (indexelevationGain != -1 && !cursor.isNull(indexelevationGain)) {
            modelContainer.put("elevationGain", cursor.getFloat(indexelevationGain));
        } else {
            modelContainer.putDefault("elevationGain");
        }

        int indexelevationLoss = cursor.getColumnIndex("elevationLoss");
        if (indexelevationLoss != -1 && !cursor.isNull(indexelevationLoss)) {
            modelContainer.put("elevationLoss", cursor.getFloat(indexelevationLoss));
        } else {
            modelContainer.putDefault("elevationLoss");
        }

        int indexmaxSpeed = cursor.getColumnIndex("maxSpeed");
        if (indexmaxSpeed != -1 && !cursor.isNull(indexmaxSpeed)) {
            modelContainer.put("maxSpeed", cursor.getFloat(indexmaxSpeed));
        } else {
            modelContainer.putDefault("maxSpeed");
        }

        // routesName: a row whose text is empty stores an empty string, while a NULL falls back to
        // putDefault.
        int indexroutesName = cursor.getColumnIndex("routesName");
        if (indexroutesName != -1 && !cursor.isNull(indexroutesName)) {
            modelContainer.put("routesName", cursor.getString(indexroutesName));
        } else {
            modelContainer.putDefault("routesName");
        }

        int indexdescription = cursor.getColumnIndex("description");
        if (indexdescription != -1 && !cursor.isNull(indexdescription)) {
            modelContainer.put("description", cursor.getString(indexdescription));
        } else {
            modelContainer.putDefault("description");
        }

        // shared is read as a raw int with no Boolean conversion, mirroring how the binders wrote
        // it.
        int indexshared = cursor.getColumnIndex("shared");
        if (indexshared != -1 && !cursor.isNull(indexshared)) {
            modelContainer.put("shared", cursor.getInt(indexshared));
        } else {
            modelContainer.putDefault("shared");
        }

        int indexdownloaded = cursor.getColumnIndex("downloaded");
        if (indexdownloaded != -1 && !cursor.isNull(indexdownloaded)) {
            // downloaded is read as an int and turned back into a Boolean by the converter; the
            // Boolean cast mirrors the Integer cast in the binders.
            modelContainer.put("downloaded", (Boolean) FlowManager.getTypeConverterForClass(Boolean.class)
                .getModelValue(cursor.getInt(indexdownloaded)));
        } else {
            modelContainer.putDefault("downloaded");
        }

        int indexbikeType = cursor.getColumnIndex("bikeType");
        if (indexbikeType != -1 && !cursor.isNull(indexbikeType)) {
            modelContainer.put("bikeType", cursor.getInt(indexbikeType));
        } else {
            modelContainer.putDefault("bikeType");
        }

        int indexterrain = cursor.getColumnIndex("terrain");
        if (indexterrain != -1 && !cursor.isNull(indexterrain)) {
            modelContainer.put("terrain", cursor.getInt(indexterrain));
        } else {
            modelContainer.putDefault("terrain");
        }

        int indexinitialAddress = cursor.getColumnIndex("initialAddress");
        if (indexinitialAddress != -1 && !cursor.isNull(indexinitialAddress)) {
            modelContainer.put("initialAddress", cursor.getString(indexinitialAddress));
        } else {
            modelContainer.putDefault("initialAddress");
        }

        int indexfinalAddress = cursor.getColumnIndex("finalAddress");
        if (indexfinalAddress != -1 && !cursor.isNull(indexfinalAddress)) {
            modelContainer.put("finalAddress", cursor.getString(indexfinalAddress));
        } else {
            modelContainer.putDefault("finalAddress");
        }

        int indexaverageCadence = cursor.getColumnIndex("averageCadence");
        if (indexaverageCadence != -1 && !cursor.isNull(indexaverageCadence)) {
            modelContainer.put("averageCadence", cursor.getFloat(indexaverageCadence));
        } else {
            modelContainer.putDefault("averageCadence");
        }

        int indexmaxCadence = cursor.getColumnIndex("maxCadence");
        if (indexmaxCadence != -1 && !cursor.isNull(indexmaxCadence)) {
            modelContainer.put("maxCadence", cursor.getFloat(indexmaxCadence));
        } else {
            modelContainer.putDefault("maxCadence");
        }

        int indexmaxHeartRate = cursor.getColumnIndex("maxHeartRate");
        if (indexmaxHeartRate != -1 && !cursor.isNull(indexmaxHeartRate)) {
            modelContainer.put("maxHeartRate", cursor.getFloat(indexmaxHeartRate));
        } else {
            modelContainer.putDefault("maxHeartRate");
        }

        int indexrouteType = cursor.getColumnIndex("routeType");
        if (indexrouteType != -1 && !cursor.isNull(indexrouteType)) {
            modelContainer.put("routeType", cursor.getInt(indexrouteType));
        } else {
            modelContainer.putDefault("routeType");
        }

        int indexdifficulty = cursor.getColumnIndex("difficulty");
        if (indexdifficulty != -1 && !cursor.isNull(indexdifficulty)) {
            modelContainer.put("difficulty", cursor.getInt(indexdifficulty));
        } else {
            modelContainer.putDefault("difficulty");
        }

        // The heart rate zones are loaded one by one, so a projection may include some zones and
        // not others; the missing ones fall back to putDefault.
        int indexheartRateZone1 = cursor.getColumnIndex("heartRateZone1");
        if (indexheartRateZone1 != -1 && !cursor.isNull(indexheartRateZone1)) {
            modelContainer.put("heartRateZone1", cursor.getFloat(indexheartRateZone1));
        } else {
            modelContainer.putDefault("heartRateZone1");
        }

        int indexheartRateZone2 = cursor.getColumnIndex("heartRateZone2");
        if (indexheartRateZone2 != -1 && !cursor.isNull(indexheartRateZone2)) {
            modelContainer.put("heartRateZone2", cursor.getFloat(indexheartRateZone2));
        } else {
            modelContainer.putDefault("heartRateZone2");
        }

        int indexheartRateZone3 = cursor.getColumnIndex("heartRateZone3");
        if (indexheartRateZone3 != -1 && !cursor.isNull(indexheartRateZone3)) {
            modelContainer.put("heartRateZone3", cursor.getFloat(indexheartRateZone3));
        } else {
            modelContainer.putDefault("heartRateZone3");
        }

        int indexheartRateZone4 = cursor.getColumnIndex("heartRateZone4");
        if (indexheartRateZone4 != -1 && !cursor.isNull(indexheartRateZone4)) {
            modelContainer.put("heartRateZone4", cursor.getFloat(indexheartRateZone4));
        } else {
            modelContainer.putDefault("heartRateZone4");
        }

        int indexmaxTemperature = cursor.getColumnIndex("maxTemperature");
        if (indexmaxTemperature != -1 && !cursor.isNull(indexmaxTemperature)) {
            modelContainer.put("maxTemperature", cursor.getFloat(indexmaxTemperature));
        } else {
            modelContainer.putDefault("maxTemperature");
        }

        int indexminTemperature = cursor.getColumnIndex("minTemperature");
        if (indexminTemperature != -1 && !cursor.isNull(indexminTemperature)) {
            modelContainer.put("minTemperature", cursor.getFloat(indexminTemperature));
        } else {
            modelContainer.putDefault("minTemperature");
        }

        int indexaverageTemperature = cursor.getColumnIndex("averageTemperature");
        if (indexaverageTemperature != -1 && !cursor.isNull(indexaverageTemperature)) {
            modelContainer.put("averageTemperature", cursor.getFloat(indexaverageTemperature));
        } else {
            modelContainer.putDefault("averageTemperature");
        }

        int indexwindSpeed = cursor.getColumnIndex("windSpeed");
        if (indexwindSpeed != -1 && !cursor.isNull(indexwindSpeed)) {
            modelContainer.put("windSpeed", cursor.getFloat(indexwindSpeed));
        } else {
            modelContainer.putDefault("windSpeed");
        }

        int indexhumidity = cursor.getColumnIndex("humidity");
        if (indexhumidity != -1 && !cursor.isNull(indexhumidity)) {
            modelContainer.put("humidity", cursor.getFloat(indexhumidity));
        } else {
            modelContainer.putDefault("humidity");
        }

        // weatherDescription is read with getInt, matching its Integer binding.
        int indexweatherDescription = cursor.getColumnIndex("weatherDescription");
        if (indexweatherDescription != -1 && !cursor.isNull(indexweatherDescription)) {
            modelContainer.put("weatherDescription", cursor.getInt(indexweatherDescription));
        } else {
            modelContainer.putDefault("weatherDescription");
        }

        int indexmaxSlope = cursor.getColumnIndex("maxSlope");
        if (indexmaxSlope != -1 && !cursor.isNull(indexmaxSlope)) {
            modelContainer.put("maxSlope", cursor.getFloat(indexmaxSlope));
        } else {
            modelContainer.putDefault("maxSlope");
        }

        // The distance of each maximum is read with getInt and its altitude with getFloat, as they
        // were bound.
        int indexmaxSlopeDistance = cursor.getColumnIndex("maxSlopeDistance");
        if (indexmaxSlopeDistance != -1 && !cursor.isNull(indexmaxSlopeDistance)) {
            modelContainer.put("maxSlopeDistance", cursor.getInt(indexmaxSlopeDistance));
        } else {
            modelContainer.putDefault("maxSlopeDistance");
        }

        int indexmaxSlopeAltitude = cursor.getColumnIndex("maxSlopeAltitude");
        if (indexmaxSlopeAltitude != -1 && !cursor.isNull(indexmaxSlopeAltitude)) {
            modelContainer.put("maxSlopeAltitude", cursor.getFloat(indexmaxSlopeAltitude));
        } else {
            modelContainer.putDefault("maxSlopeAltitude");
        }

        int indexmaxSpeedDistance = cursor.getColumnIndex("maxSpeedDistance");
        if (indexmaxSpeedDistance != -1 && !cursor.isNull(indexmaxSpeedDistance)) {
            modelContainer.put("maxSpeedDistance", cursor.getInt(indexmaxSpeedDistance));
        } else {
            modelContainer.putDefault("maxSpeedDistance");
        }

        int indexmaxSpeedAltitude = cursor.getColumnIndex("maxSpeedAltitude");
        if (indexmaxSpeedAltitude != -1 && !cursor.isNull(indexmaxSpeedAltitude)) {
            modelContainer.put("maxSpeedAltitude", cursor.getFloat(indexmaxSpeedAltitude));
        } else {
            modelContainer.putDefault("maxSpeedAltitude");
        }

        int indexmaxCadenceDistance = cursor.getColumnIndex("maxCadenceDistance");
        if (indexmaxCadenceDistance != -1 && !cursor.isNull(indexmaxCadenceDistance)) {
            modelContainer.put("maxCadenceDistance", cursor.getInt(indexmaxCadenceDistance));
        } else {
            modelContainer.putDefault("maxCadenceDistance");
        }

        int indexmaxCadenceAltitude = cursor.getColumnIndex("maxCadenceAltitude");
        if (indexmaxCadenceAltitude != -1 && !cursor.isNull(indexmaxCadenceAltitude)) {
            modelContainer.put("maxCadenceAltitude", cursor.getFloat(indexmaxCadenceAltitude));
        } else {
            modelContainer.putDefault("maxCadenceAltitude");
        }

        int indexcreatedAt = cursor.getColumnIndex("createdAt");
        if (indexcreatedAt != -1 && !cursor.isNull(indexcreatedAt)) {
            // createdAt, updatedAt and birthdate below are converted from Long to Date exactly
            // like date.
            modelContainer.put("createdAt", global_typeConverterDateConverter.getModelValue(cursor.getLong(indexcreatedAt)));
        } else {
            modelContainer.putDefault("createdAt");
        }

        int indexupdatedAt = cursor.getColumnIndex("updatedAt");
        if (indexupdatedAt != -1 && !cursor.isNull(indexupdatedAt)) {
            modelContainer.put("updatedAt", global_typeConverterDateConverter.getModelValue(cursor.getLong(indexupdatedAt)));
        } else {
            modelContainer.putDefault("updatedAt");
        }

        // rating is read with getFloat and stays a Float in the container.
        int indexrating = cursor.getColumnIndex("rating");
        if (indexrating != -1 && !cursor.isNull(indexrating)) {
            modelContainer.put("rating", cursor.getFloat(indexrating));
        } else {
            modelContainer.putDefault("rating");
        }

        int indexurl = cursor.getColumnIndex("url");
        if (indexurl != -1 && !cursor.isNull(indexurl)) {
            modelContainer.put("url", cursor.getString(indexurl));
        } else {
            modelContainer.putDefault("url");
        }

        int indexstravaId = cursor.getColumnIndex("stravaId");
        if (indexstravaId != -1 && !cursor.isNull(indexstravaId)) {
            modelContainer.put("stravaId", cursor.getString(indexstravaId));
        } else {
            modelContainer.putDefault("stravaId");
        }

        int indexmodelName = cursor.getColumnIndex("modelName");
        if (indexmodelName != -1 && !cursor.isNull(indexmodelName)) {
            modelContainer.put("modelName", cursor.getString(indexmodelName));
        } else {
            modelContainer.putDefault("modelName");
        }

        int indexpartNumber = cursor.getColumnIndex("partNumber");
        if (indexpartNumber != -1 && !cursor.isNull(indexpartNumber)) {
            modelContainer.put("partNumber", cursor.getString(indexpartNumber));
        } else {
            modelContainer.putDefault("partNumber");
        }

        // userName and userSurname are loaded from this row's columns, separate from the user
        // foreign key read above.
        int indexuserName = cursor.getColumnIndex("userName");
        if (indexuserName != -1 && !cursor.isNull(indexuserName)) {
            modelContainer.put("userName", cursor.getString(indexuserName));
        } else {
            modelContainer.putDefault("userName");
        }

        int indexuserSurname = cursor.getColumnIndex("userSurname");
        if (indexuserSurname != -1 && !cursor.isNull(indexuserSurname)) {
            modelContainer.put("userSurname", cursor.getString(indexuserSurname));
        } else {
            modelContainer.putDefault("userSurname");
        }

        int indexbirthdate = cursor.getColumnIndex("birthdate");
        if (indexbirthdate != -1 && !cursor.isNull(indexbirthdate)) {
            modelContainer.put("birthdate", global_typeConverterDateConverter.getModelValue(cursor.getLong(indexbirthdate)));
        } else {
            modelContainer.putDefault("birthdate");
        }

        int indexphoto_path = cursor.getColumnIndex("photo_path");
        if (indexphoto_path != -1 && !cursor.isNull(indexphoto_path)) {
            modelContainer.put("photo_path", cursor.getString(indexphoto_path));
        } else {
            modelContainer.putDefault("photo_path");
        }

        // synchronizedRoute stays an int here, while deleted below passes through the Boolean
        // converter.
        int indexsynchronizedRoute = cursor.getColumnIndex("synchronizedRoute");
        if (indexsynchronizedRoute != -1 && !cursor.isNull(indexsynchronizedRoute)) {
            modelContainer.put("synchronizedRoute", cursor.getInt(indexsynchronizedRoute));
        } else {
            modelContainer.putDefault("synchronizedRoute");
        }

        int indexdeleted = cursor.getColumnIndex("deleted");
        if (indexdeleted != -1 && !cursor.isNull(indexdeleted)) {
            // deleted is read as an int and converted to Boolean, as downloaded is above.
            modelContainer.put("deleted", (Boolean) FlowManager.getTypeConverterForClass(Boolean.class)
                .getModelValue(cursor.getInt(indexdeleted)));
        } else {
            modelContainer.putDefault("deleted");
        }

        // The mobile_device columns are read in the same order they are bound.
        int indexmobile_device_id = cursor.getColumnIndex("mobile_device_id");
        if (indexmobile_device_id != -1 && !cursor.isNull(indexmobile_device_id)) {
            modelContainer.put("mobile_device_id", cursor.getString(indexmobile_device_id));
        } else {
            modelContainer.putDefault("mobile_device_id");
        }

        int indexmobile_device_model = cursor.getColumnIndex("mobile_device_model");
        if (indexmobile_device_model != -1 && !cursor.isNull(indexmobile_device_model)) {
            modelContainer.put("mobile_device_model", cursor.getString(indexmobile_device_model));
        } else {
            modelContainer.putDefault("mobile_device_model");
        }

        int indexmobile_device_brand = cursor.getColumnIndex("mobile_device_brand");
        if (indexmobile_device_brand != -1 && !cursor.isNull(indexmobile_device_brand)) {
            modelContainer.put("mobile_device_brand", cursor.getString(indexmobile_device_brand));
        } else {
            modelContainer.putDefault("mobile_device_brand");
        }

        int indexmobile_device_id_push = cursor.getColumnIndex("mobile_device_id_push");
        if (indexmobile_device_id_push != -1 && !cursor.isNull(indexmobile_device_id_push)) {
            modelContainer.put("mobile_device_id_push", cursor.getString(indexmobile_device_id_push));
        } else {
            modelContainer.putDefault("mobile_device_id_push");
        }

        // mobile_device_carrier is the last column; once loaded, the container holds an entry, or
        // a default, for all 66 keys.
        int indexmobile_device_carrier = cursor.getColumnIndex("mobile_device_carrier");
        if (indexmobile_device_carrier != -1 && !cursor.isNull(indexmobile_device_carrier)) {
            modelContainer.put("mobile_device_carrier", cursor.getString(indexmobile_device_carrier));
        } else {
            modelContainer.putDefault("mobile_device_carrier");
        }

    }

    /**
     * Builds a link to a Route holding only its primary key, for use as another model's foreign
     * key; no other column is copied. A Route with id 42 gives a container whose only entry is id
     * 42.
     */
    @Override
    public final ForeignKeyContainer<Route> toForeignKeyContainer(Route model) {
        ForeignKeyContainer modelContainer = new ForeignKeyContainer<>(Route.class);

        // Keyed by the Route_Table id property rather than the string "id" used in the other
        // methods; the value is whatever getId returns.
        modelContainer.put(Route_Table.id, model.getId());

        return modelContainer;
    }

}
