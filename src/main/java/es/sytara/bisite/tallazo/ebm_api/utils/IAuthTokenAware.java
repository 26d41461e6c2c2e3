package es.sytara.bisite.tallazo.ebm_api.utils;

/**
 * interface for getting token
 */
public interface IAuthTokenAware {

    /**
     * Returns the current auth token; implementations decide where it comes from.
     */
    String getToken();
}
