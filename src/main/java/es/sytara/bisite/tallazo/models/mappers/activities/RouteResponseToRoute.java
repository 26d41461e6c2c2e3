/*
 * Converts a route received from the API into a persistence Route. It copies summary statistics,
 * weather, peak values and metadata, and hands the route's points to the location mapper passed to
 * the constructor. The list form maps each response in order. RouteUserBikeDataResponseToRoute
 * builds on the single form and then adds user and bicycle details.
 */
package es.sytara.bisite.tallazo.models.mappers.activities;

import com.tallazo.ebm_persistence.entity.Route;

import es.sytara.bisite.tallazo.ebm_api.models.responses.RouteResponse;
import es.sytara.bisite.tallazo.models.mappers.IDataMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RouteResponseToRoute implements IDataMapper<RouteResponse, Route> {
    /**
     * Set once by the constructor and used for every route's point list. It is package-private and
     * not final.
     */
    LocationResponseToLocation locationResponseToLocation;

    public RouteResponseToRoute(LocationResponseToLocation locationResponseToLocation) {
        this.locationResponseToLocation = locationResponseToLocation;
    }

    @Override
    public Route transform(RouteResponse model) {
        Route route = new Route();
        route.setIdRoutesServer(model.getIdRoutesServer());
        route.setDate(model.getDate());
        route.setUpdatedAt(model.getUpdatedAt());
        route.setTotalTime(model.getTotalTime());
        route.setDistance(model.getDistance());
        route.setAverageSpeed(model.getAverageSpeed());
        // Calories are narrowed to float only when present. A missing value leaves the Route's
        // calories untouched instead of failing on unboxing; e.g. 312.5 becomes 312.5f.
        if (model.getCalories() != null)
            route.setCalories(model.getCalories().floatValue());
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
        route.setFinalAddress(model.getFinalAddress());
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
        // The response getter uses an underscore name, and its value goes unchanged into
        // windSpeed.
        route.setWindSpeed(model.getWind_speed());
        route.setHumidity(model.getHumidity());
        route.setWeatherDescription(model.getWeatherDescription());
        route.setMaxSlope(model.getMaxSlope());
        route.setMaxSlopeDistance(model.getMaxSlopeDistance());
        route.setMaxSlopeAltitude(model.getMaxSlopeAltitude());
        route.setMaxSpeedAltitude(model.getMaxSpeedAltitude());
        route.setMaxSpeedDistance(model.getMaxSpeedDistance());
        route.setMaxCadenceAltitude(model.getMaxCadenceAltitude());
        route.setMaxCadenceDistance(model.getMaxCadenceDistance());
        route.setUrl(model.getUrl());
        route.setStravaId(model.getStravaId());
        route.setRating(model.getRating());
        // A null or empty point list becomes the immutable empty list from the location mapper. A
        // route with no points therefore cannot have points added to that list in place.
        route.setLocations(this.locationResponseToLocation.transform(model.getLocations()));//List<Location>
        route.setUUIDRoute(model.getUUIDRoute());
        // The response's total consumption in Wh fills the Route's totalConsumption.
        route.setTotalConsumption(model.getTotalConsumptionWh());
        return route;
    }

    @Override
    public List<Route> transform(List<RouteResponse> models) {
        List<Route> results;
        // Null or empty input yields an immutable empty list; otherwise the results keep input
        // order.
        if (models != null && !models.isEmpty()) {
            results = new ArrayList<>();
            for (RouteResponse model : models)
                results.add(transform(model));
        } else {
            results = Collections.emptyList();
        }

        return results;
    }
}
