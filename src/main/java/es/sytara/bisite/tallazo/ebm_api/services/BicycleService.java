/*
 * Declares the Retrofit endpoints for bikes, premium brand packs, dealer diagnostics, error
 * reports, device and license registration. Each method returns a cold RxJava Observable that
 * sends its HTTP request only when subscribed. Responses come wrapped in JacksonResponse with a
 * payload typed per endpoint, except getPdfError, which returns the raw body. Form methods send
 * their @Field values URL-encoded in the body. The paths are relative, so they resolve against the
 * Retrofit instance's base URL.
 */
package es.sytara.bisite.tallazo.ebm_api.services;

import es.sytara.bisite.tallazo.ebm_api.models.requests.LinkDevicesRequest;
import es.sytara.bisite.tallazo.ebm_api.models.requests.UpdateBikeDevicesRequest;
import es.sytara.bisite.tallazo.ebm_api.models.responses.BicycleDetailResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.BicycleResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.BikeBrandResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.DeviceCodingResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.DeviceDetailResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.OemListResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface BicycleService {
    @GET("bike/my")
    Observable<JacksonResponse<List<BicycleResponse>>> getMyBikes();

    @GET("premium/oem/list")
    Observable<JacksonResponse<OemListResponse>> getOemList();

    @GET("premium/images/{oem}")
    Observable<JacksonResponse<Map<String, String>>> getPremiumPack(@Path("oem") String oem);

    @FormUrlEncoded
    @POST("premium/user/oem")
    Observable<JacksonResponse<Map<String, String>>> setUserOem(@Field("brand_prefix") String brandPrefix);

    @FormUrlEncoded
    @POST("bike/register")
    Observable<JacksonResponse<Map<String, String>>> register(@Field("part_number") String part_number, @Field("model_name") String model_name, @Field("manufacture_date") Date manufacture_date, @Field("meters") Integer meters);

    @FormUrlEncoded
    @POST("bike/last/position/set")
    Observable<JacksonResponse<Map<String, String>>> setLastPosition(@Field("bike_part_number") String bike_part_number, @Field("latitude") Double latitude, @Field("longitude") Double longitude);

    /**
     * The id is URL-encoded into the path segment. A null id makes Retrofit throw
     * IllegalArgumentException when the request is built.
     */
    @GET("dealer/bike/detail/{id}")
    Observable<JacksonResponse<BicycleDetailResponse>> getDetail(@Path("id") String id);

    @GET("dealer/bike/diagnosis/{id}")
    Observable<JacksonResponse<List<DeviceDetailResponse>>> diagnosis(@Path("id") String id);

    @GET("dealer/bike/brand/{id}")
    Observable<JacksonResponse<BikeBrandResponse>> getBikeBrandDetail(@Path("id") String id);

    @FormUrlEncoded
    @POST("dealer/bike/status")
    Observable<JacksonResponse<Integer>> setStatus(@Field("bike_part_number") String bike_part_number, @Field("status") Integer status);

    @GET("dealer/bike/vin/check/{esn}")
    Observable<JacksonResponse<List<DeviceCodingResponse>>> checkEsn(@Path("esn") String esn);

    @GET("dealer/bike/status/{id}")
    Observable<JacksonResponse<Integer>> getBikeStatus(@Path("id") String id);

    @POST("bike/devices/update/{partNumber}")
    Observable<JacksonResponse<Map<String, String>>> updateBikeDevices(@Path("partNumber") String partNumber, @Body UpdateBikeDevicesRequest data);

    @FormUrlEncoded
    @POST("bike/error")
    Observable<JacksonResponse<Map<String, String>>> addNewError(@Field("bike_part_number") String bikePartNumber, @Field("error_code") String errorCode, @Field("error_date") String errorDate, @Field("latitude") Double latitude, @Field("longitude") Double longitude);

    /**
     * Returns the unconverted ResponseBody so binary content is not parsed by the converter. The
     * subscriber must read or close the body to release the connection.
     */
    @FormUrlEncoded
    @POST("dealer/bike/error/doc")
    Observable<ResponseBody> getPdfError(@Field("bike_part_number") String bikePartNumber, @Field("error_code") Integer errorCode);

    /**
     * encoded = true tells Retrofit that the values are already URL-encoded, so the caller must
     * encode them. A null key or value in the map makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST("device/add")
    Observable<JacksonResponse<Map<String, String>>> deviceAdd(@FieldMap(encoded = true) HashMap<String, Object> data);

    @FormUrlEncoded
    @POST("license/add")
    Observable<JacksonResponse<Map<String, String>>> licenseAdd(@Field("mobile_id_push") String mobileIdPush, @Field("mobile_model") String mobileModel, @Field("mobile_brand") String mobileBrand, @Field("mobile_device_id") String mobileDeviceId, @Field("mobile_carrier") String mobileCarrier, @Field("bike_part_number") String bikePartNumber);

    /**
     * JacksonResponse<Void> carries no data payload, so only the envelope's own fields hold
     * information.
     */
    @POST("dealer/bike/link")
    Observable<JacksonResponse<Void>> linkDevices(@Body LinkDevicesRequest data);
}
