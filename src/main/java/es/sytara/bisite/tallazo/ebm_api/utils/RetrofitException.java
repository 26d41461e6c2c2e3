package es.sytara.bisite.tallazo.ebm_api.utils;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Failure of a platform API call, as RxErrorHandlingCallAdapterFactory hands it to subscribers.
 * The kind tells a missing connection from an error reply of the server, whose body
 * (a JacksonApiErrorResponse) can be read with getErrorBodyAs.
 */
public class RetrofitException extends RuntimeException {

    /**
     * NETWORK: the call never got a reply (IOException). HTTP: the server replied with a non-2xx
     * status. UNEXPECTED: anything else, e.g. a reply that could not be converted.
     */
    public enum Kind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }

    private final Response<?> response;
    private final Kind kind;
    private final Retrofit retrofit;

    private RetrofitException(String message, Throwable cause, Response<?> response, Kind kind, Retrofit retrofit) {
        super(message, cause);
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    static RetrofitException httpError(Response<?> response, Retrofit retrofit, Throwable cause) {
        return new RetrofitException(response.code() + " " + response.message(), cause, response, Kind.HTTP, retrofit);
    }

    static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), exception, null, Kind.NETWORK, null);
    }

    static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), exception, null, Kind.UNEXPECTED, null);
    }

    /**
     * The server reply, or null unless the kind is HTTP.
     */
    public Response<?> getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }

    /**
     * Converts the error body with the Retrofit converters (Jackson). Null when there is no reply
     * or no body. The body can be read once.
     */
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        if (response == null || response.errorBody() == null) {
            return null;
        }
        Converter<ResponseBody, T> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
        return converter.convert(response.errorBody());
    }
}
