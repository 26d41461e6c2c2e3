/*
 * Describes each column of the Route table as a typed DBFlow property, giving queries compile-time
 * checked column references. Each static Property pairs a column name with the Route entity class
 * and the Java type of its values. getAllColumnProperties returns every column in declaration
 * order, and getProperty turns a column name, quoted or not, back into its property or throws.
 * PROPERTY_CONVERTER exposes that lookup to a BaseContentProvider, and User.getRoutes filters on
 * userForeignKeyContainer_id. Every member is static and final, so the class keeps no per-instance
 * state.
 */
package com.tallazo.ebm_persistence.entity;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.Date;

public final class Route_Table {
    /**
     * Lets a BaseContentProvider turn a column name string into a property by delegating to
     * getProperty, so the provider sees the same case-sensitive matching and the same exception
     * for unknown names.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER =
            new BaseContentProvider.PropertyConverter() {
                @Override
                @SuppressWarnings("unchecked")
                public IProperty fromName(String property) {
                    return Route_Table.getProperty(property);
                }
            };
    
    /**
     * Key column, typed Long, so id.eq(...) accepts only Long values.
     */
    public static final Property<Long> id =
            new Property<Long>(
            Route.class
            , "id"
    );

    /**
     * Owner link used by User.getRoutes, which selects the routes whose value here equals the
     * user's id.
     */
    public static final Property<Long> userForeignKeyContainer_id =
            new Property<Long>(
            Route.class
            , "userForeignKeyContainer_id"
    );

    /**
     * String-typed, so conditions compare text. Its name differs from the key column id, so
     * looking up "idRoutesServer" never returns id.
     */
    public static final Property<String> idRoutesServer =
            new Property<String>(
            Route.class
            , "idRoutesServer"
    );

    /**
     * The lookup key keeps the upper-case spelling: getProperty("UUIDRoute") matches, but
     * "uuidRoute" or "uuidroute" reaches the default branch and throws.
     */
    public static final Property<String> UUIDRoute =
            new Property<String>(
            Route.class
            , "UUIDRoute"
    );

    public static final Property<Float> totalConsumption =
            new Property<Float>(
            Route.class
            , "totalConsumption"
    );

    /**
     * Date-typed property, so conditions on it take java.util.Date values. The same holds for
     * createdAt, updatedAt and birthdate further down.
     */
    public static final Property<Date> date =
            new Property<Date>(
            Route.class
            , "date"
    );

    /**
     * Integer-typed; together with distance, averagePace and the other Integer columns,
     * comparisons here take Integer values, not Float.
     */
    public static final Property<Integer> totalTime =
            new Property<Integer>(
            Route.class
            , "totalTime"
    );

    /**
     * Integer, unlike the Float-typed averageSpeed below; a condition such as
     * distance.greaterThan(1000) compiles, while passing 1000.5f would not.
     */
    public static final Property<Integer> distance =
            new Property<Integer>(
            Route.class
            , "distance"
    );

    /**
     * Float-typed; most measured values in this table (speeds, elevations, heart rates,
     * temperatures) use Float, so their conditions take float values such as 12.5f.
     */
    public static final Property<Float> averageSpeed =
            new Property<Float>(
            Route.class
            , "averageSpeed"
    );

    public static final Property<Float> calories =
            new Property<Float>(
            Route.class
            , "calories"
    );

    /**
     * Part of a group of elevation columns (initialAltitude, maxElevation, minElevation,
     * elevationGain, elevationLoss), each held as its own Float column.
     */
    public static final Property<Float> initialAltitude =
            new Property<Float>(
            Route.class
            , "initialAltitude"
    );

    public static final Property<Float> maxElevation =
            new Property<Float>(
            Route.class
            , "maxElevation"
    );

    public static final Property<Float> minElevation =
            new Property<Float>(
            Route.class
            , "minElevation"
    );

    public static final Property<Float> averageHeartRate =
            new Property<Float>(
            Route.class
            , "averageHeartRate"
    );

    /**
     * Integer-typed although the nearby averages are Float, so comparisons here take whole
     * numbers.
     */
    public static final Property<Integer> averagePace =
            new Property<Integer>(
            Route.class
            , "averagePace"
    );

    public static final Property<Float> elevationGain =
            new Property<Float>(
            Route.class
            , "elevationGain"
    );

    public static final Property<Float> elevationLoss =
            new Property<Float>(
            Route.class
            , "elevationLoss"
    );

    public static final Property<Float> maxSpeed =
            new Property<Float>(
            Route.class
            , "maxSpeed"
    );

