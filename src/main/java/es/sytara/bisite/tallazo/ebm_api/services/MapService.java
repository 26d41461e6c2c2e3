/*
 * Declares endpoints that fetch a map, read the remaining map allowance for a continent, record a
 * subscription purchase and list a bike's subscriptions. Each is an Observable that sends its
 * request when subscribed.
 */
package es.sytara.bisite.tallazo.ebm_api.services;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface MapService {

    @FormUrlEncoded
    @POST("map/get")
    Observable<JacksonResponse<String>> getMap(@Field("map_id") String map_id, @Field("continent_code") String continent_code);

    /**
     * Here continentCode is a path segment, so it must not be null. In getMap and addSubscription
     * it is a form field, which Retrofit simply omits when null.
     */
    @GET("subscription/maps-remaining/{continentCode}")
    Observable<JacksonResponse<Map<String, String>>> getMapsRemaining(@Path("continentCode") String continentCode);

    /**
     * Sends thirteen form fields: the bike, the mobile device details, the market, the continent
     * and the transaction data. Any null argument is omitted from the form. The Float price
     * becomes text through Retrofit's string conversion, which defaults to Float.toString(), so
     * 9.99f is sent as 9.99.
     */
    @FormUrlEncoded
    @POST("subscription/add")
    Observable<JacksonResponse<String>> addSubscription(@Field("bike_part_number") String part_number,
                                                        @Field("mobile_device_id_push") String mobileDeviceIdPush,
                                                        @Field("mobile_device_id") String mobileDeviceId,
                                                        @Field("mobile_device_model") String mobileDeviceModel,
                                                        @Field("mobile_device_brand") String mobileDeviceBrand,
                                                        @Field("mobile_device_carrier") String mobileDeviceCarrier,
                                                        @Field("market") Integer market,
                                                        @Field("continent_code") String continentCode,
                                                        @Field("transaction_id") String transactionId,
                                                        @Field("subscription_price") Float subscriptionPrice,
                                                        @Field("subscription_currency") String subscriptionCurrency,
                                                        @Field("transaction_token") String transactionToken,
                                                        @Field("product_id") String productId);

    @FormUrlEncoded
    @POST("subscription/my")
    Observable<JacksonResponse<List<Map<String, String>>>> getMySubscriptions(@Field("bike_part_number") String bike_part_number);

}
