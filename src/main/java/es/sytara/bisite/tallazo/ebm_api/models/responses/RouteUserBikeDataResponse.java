/*
 * Groups a route, a user and a bicycle read from one JSON object under the keys route, user and
 * bicycle, each parsed by its own response class.
 */
package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public final class RouteUserBikeDataResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Unlike RouteResponse, this class has no ignoreUnknown setting, so with Jackson's default
     * configuration an extra top-level key fails the whole read.
     */
    @JsonProperty(value = "route")
    private RouteResponse route;

    @JsonProperty(value = "user")
    private UserResponse user;

    @JsonProperty(value = "bicycle")
    private BicycleResponse bicycle;


    public RouteResponse getRoute() {
        return route;
    }

    public void setRoute(RouteResponse route) {
        this.route = route;
    }

    public UserResponse getUser() {
        return user;
    }

    public void setUser(UserResponse user) {
        this.user = user;
    }

    public BicycleResponse getBicycle() {
        return bicycle;
    }

    public void setBicycle(BicycleResponse bicycle) {
        this.bicycle = bicycle;
    }

}
