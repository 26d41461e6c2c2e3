/*
 * Declares a single endpoint that posts an FCM token registration request, serialized by the
 * configured converter, and returns an Observable of the wrapped registration result.
 */
package es.sytara.bisite.tallazo.ebm_api.services;

import es.sytara.bisite.tallazo.ebm_api.models.requests.RegisterFCMTokenRequest;
import es.sytara.bisite.tallazo.ebm_api.models.responses.FCMRegisterTokenResponse;
import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface NotificationService {

    @POST("fcm/registerFcmToken")
    Observable<JacksonResponse<FCMRegisterTokenResponse>> registerFcmToken(@Body RegisterFCMTokenRequest data);
}
