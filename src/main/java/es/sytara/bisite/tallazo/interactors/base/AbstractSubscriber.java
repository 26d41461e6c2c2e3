/*
 * Funnels every error an RxJava subscriber receives into one of two abstract callbacks. Retrofit
 * failures of network kind, non-Retrofit errors and Retrofit failures whose error body cannot be
 * read go to onOtherException. Other Retrofit failures whose body parses as a
 * JacksonApiErrorResponse go to onRetrofitException.
 */
package es.sytara.bisite.tallazo.interactors.base;

import android.accounts.NetworkErrorException;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_api.utils.RetrofitException;

import java.io.IOException;

import rx.Subscriber;

public abstract class AbstractSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable exception) {
        exception.printStackTrace();
        if(exception instanceof RetrofitException) {
            RetrofitException error = (RetrofitException) exception;
            if (error.getKind().equals(RetrofitException.Kind.NETWORK)) {
                // A fresh NetworkErrorException replaces the Retrofit one, so the original cause
                // and message do not reach the callback.
                onOtherException(new NetworkErrorException());
            } else {
                // Non-network failure: try to parse the API error body
                try {
                    JacksonApiErrorResponse errorResponse = error.getErrorBodyAs(JacksonApiErrorResponse.class);
                    onRetrofitException(errorResponse);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Falls back to the original Retrofit exception, not the IOException raised
                    // while parsing the body.
                    onOtherException(exception);
                }
            }
        } else {
            onOtherException(exception);
        }
    }

    /**
     * Error body returned by the API
     */
    public abstract void onRetrofitException(JacksonApiErrorResponse apiErrorResponse);

    /**
     * Any other error, to be handled by the subscriber
     */
    public abstract void onOtherException(Throwable exception);
}
