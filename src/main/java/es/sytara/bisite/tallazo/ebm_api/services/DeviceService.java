/*
 * Declares two dealer device endpoints: one fetches device type images for a brand identifier, and
 * one links a device part number and type to a bike through a form post whose response has no
 * payload.
 */
package es.sytara.bisite.tallazo.ebm_api.services;

import es.sytara.bisite.tallazo.ebm_api.models.responses.DeviceTypeImageResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface DeviceService {
    @GET("dealer/device/images/{id}")
    Observable<JacksonResponse<List<DeviceTypeImageResponse>>> getImagesByOem(@Path("id") String oem);

    @FormUrlEncoded
    @POST("dealer/device/link")
    Observable<JacksonResponse<Void>> link(@Field("bike_part_number") String bikePartNumber, @Field("device_part_number") String devicePartNumber, @Field("device_type") Integer deviceType);
}
