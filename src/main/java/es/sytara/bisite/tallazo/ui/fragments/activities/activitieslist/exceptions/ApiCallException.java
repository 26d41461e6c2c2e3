package es.sytara.bisite.tallazo.ui.fragments.activities.activitieslist.exceptions;

/**
 * Exception to capture API errors from retrofit observables.
 *
 */

public class ApiCallException extends Exception {

    /**
     * Presenters pass -1 when no error response is available.
     */
    private Integer code;

    public Integer getCode() {
        return this.code;
    }

    public ApiCallException(Integer code) {
        this.code = code;
    }

}
