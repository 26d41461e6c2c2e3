/*
 * Builds a separate singleton Retrofit for the weather service, with its own OkHttpClient whose
 * only added interceptor appends the API key. Unlike EbmApiFactory it uses no certificate pinning,
 * no auth token header and a default Jackson mapper. Its base URL comes from the weather URL
 * preference.
 */
package es.sytara.bisite.tallazo.network;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.services.OpenWeatherService;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.network.retrofit.interceptors.OpenWeatherInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public final class OpenWeatherApiFactory {

    private final BaseApplication baseApplication;

    private final Retrofit retrofit;

    private static volatile OpenWeatherApiFactory INSTANCE = null;

    /**
     * baseApplication must be assigned first, since both the interceptor and the base URL lookup
     * are built from it.
     */
    private OpenWeatherApiFactory(BaseApplication baseApplication) {
        if (INSTANCE!=null){
            throw new IllegalStateException("Already Instantiated");
        }

        this.baseApplication = baseApplication;

        final OkHttpClient okHttpClient = provideHttpClient();

        this.retrofit = provideRetrofit(okHttpClient);

    }


    public static OpenWeatherApiFactory getInstance() {
        if (INSTANCE == null){
            synchronized (OpenWeatherApiFactory.class){
                if (INSTANCE == null){
                    BaseApplication baseApplication = BaseApplication.getInstance();
                    INSTANCE =  new OpenWeatherApiFactory(baseApplication);
                }
            }
        }
        return INSTANCE;
    }

    private OkHttpClient provideHttpClient() {

        final OkHttpClient.Builder client = new OkHttpClient.Builder();

        client.addInterceptor(new OpenWeatherInterceptor(this.baseApplication));

        return client.build();
    }



    /**
     * Uses the stock RxJava call adapter, and the base URL is read once here, so later preference
     * changes are not picked up.
     */
    private Retrofit provideRetrofit(OkHttpClient client) {

        final Retrofit.Builder builder = new Retrofit.Builder();

        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.addConverterFactory(JacksonConverterFactory.create());

        return builder.baseUrl(PreferencesManager.getInstance(baseApplication).getWeatherBaseUrl()).client(client).build();
    }

    /**
     * Returns a new proxy bound to the weather base URL and key interceptor.
     */
    public OpenWeatherService getOpenWeatherService(){
        return retrofit.create(OpenWeatherService.class);
    }

}
