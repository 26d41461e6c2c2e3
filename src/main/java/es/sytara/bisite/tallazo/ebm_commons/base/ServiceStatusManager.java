package es.sytara.bisite.tallazo.ebm_commons.base;

/**
 * Service status manager interface. Provide status of each main service.
 */
public interface ServiceStatusManager {

    /**
     * Each setter records whether the named service is currently bound.
     */
    void setSpeakServiceBound(boolean isBound);

    void setHeartRateBound(boolean isBound);

    void setLocationServiceBound(boolean isBound);

    void setTallazoServiceBound(boolean isBound);

}
