/*
 * Declares endpoints that check and record acceptance of legal content by brand and content type,
 * as Observables that issue their request on subscription.
 */
package es.sytara.bisite.tallazo.ebm_api.services;

import es.sytara.bisite.tallazo.ebm_api.models.responses.BrandLegalContentNotAccepted;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.LegalContentAcceptedResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface LegalContentService {
    @GET("legalcontent/{brand}/{contentType}/verify")
    Observable<JacksonResponse<Map<String, String>>> checkLegalContentAccepted(@Path("brand") String brand, @Path("contentType") Integer contentType);

    /**
     * brand and contentType fill path segments, so a null for either throws when the request is
     * built, while language travels in the form body.
     */
    @FormUrlEncoded
    @POST("legalcontent/{brand}/{contentType}")
    Observable<JacksonResponse<LegalContentAcceptedResponse>> acceptLegalContent(@Path("brand") String brand, @Path("contentType") Integer contentType, @Field("language") String language);

    /**
     * Several content types go in the single content_types form field as one string, in whatever
     * separator format the caller builds, and the reply is a list of acceptance records.
     */
    @FormUrlEncoded
    @POST("legalcontent/{brand}/all/accept")
    Observable<JacksonResponse<List<LegalContentAcceptedResponse>>> acceptLegalContents(@Path("brand") String brand, @Field("content_types") String content_types, @Field("language") String language);

    @GET("legalcontent/{brand}/all/verify")
    Observable<JacksonResponse<List<BrandLegalContentNotAccepted>>> checkBrandLegalContentNotAccepted(@Path("brand") String brand);

    @FormUrlEncoded
    @POST("legalcontent/all")
    Observable<JacksonResponse<List<LegalContentAcceptedResponse>>> allLegalContentAccepted(@Field("language") String language, @Field("contentTypes") String contentTypes);

}
