/*
 * Adds the weather API key, supplied by a native method, as an APPID query parameter on every
 * outgoing request.
 */
package es.sytara.bisite.tallazo.network.retrofit.interceptors;

import es.sytara.bisite.tallazo.application.BaseApplication;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class OpenWeatherInterceptor implements Interceptor {

    private BaseApplication baseApplication;

    public OpenWeatherInterceptor(BaseApplication baseApplication){
        this.baseApplication = baseApplication;
    }

    public native String getOpenWeatherKey();

    static {
        // Runs when the class is first loaded; if the native library cannot be found, class
        // initialization fails and no interceptor can be created.
        System.loadLibrary("keys");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Timber.d("Intercept OpenWeather Request ....");

        Request request = chain.request();

        HttpUrl originalHttpUrl = request.url();

        final String API_KEY_PARAM = "APPID";
        final String openWeatherApiKey = getOpenWeatherKey();
        Timber.d("OpenWeather API Key added");

        // addQueryParameter appends rather than replaces, so a URL that already has APPID ends up
        // with two values.
        HttpUrl url = originalHttpUrl.newBuilder()
                .addQueryParameter(API_KEY_PARAM, openWeatherApiKey)
                .build();

        request = request.newBuilder().url(url).build();

        return chain.proceed(request);
    }
}