    /**
     * Free-text columns (routesName, description) are String-typed and compared as text.
     */
    public static final Property<String> routesName =
            new Property<String>(
            Route.class
            , "routesName"
    );

    /**
     * The lookup key is the quoted "`description`", produced by quoteIfNeeded from either
     * spelling.
     */
    public static final Property<String> description =
            new Property<String>(
            Route.class
            , "description"
    );

    /**
     * Typed Integer rather than Boolean, so conditions compare numbers, for example shared.eq(1),
     * not true or false.
     */
    public static final Property<Integer> shared =
            new Property<Integer>(
            Route.class
            , "shared"
    );

    /**
     * Boolean-typed, so conditions take true or false, for example downloaded.eq(true).
     */
    public static final Property<Boolean> downloaded =
            new Property<Boolean>(
            Route.class
            , "downloaded"
    );

    /**
     * Integer-typed category columns (bikeType, terrain, routeType, difficulty,
     * weatherDescription) are compared as numbers, not as text.
     */
    public static final Property<Integer> bikeType =
            new Property<Integer>(
            Route.class
            , "bikeType"
    );

    public static final Property<Integer> terrain =
            new Property<Integer>(
            Route.class
            , "terrain"
    );

    /**
     * Text columns for the start and end of the route, both String-typed.
     */
    public static final Property<String> initialAddress =
            new Property<String>(
            Route.class
            , "initialAddress"
    );

    public static final Property<String> finalAddress =
            new Property<String>(
            Route.class
            , "finalAddress"
    );

    /**
     * Cadence and heart-rate extremes and averages are separate Float columns; each needs its own
     * case in getProperty.
     */
    public static final Property<Float> averageCadence =
            new Property<Float>(
            Route.class
            , "averageCadence"
    );

    public static final Property<Float> maxCadence =
            new Property<Float>(
            Route.class
            , "maxCadence"
    );

    public static final Property<Float> maxHeartRate =
            new Property<Float>(
            Route.class
            , "maxHeartRate"
    );

    public static final Property<Integer> routeType =
            new Property<Integer>(
            Route.class
            , "routeType"
    );

    public static final Property<Integer> difficulty =
            new Property<Integer>(
            Route.class
            , "difficulty"
    );

    /**
     * Four separate Float columns numbered 1 to 4 rather than one list column. A fifth zone would
     * need a new property, an entry in getAllColumnProperties and a new case.
     */
    public static final Property<Float> heartRateZone1 =
            new Property<Float>(
            Route.class
            , "heartRateZone1"
    );

    public static final Property<Float> heartRateZone2 =
            new Property<Float>(
            Route.class
            , "heartRateZone2"
    );

    public static final Property<Float> heartRateZone3 =
            new Property<Float>(
            Route.class
            , "heartRateZone3"
    );

    public static final Property<Float> heartRateZone4 =
            new Property<Float>(
            Route.class
            , "heartRateZone4"
    );

    /**
     * Weather values (temperatures, windSpeed, humidity) are Float columns compared with float
     * values.
     */
    public static final Property<Float> maxTemperature =
            new Property<Float>(
            Route.class
            , "maxTemperature"
    );

    public static final Property<Float> minTemperature =
            new Property<Float>(
            Route.class
            , "minTemperature"
    );

    public static final Property<Float> averageTemperature =
            new Property<Float>(
            Route.class
            , "averageTemperature"
    );

    public static final Property<Float> windSpeed =
            new Property<Float>(
            Route.class
            , "windSpeed"
    );

    public static final Property<Float> humidity =
            new Property<Float>(
            Route.class
            , "humidity"
    );

    public static final Property<Integer> weatherDescription =
            new Property<Integer>(
            Route.class
            , "weatherDescription"
    );

    /**
     * Each maximum (slope, speed, cadence) is stored with an Integer distance column and a Float
     * altitude column, so a condition on the distance part takes Integer values and one on the
     * altitude part takes Float values.
     */
    public static final Property<Float> maxSlope =
            new Property<Float>(
            Route.class
            , "maxSlope"
    );

    public static final Property<Integer> maxSlopeDistance =
            new Property<Integer>(
            Route.class
            , "maxSlopeDistance"
    );

    public static final Property<Float> maxSlopeAltitude =
            new Property<Float>(
            Route.class
            , "maxSlopeAltitude"
    );

    public static final Property<Integer> maxSpeedDistance =
            new Property<Integer>(
            Route.class
            , "maxSpeedDistance"
    );

    public static final Property<Float> maxSpeedAltitude =
            new Property<Float>(
            Route.class
            , "maxSpeedAltitude"
    );

