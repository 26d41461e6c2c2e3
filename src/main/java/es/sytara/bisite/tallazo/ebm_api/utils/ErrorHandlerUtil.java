/*
 * Decides whether an Rx error is a RetrofitException whose parsed JSON error body carries the
 * session-expired code 1500.
 */
package es.sytara.bisite.tallazo.ebm_api.utils;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;

public final class ErrorHandlerUtil {

    private static final int SESSION_EXPIRED = 1500;

    public static boolean checkSessionExpiredException(final Throwable throwable) {

        if (throwable instanceof RetrofitException) {
            final RetrofitException error = (RetrofitException) throwable;

            try {
                final JacksonApiErrorResponse response =
                        error.getErrorBodyAs(JacksonApiErrorResponse.class);

                if (response != null) {
                    // equals compares against the boxed 1500. A null code throws here and is
                    // caught below, giving false.
                    return response.getCode().equals(SESSION_EXPIRED);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // Non-Retrofit errors, null bodies and failed parses all end here as false.
        return false;
    }
}
