/*
 * Declares account endpoints for user and dealer login and logout, reading and updating profiles,
 * listing brands, password recovery, registration, mobile device updates and photo upload. Each
 * returns an Observable whose request runs on subscription. Form methods send their fields
 * URL-encoded, and uploadPhoto sends a multipart body.
 */
package es.sytara.bisite.tallazo.ebm_api.services;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.MobileUpdateResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.UserBrandResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.UserResponse;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

public interface UserService {

    /**
     * Credentials travel as form fields in the request body rather than in the URL, and the reply
     * payload is a string-keyed map.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<JacksonResponse<Map<String, String>>> login(@Field("username") String username, @Field("password") String password, @Field("language") String language);

    @FormUrlEncoded
    @POST("dealer/user/login")
    Observable<JacksonResponse<Map<String, String>>> loginDealer(@Field("username") String username, @Field("password") String password, @Field("language") String language);

    @POST("user/logout")
    Observable<JacksonResponse<Map<String, String>>> logout();

    @POST("dealer/user/logout")
    Observable<JacksonResponse<Map<String, String>>> logoutDealer();

    @GET("user/detail")
    Observable<JacksonResponse<UserResponse>> getUserDetail();

    /**
     * The Long id is written into the path as decimal text, so 42 gives user/detail/42. A null id
     * throws when the request is built.
     */
    @GET("user/detail/{id}")
    Observable<JacksonResponse<UserResponse>> getAnyUserDetail(@Path("id") Long id);

    @GET("dealer/user/brands")
    Observable<JacksonResponse<ArrayList<UserBrandResponse>>> getUserBrands();

    @FormUrlEncoded
    @POST("user/lostpassword")
    Observable<JacksonResponse<Map<String, String>>> lostPassword(@Field("mail") String mail);

    @FormUrlEncoded
    @POST("user/register")
    Observable<JacksonResponse<Map<String, String>>> register(@Field("name") String name, @Field("surname") String surname, @Field("password") String password, @Field("mail") String mail, @Field("language") String language);

    /**
     * Sex is an Integer, but birthdate, weight and height are sent as strings, so the caller
     * decides their format. Null arguments are left out of the form.
     */
    @FormUrlEncoded
    @POST("user/update")
    Observable<JacksonResponse<Map<String, String>>> update(@Field("user_name") String user_name, @Field("user_surname") String user_surname, @Field("sex") Integer sex, @Field("birthdate") String birthdate, @Field("weight") String weight, @Field("height") String height, @Field("user_language") String user_language);

    @FormUrlEncoded
    @POST("user/mobile/update")
    Observable<JacksonResponse<MobileUpdateResponse>> updateMobileDevice(@Field("mobile_device_model") String mobile_device_model, @Field("mobile_device_brand") String mobile_device_brand, @Field("mobile_device_id") String mobile_device_id);

    @Multipart
    @POST("user/uploadphoto")
    Observable<JacksonResponse<UserResponse>> uploadPhoto(@Part MultipartBody.Part file);

}
