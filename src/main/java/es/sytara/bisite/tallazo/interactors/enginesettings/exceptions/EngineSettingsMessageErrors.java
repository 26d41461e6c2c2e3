/*
 * Turns an exception from the engine settings interactors into user-facing text taken from the
 * app's string resources.
 */
package es.sytara.bisite.tallazo.interactors.enginesettings.exceptions;

import android.content.Context;

import es.sytara.bisite.tallazo.R;
import es.sytara.bisite.tallazo.interactors.enginesettings.TimeoutException;

public class EngineSettingsMessageErrors {

    /**
     * All three branches read the same string resource, so the text does not depend on the
     * exception type; a null exception fails both instanceof tests and takes the last branch.
     */
    public static String getErrorMessage(Context context, Exception exception) {
        String message;

        if (exception instanceof TimeoutException) {
            message = context.getString(R.string.settings_engine_maps_check_error_timeout);
        } else if (exception instanceof UnknownSettingsException) {
            message = context.getString(R.string.settings_engine_maps_check_error_timeout);
        } else {
            message = context.getString(R.string.settings_engine_maps_check_error_timeout);
        }
        return message;
    }
}
