/*
 * Declares tracker endpoints to register a tracker or read its status by QR code, read a bike's
 * tracker, switch parking mode, read parking status and fetch the latest alerts. Each is an
 * Observable that runs its request on subscription.
 */
package es.sytara.bisite.tallazo.ebm_api.services;

import es.sytara.bisite.tallazo.ebm_api.models.responses.BikeAlert;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.ParkingStatusResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.TrackerActivationResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface TrackerService {

    /**
     * The Java parameter is named imei, yet it is sent under the qrCode form field, the same field
     * that status uses.
     */
    @FormUrlEncoded
    @POST("tracker/app/add")
    Observable<JacksonResponse<TrackerActivationResponse>> add(@Field("qrCode") String imei);

    @FormUrlEncoded
    @POST("tracker/app/status")
    Observable<JacksonResponse<TrackerActivationResponse>> status(@Field("qrCode") String qrCode);

    @GET("tracker/app/bike/{id}")
    Observable<JacksonResponse<TrackerActivationResponse>> get(@Path("id") String id);

    /**
     * Activation and deactivation post the part number as a form field, where null is omitted.
     * getParkingStatus and getLastAlerts put it in the path, where null throws.
     */
    @FormUrlEncoded
    @POST("tracker/app/parking/activate")
    Observable<JacksonResponse<ParkingStatusResponse>> activateParkingMode(@Field("part_number") String partNumber);

    @FormUrlEncoded
    @POST("tracker/app/parking/deactivate")
    Observable<JacksonResponse<ParkingStatusResponse>> deactivateParkingMode(@Field("part_number") String partNumber);

    @GET("tracker/app/parking/status/{part_number}")
    Observable<JacksonResponse<ParkingStatusResponse>> getParkingStatus(@Path("part_number") String partNumber);

    @GET("tracker/app/bike/{part_number}/alerts/last")
    Observable<JacksonResponse<List<BikeAlert>>> getLastAlerts(@Path("part_number") String partNumber);
}
