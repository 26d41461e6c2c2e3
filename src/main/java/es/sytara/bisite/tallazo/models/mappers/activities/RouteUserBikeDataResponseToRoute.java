/*
 * Turns a combined response of route, user and bicycle into one Route. The route part goes through
 * RouteResponseToRoute first. User and bicycle details, when present, are then written onto that
 * result. The list form repeats this for each element in order.
 */
package es.sytara.bisite.tallazo.models.mappers.activities;

import com.tallazo.ebm_persistence.entity.Route;

import es.sytara.bisite.tallazo.ebm_api.models.responses.BicycleResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.RouteUserBikeDataResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.UserResponse;
import es.sytara.bisite.tallazo.models.mappers.IDataMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RouteUserBikeDataResponseToRoute implements IDataMapper<RouteUserBikeDataResponse, Route> {
    private RouteResponseToRoute routeResponseToRoute;

    public RouteUserBikeDataResponseToRoute(RouteResponseToRoute routeResponseToRoute) {
        this.routeResponseToRoute = routeResponseToRoute;
    }

    @Override
    public Route transform(RouteUserBikeDataResponse model) {
        Route route = this.routeResponseToRoute.transform(model.getRoute());
        UserResponse encapsulatedUser = model.getUser();
        BicycleResponse encapsulatedBicycle = model.getBicycle();
        // A missing user or bicycle leaves the related fields as the route mapper set them, so
        // partial responses still map.
        if (encapsulatedUser != null) {
            route.setUserName(encapsulatedUser.getName());
            route.setUserSurname(encapsulatedUser.getSurname());
            route.setPhoto_path(encapsulatedUser.getPhotoPath());
            route.setBirthdate(encapsulatedUser.getBirthday());
        }
        if (encapsulatedBicycle != null) {
            route.setModelName(encapsulatedBicycle.getModelName());
            route.setPartNumber(encapsulatedBicycle.getPartNumber());
        }
        return route;
    }

    @Override
    public List<Route> transform(List<RouteUserBikeDataResponse> models) {
        List<Route> results;
        if (models != null && !models.isEmpty()) {
            results = new ArrayList<>();
            for (RouteUserBikeDataResponse model : models)
                results.add(transform(model));
        } else {
            // Null or empty input gives the immutable empty list.
            results = Collections.emptyList();
        }

        return results;
    }
}
