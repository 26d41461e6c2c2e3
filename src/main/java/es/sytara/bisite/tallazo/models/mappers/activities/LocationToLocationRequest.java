/*
 * Builds an API location request from a stored Location, copying the measurements unchanged and
 * turning the date into text. The list form maps each element in order, and RouteToRouteRequest
 * uses it for a route's points.
 */
package es.sytara.bisite.tallazo.models.mappers.activities;

import com.tallazo.ebm_persistence.entity.Location;

import es.sytara.bisite.tallazo.ebm_api.models.requests.LocationRequest;
import es.sytara.bisite.tallazo.models.mappers.IDataMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationToLocationRequest implements IDataMapper<Location, LocationRequest> {
    @Override
    public LocationRequest transform(Location model) {
        LocationRequest location = new LocationRequest();
        location.setLatitude(model.getLatitude());
        location.setLongitude(model.getLongitude());
        // SimpleDateFormat is not thread-safe, so a new formatter is made on each call. The
        // pattern gives a zero-padded 24-hour timestamp in the default time zone, with no
        // milliseconds or zone, e.g. 09:05:03 rather than 9:5:3.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null date leaves the request date unset instead of failing.
        if (model.getDate() != null) {
            location.setDate(fmt.format(model.getDate()));
        }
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
    public List<LocationRequest> transform(List<Location> models) {
        List<LocationRequest> results;
        // Null or empty lists give the immutable empty list.
        if (models != null && !models.isEmpty()) {
            results = new ArrayList<>();
            for (Location model : models)
                results.add(transform(model));
        } else {
            results = Collections.emptyList();
        }

        return results;
    }
}
