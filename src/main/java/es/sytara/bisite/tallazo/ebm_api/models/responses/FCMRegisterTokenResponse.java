package es.sytara.bisite.tallazo.ebm_api.models.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Reply of "fcm/registerFcmToken". The app reads none of its fields, so all keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class FCMRegisterTokenResponse implements Serializable {
    private static final long serialVersionUID = 1L;
}
