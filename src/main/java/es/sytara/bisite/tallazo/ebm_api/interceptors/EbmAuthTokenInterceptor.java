/*
 * Adds a header named token, taken from the IAuthTokenAware given at construction, to each
 * outgoing OkHttp request while a token is available, and otherwise sends the request unchanged.
 */
package es.sytara.bisite.tallazo.ebm_api.interceptors;

import es.sytara.bisite.tallazo.ebm_api.utils.IAuthTokenAware;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class EbmAuthTokenInterceptor implements Interceptor {
    private static final String TOKEN_HEADER_NAME = "token";
    private IAuthTokenAware authTokenAware;

    public EbmAuthTokenInterceptor(IAuthTokenAware authTokenAware) {
        this.authTokenAware = authTokenAware;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        // The token is read on every call, so a token set or cleared later applies to the next
        // request; header() replaces an existing token header rather than adding a second one.
        if (authTokenAware.getToken() != null) {
            builder
                .header(TOKEN_HEADER_NAME, authTokenAware.getToken())
                .method(original.method(), original.body());
        }

        Request request = builder.build();
        return chain.proceed(request);
    }
}