    public static final Property<Integer> maxCadenceDistance =
            new Property<Integer>(
            Route.class
            , "maxCadenceDistance"
    );

    public static final Property<Float> maxCadenceAltitude =
            new Property<Float>(
            Route.class
            , "maxCadenceAltitude"
    );

    /**
     * Date-typed timestamp pair (createdAt, updatedAt). Their lookup keys differ from the Date
     * column named date above.
     */
    public static final Property<Date> createdAt =
            new Property<Date>(
            Route.class
            , "createdAt"
    );

    public static final Property<Date> updatedAt =
            new Property<Date>(
            Route.class
            , "updatedAt"
    );

    /**
     * Float-typed, so comparisons take float values, for example rating.greaterThan(3f).
     */
    public static final Property<Float> rating =
            new Property<Float>(
            Route.class
            , "rating"
    );

    /**
     * String-typed; url and stravaId are compared as text.
     */
    public static final Property<String> url =
            new Property<String>(
            Route.class
            , "url"
    );

    public static final Property<String> stravaId =
            new Property<String>(
            Route.class
            , "stravaId"
    );

    public static final Property<String> modelName =
            new Property<String>(
            Route.class
            , "modelName"
    );

    public static final Property<String> partNumber =
            new Property<String>(
            Route.class
            , "partNumber"
    );

    /**
     * User name fields on the route row are String columns named in camelCase (userName,
     * userSurname), while photo_path below uses snake_case; lookups must match each spelling
     * exactly.
     */
    public static final Property<String> userName =
            new Property<String>(
            Route.class
            , "userName"
    );

    public static final Property<String> userSurname =
            new Property<String>(
            Route.class
            , "userSurname"
    );

    public static final Property<Date> birthdate =
            new Property<Date>(
            Route.class
            , "birthdate"
    );

    public static final Property<String> photo_path =
            new Property<String>(
            Route.class
            , "photo_path"
    );

    /**
     * Typed Integer rather than Boolean, so a condition needs a number, for example
     * synchronizedRoute.eq(0).
     */
    public static final Property<Integer> synchronizedRoute =
            new Property<Integer>(
            Route.class
            , "synchronizedRoute"
    );

    /**
     * Boolean-typed; conditions take true or false, for example deleted.eq(false).
     */
    public static final Property<Boolean> deleted =
            new Property<Boolean>(
            Route.class
            , "deleted"
    );

    /**
     * The device columns here use snake_case, so getProperty("mobile_device_id") succeeds on this
     * table, while PendingSubscriptionPurchases_Table expects "mobileDeviceId" for its device
     * column.
     */
    public static final Property<String> mobile_device_id =
            new Property<String>(
            Route.class
            , "mobile_device_id"
    );

    public static final Property<String> mobile_device_model =
            new Property<String>(
            Route.class
            , "mobile_device_model"
    );

    public static final Property<String> mobile_device_brand =
            new Property<String>(
            Route.class
            , "mobile_device_brand"
    );

    public static final Property<String> mobile_device_id_push =
            new Property<String>(
            Route.class
            , "mobile_device_id_push"
    );

    public static final Property<String> mobile_device_carrier =
            new Property<String>(
            Route.class
            , "mobile_device_carrier"
    );

