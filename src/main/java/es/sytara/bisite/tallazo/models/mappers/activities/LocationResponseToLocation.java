/*
 * Copies each measurement of a location response, one field at a time, into a new persistence
 * Location. The list form applies the single form to each element in order.
 */
package es.sytara.bisite.tallazo.models.mappers.activities;

import com.tallazo.ebm_persistence.entity.Location;

import es.sytara.bisite.tallazo.ebm_api.models.responses.LocationResponse;
import es.sytara.bisite.tallazo.models.mappers.IDataMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationResponseToLocation implements IDataMapper<LocationResponse, Location> {
    @Override
    public Location transform(LocationResponse model) {
        Location location = new Location();
        location.setLatitude(model.getLatitude());
        location.setLongitude(model.getLongitude());
        location.setDate(model.getDate());
        location.setAssistance(model.getAssistance());
        location.setSpeed(model.getSpeed());
        location.setCalories(model.getCalories());
        location.setHeartRate(model.getHeartRate());
        location.setAltitude(model.getAltitude());
        location.setBatteryPercentage(model.getBatteryPercentage());
        location.setInstantDistance(model.getInstantDistance());
        location.setInstantWatts(model.getInstantWatts());
        location.setSlope(model.getSlope());
        location.setCadence(model.getCadence());
        location.setBatteryDistance(model.getBatteryDistance());
        return location;
    }

    @Override
    public List<Location> transform(List<LocationResponse> models) {
        List<Location> results;
        // Null and empty input both yield Collections.emptyList(), which is immutable, so callers
        // must not add to the result. Otherwise a new ArrayList is returned with one element per
        // input, in the same order.
        if (models != null && !models.isEmpty()) {
            results = new ArrayList<>();
            for (LocationResponse model : models)
                results.add(transform(model));
        } else {
            results = Collections.emptyList();
        }

        return results;
    }
}
