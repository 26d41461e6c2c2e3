/*
 * Declares endpoints that search, create, rate, list, fetch, delete and verify routes, each as an
 * Observable whose request runs on subscription. The form methods send @Field values URL-encoded,
 * route/add serializes a RouteRequest through the converter, and lookups by id place the id in the
 * path.
 */
package es.sytara.bisite.tallazo.ebm_api.services;

import es.sytara.bisite.tallazo.ebm_api.models.requests.RouteRequest;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.RouteResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.RouteUserBikeDataResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.SearchResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface RouteService {
    /**
     * Retrofit drops any null field, so unused criteria can be passed as null and are simply
     * absent from the form. The dates go as strings the caller has already formatted, while the
     * radii and lengths are integers converted to decimal text.
     */
    @FormUrlEncoded
    @POST("route/search")
    Observable<JacksonResponse<SearchResponse>> searchRoute(@Field("visibility") Integer visibility,
                                                            @Field("dist_lat") Double dist_lat,
                                                            @Field("dist_lon") Double dist_lon,
                                                            @Field("dist_radius_min") Integer dist_radius_min,
                                                            @Field("dist_radius_max") Integer dist_radius_max,
                                                            @Field("bike_type") Integer bike_type,
                                                            @Field("route_type") Integer route_type,
                                                            @Field("difficulty") Integer difficulty,
                                                            @Field("terrain") Integer terrain,
                                                            @Field("date_ini") String date_ini,
                                                            @Field("date_end") String date_end,
                                                            @Field("length_ini") Integer length_ini,
                                                            @Field("length_end") Integer length_end,
                                                            @Field("keyword") String keyword,
                                                            @Field("offset") Integer offset,
                                                            @Field("results") Integer results
    );
    @POST("route/add")
    Observable<JacksonResponse<Map<String, String>>> addNewRoute(@Body RouteRequest data);

    @FormUrlEncoded
    @POST("route/rating")
    Observable<JacksonResponse<Map<String, String>>> ratingRoute(@Field("id") String id, @Field("rating") Float rating, @Field("comment") String comment);

    @GET("route/my")
    Observable<JacksonResponse<List<RouteResponse>>> getMyRoutes();

    @GET("route/{id}")
    Observable<JacksonResponse<RouteUserBikeDataResponse>> getRouteById(@Path("id") String id);

    @GET("route/detail/{id}")
    Observable<JacksonResponse<RouteUserBikeDataResponse>> getRouteDetail(@Path("id") String id);

    /**
     * Shares the route/{id} path with getRouteById, and only the HTTP method tells them apart. A
     * DELETE request carries no body, so the id is the only input.
     */
    @DELETE("route/{id}")
    Observable<JacksonResponse<Map<String, String>>> deleteRoute(@Path("id") String id);

    /**
     * Posts the route id together with the caller's updated_at string as form fields, and the
     * reply uses the same response type as the id lookups.
     */
    @FormUrlEncoded
    @POST("route/verify")
    Observable<JacksonResponse<RouteUserBikeDataResponse>> verifyCurrentRoute(@Field("id") String id,
                                                                @Field("updated_at") String updated_at
    );

}
