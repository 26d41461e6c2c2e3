/*
 * Sorts an error from an Rx stream into one of three abstract callbacks that a subclass
 * implements. A network-kind RetrofitException goes to onNoInternetException. Any other
 * RetrofitException has its error body parsed as a JacksonApiErrorResponse and passed to
 * onRetrofitException. Other throwables go to onOtherException. Every error's stack trace is
 * printed first.
 */
package es.sytara.bisite.tallazo.ebm_api.utils;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;

import java.io.IOException;

import rx.functions.Action1;

public abstract class CommonErrorHandler implements Action1<Throwable> {

    /**
     * @param throwable the throwable raised
     */
    @Override
    public void call(final Throwable throwable) {

        throwable.printStackTrace();

        if (throwable instanceof RetrofitException) {
            final RetrofitException error = (RetrofitException) throwable;

            try {
                if (error.getKind() == RetrofitException.Kind.NETWORK) {
                    onNoInternetException(error);
                } else {
                    final JacksonApiErrorResponse response =
                            error.getErrorBodyAs(JacksonApiErrorResponse.class);

                    onRetrofitException(response);
                }
            } catch (final IOException e) {
                // If the error body cannot be read, the handler falls back to onOtherException. It
                // passes the original RetrofitException there, not the IOException.
                e.printStackTrace();
                onOtherException(throwable);
            }
        } else {
            onOtherException(throwable);
        }
    }

    /**
     * Called when the error is a network error.
     */
    public abstract void onNoInternetException(RetrofitException error);

    public abstract void onRetrofitException(final JacksonApiErrorResponse errorResponse);

    public abstract void onOtherException(final Throwable throwable);
}
