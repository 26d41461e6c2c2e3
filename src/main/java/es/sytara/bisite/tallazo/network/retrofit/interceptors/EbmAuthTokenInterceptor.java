/*
 * Attaches the stored user token as a header to every request and inspects error responses for a
 * session-expiry code. A 500 response whose JSON body parses to code 1500 makes it post
 * UserSessionExpiredEvent on the shared bus. The response itself is always returned unchanged to
 * the caller.
 */
package es.sytara.bisite.tallazo.network.retrofit.interceptors;

import com.fasterxml.jackson.databind.ObjectMapper;

import es.sytara.bisite.tallazo.ebm_api.models.responses.JacksonApiErrorResponse;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.models.events.users.UserSessionExpiredEvent;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import timber.log.Timber;

public class EbmAuthTokenInterceptor implements Interceptor {

    PreferencesManager preferencesManager;
    GenericRxBus genericRxBus;

    public EbmAuthTokenInterceptor(PreferencesManager preferencesManager, GenericRxBus genericRxBus) {
        this.preferencesManager = preferencesManager;
        this.genericRxBus = genericRxBus;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // An empty token is only logged; the request still goes out with an empty token header.
        if (preferencesManager.getActiveUserToken().isEmpty()){
            Timber.e("---------EMPTY TOKEN-(ONLY WITH LOGIN SERVICES)---");
            Timber.e("REQUEST: %s", request.toString());
            Timber.e("REQUEST: %s", request.url().toString());
        }

        // header() replaces any token header already present, and rebuilding with the original
        // method and body keeps the rest of the request intact.
        request = request.newBuilder().header("token", preferencesManager.getActiveUserToken())
                .method(request.method(), request.body())
                .build();

        Response response = chain.proceed(request);

        if (response.code()==500){
            // Read a copy of the body so the caller can still consume it
            final ResponseBody responseBody = response.body();
            final BufferedSource source = responseBody.source();
            // Pulls the entire body into the source's buffer; only the clone is read, so the
            // buffered bytes stay available downstream.
            source.request(Long.MAX_VALUE);
            final Buffer buffer = source.buffer();
            final Buffer buffer1 = buffer.clone();
            String responseBodyString = buffer1.readString(Charset.forName("UTF-8"));

            try {
                final ObjectMapper mapper = new ObjectMapper();
                final JacksonApiErrorResponse obj = mapper.readValue(responseBodyString, JacksonApiErrorResponse.class);

                if ( obj!=null ){
                    // The null check avoids unboxing a missing code when comparing with 1500.
                    if( obj.getCode()!=null ){
                        if ( obj.getCode() == 1500){
                            genericRxBus.post(new UserSessionExpiredEvent());
                        }
                    }
                }

            } catch (Exception e) {
                // Parse failures, such as a non-JSON body, are printed and swallowed so the
                // response still reaches the caller.
                e.printStackTrace();
            }

        }

        return response;
    }
}
