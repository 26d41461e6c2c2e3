package es.sytara.bisite.tallazo.ebm_commons.utils.http;

import java.util.List;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builds OkHttp clients that accept for the given host only a certificate chain holding one of
 * the given public keys ("sha256/..." pins). Other hosts, and plain http, are not pinned.
 */
public final class HttpClientFactory {

    private final String hostname;
    private final String[] pins;

    public HttpClientFactory(String hostname, String[] pins) {
        this.hostname = hostname;
        this.pins = pins;
    }

    /**
     * A new client with the pins and the given application interceptors, in list order.
     */
    public OkHttpClient getOkHttpClient(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .certificatePinner(new CertificatePinner.Builder().add(hostname, pins).build());
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }
}
