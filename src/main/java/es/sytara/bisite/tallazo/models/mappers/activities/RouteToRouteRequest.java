/*
 * Prepares a stored Route for sending to the API. It copies the route's statistics, formats its
 * date as text, converts its points with the location request mapper, and appends details of the
 * current mobile device from a shared device info model. Both collaborators come in through the
 * constructor and are used on every call. The list form maps each route in order.
 */
package es.sytara.bisite.tallazo.models.mappers.activities;

import com.tallazo.ebm_persistence.entity.Route;

import es.sytara.bisite.tallazo.ebm_api.models.requests.RouteRequest;
import es.sytara.bisite.tallazo.ebm_commons.models.reactive.MobileDeviceInfoModel;
import es.sytara.bisite.tallazo.models.mappers.IDataMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RouteToRouteRequest implements IDataMapper<Route, RouteRequest> {
    /**
     * Converts the route's stored points into request points.
     */
    private final LocationToLocationRequest locationResponseToLocation;
    /**
     * Its getters are called on every transform rather than once at construction.
     */
    private final MobileDeviceInfoModel mobileDeviceInfoModel;

    public RouteToRouteRequest(LocationToLocationRequest locationResponseToLocation, MobileDeviceInfoModel mobileDeviceInfoModel) {
        this.locationResponseToLocation = locationResponseToLocation;
        this.mobileDeviceInfoModel = mobileDeviceInfoModel;
    }

    @Override
    public RouteRequest transform(Route model) {
        RouteRequest route = new RouteRequest();
        // Uses the same pattern as the location mapper, so route and point timestamps share one
        // text form. A fresh instance avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The route's date is required here. It is passed to the formatter with no null check, so
        // a route with no date fails to convert.
        route.setDate(fmt.format(model.getDate()));
        route.setTotalTime(model.getTotalTime());
        route.setDistance(model.getDistance());
        route.setAverageSpeed(model.getAverageSpeed());
        route.setCalories(model.getCalories());
        route.setInitialAltitude(model.getInitialAltitude());
        route.setMaxElevation(model.getMaxElevation());
        route.setMinElevation(model.getMinElevation());
        route.setAverageHeartRate(model.getAverageHeartRate());
        route.setAveragePace(model.getAveragePace());
        route.setElevationGain(model.getElevationGain());
        route.setElevationLoss(model.getElevationLoss());
        route.setMaxSpeed(model.getMaxSpeed());
        route.setRoutesName(model.getRoutesName());
        route.setDescription(model.getDescription());
        route.setShared(model.getShared());
        route.setBikeType(model.getBikeType());
        route.setTerrain(model.getTerrain());
        route.setInitialAddress(model.getInitialAddress());
        route.setAverageCadence(model.getAverageCadence());
        route.setMaxCadence(model.getMaxCadence());
        route.setMaxHeartRate(model.getMaxHeartRate());
        route.setRouteType(model.getRouteType());
        route.setDifficulty(model.getDifficulty());
        route.setHeartRateZone1(model.getHeartRateZone1());
        route.setHeartRateZone2(model.getHeartRateZone2());
        route.setHeartRateZone3(model.getHeartRateZone3());
        route.setHeartRateZone4(model.getHeartRateZone4());
        route.setMaxTemperature(model.getMaxTemperature());
        route.setMinTemperature(model.getMinTemperature());
        route.setAverageTemperature(model.getAverageTemperature());
        route.setWindSpeed(model.getWindSpeed());
        route.setHumidity(model.getHumidity());
        route.setWeatherDescription(model.getWeatherDescription());
        route.setMaxSlope(model.getMaxSlope());
        route.setMaxSlopeDistance(model.getMaxSlopeDistance());
        route.setMaxSlopeAltitude(model.getMaxSlopeAltitude());
        route.setMaxSpeedAltitude(model.getMaxSpeedAltitude());
        route.setMaxSpeedDistance(model.getMaxSpeedDistance());
        route.setMaxCadenceAltitude(model.getMaxCadenceAltitude());
        route.setMaxCadenceDistance(model.getMaxCadenceDistance());
        route.setRating(model.getRating());
        // Empty or missing points are sent as an empty list rather than null.
        route.setLocations(locationResponseToLocation.transform(model.getLocations()));//List<Location>
        route.setUUIDRoute(model.getUUIDRoute());
        route.setTotalConsumption(model.getTotalConsumption());
        // The Route's part number, which RouteUserBikeDataResponseToRoute sets from the bicycle
        // when one is present, is sent as the bike part number.
        route.setBikePartNumber(model.getPartNumber());
        //Datos del dispositivo movil
        route.setCarrier(this.mobileDeviceInfoModel.getMobileCarrier());
        // Device fields come from the shared model. Every route converted with this mapper
        // therefore carries the carrier, id, brand, model and push id that the model holds at the
        // moment of the call.
        route.setMobileDeviceId(this.mobileDeviceInfoModel.getUniqueMobileId());
        route.setMobileDeviceBrand(this.mobileDeviceInfoModel.getManufacturer());
        route.setMobileDeviceModel(this.mobileDeviceInfoModel.getModel());
        route.setMobileDevicePush(this.mobileDeviceInfoModel.getPushId());
        return route;
    }

    @Override
    public List<RouteRequest> transform(List<Route> models) {
        List<RouteRequest> results;
        // Null or empty input yields an immutable empty list; otherwise there is one request per
        // route, in input order.
        if (models != null && !models.isEmpty()) {
            results = new ArrayList<>();
            for (Route model : models)
                results.add(transform(model));
        } else {
            results = Collections.emptyList();
        }

        return results;
    }
}