    /**
     * Builds a new array on each call, listing the columns in the same order as the declarations
     * above, so a caller may change it without affecting others. Any added column needs an entry
     * here and a case in getProperty.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id, userForeignKeyContainer_id, idRoutesServer, UUIDRoute, totalConsumption, date, totalTime, distance, averageSpeed, calories, initialAltitude, maxElevation, minElevation, averageHeartRate, averagePace, elevationGain, elevationLoss, maxSpeed, routesName, description, shared, downloaded, bikeType, terrain, initialAddress, finalAddress, averageCadence, maxCadence, maxHeartRate, routeType, difficulty, heartRateZone1, heartRateZone2, heartRateZone3, heartRateZone4, maxTemperature, minTemperature, averageTemperature, windSpeed, humidity, weatherDescription, maxSlope, maxSlopeDistance, maxSlopeAltitude, maxSpeedDistance, maxSpeedAltitude, maxCadenceDistance, maxCadenceAltitude, createdAt, updatedAt, rating, url, stravaId, modelName, partNumber, userName, userSurname, birthdate, photo_path, synchronizedRoute, deleted, mobile_device_id, mobile_device_model, mobile_device_brand, mobile_device_id_push, mobile_device_carrier};
    }

    public static BaseProperty getProperty(String columnName) {
        // Wraps an unquoted name in backticks so it matches the case labels: "date" becomes
        // "`date`" and returns the date property, and an already quoted "`date`" matches the same
        // case.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            // The cases cover the same columns as getAllColumnProperties, so any name from that
            // array's properties resolves back here.
            case "`id`": {
                return id;
            }
            case "`userForeignKeyContainer_id`": {
                return userForeignKeyContainer_id;
            }
            case "`idRoutesServer`": {
                return idRoutesServer;
            }
            case "`UUIDRoute`": {
                return UUIDRoute;
            }
            case "`totalConsumption`": {
                return totalConsumption;
            }
            case "`date`": {
                return date;
            }
            case "`totalTime`": {
                return totalTime;
            }
            case "`distance`": {
                return distance;
            }
            case "`averageSpeed`": {
                return averageSpeed;
            }
            case "`calories`": {
                return calories;
            }
            case "`initialAltitude`": {
                return initialAltitude;
            }
            case "`maxElevation`": {
                return maxElevation;
            }
            case "`minElevation`": {
                return minElevation;
            }
            case "`averageHeartRate`": {
                return averageHeartRate;
            }
            case "`averagePace`": {
                return averagePace;
            }
            case "`elevationGain`": {
                return elevationGain;
            }
            case "`elevationLoss`": {
                return elevationLoss;
            }
            case "`maxSpeed`": {
                return maxSpeed;
            }
            case "`routesName`": {
                return routesName;
            }
            case "`description`": {
                return description;
            }
            case "`shared`": {
                return shared;
            }
            case "`downloaded`": {
                return downloaded;
            }
            case "`bikeType`": {
                return bikeType;
            }
            case "`terrain`": {
                return terrain;
            }
            case "`initialAddress`": {
                return initialAddress;
            }
            case "`finalAddress`": {
                return finalAddress;
            }
            case "`averageCadence`": {
                return averageCadence;
            }
            case "`maxCadence`": {
                return maxCadence;
            }
            case "`maxHeartRate`": {
                return maxHeartRate;
            }
            case "`routeType`": {
                return routeType;
            }
            case "`difficulty`": {
                return difficulty;
            }
            case "`heartRateZone1`": {
                return heartRateZone1;
            }
            case "`heartRateZone2`": {
                return heartRateZone2;
            }
            case "`heartRateZone3`": {
                return heartRateZone3;
            }
            case "`heartRateZone4`": {
                return heartRateZone4;
            }
            case "`maxTemperature`": {
                return maxTemperature;
            }
            case "`minTemperature`": {
                return minTemperature;
            }
            case "`averageTemperature`": {
                return averageTemperature;
            }
            case "`windSpeed`": {
                return windSpeed;
            }
            case "`humidity`": {
                return humidity;
            }
            case "`weatherDescription`": {
                return weatherDescription;
            }
            case "`maxSlope`": {
                return maxSlope;
            }
            case "`maxSlopeDistance`": {
                return maxSlopeDistance;
            }
            case "`maxSlopeAltitude`": {
                return maxSlopeAltitude;
            }
            case "`maxSpeedDistance`": {
                return maxSpeedDistance;
            }
            case "`maxSpeedAltitude`": {
                return maxSpeedAltitude;
            }
            case "`maxCadenceDistance`": {
                return maxCadenceDistance;
            }
            case "`maxCadenceAltitude`": {
                return maxCadenceAltitude;
            }
            case "`createdAt`": {
                return createdAt;
            }
            case "`updatedAt`": {
                return updatedAt;
            }
            case "`rating`": {
                return rating;
            }
            case "`url`": {
                return url;
            }
            case "`stravaId`": {
                return stravaId;
            }
            case "`modelName`": {
                return modelName;
            }
            case "`partNumber`": {
                return partNumber;
            }
            case "`userName`": {
                return userName;
            }
            case "`userSurname`": {
                return userSurname;
            }
            case "`birthdate`": {
                return birthdate;
            }
            case "`photo_path`": {
                return photo_path;
            }
            case "`synchronizedRoute`": {
                return synchronizedRoute;
            }
            case "`deleted`": {
                return deleted;
            }
            case "`mobile_device_id`": {
                return mobile_device_id;
            }
            case "`mobile_device_model`": {
                return mobile_device_model;
            }
            case "`mobile_device_brand`": {
                return mobile_device_brand;
            }
            case "`mobile_device_id_push`": {
                return mobile_device_id_push;
            }
            case "`mobile_device_carrier`": {
                return mobile_device_carrier;
            }
            // Any unknown name, a wrong letter case, or a column of another table, such as
            // "mobileDeviceId", ends here with an exception rather than a null.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
