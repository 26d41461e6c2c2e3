/*
 * Builds one process-wide Retrofit instance for the main API and hands out typed service proxies
 * from it. getInstance lazily creates the singleton from the application, its PreferencesManager
 * and the GenericRxBus. The constructor then builds, in order, a pinned OkHttpClient carrying
 * EbmAuthTokenInterceptor, a Jackson mapper with custom Date deserializers, and the Retrofit that
 * combines both with the stored base URL. Every service getter goes through getService, so all
 * services share that one client, interceptor chain and converter.
 */
package es.sytara.bisite.tallazo.network;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import es.sytara.bisite.tallazo.application.BaseApplication;
import es.sytara.bisite.tallazo.ebm_api.deserializers.BirthdayDeserializer;
import es.sytara.bisite.tallazo.ebm_api.deserializers.DateStringDeserializer;
import es.sytara.bisite.tallazo.ebm_api.services.BicycleService;
import es.sytara.bisite.tallazo.ebm_api.services.DeviceService;
import es.sytara.bisite.tallazo.ebm_api.services.LegalContentService;
import es.sytara.bisite.tallazo.ebm_api.services.MapService;
import es.sytara.bisite.tallazo.ebm_api.services.NotificationService;
import es.sytara.bisite.tallazo.ebm_api.services.OpenWeatherService;
import es.sytara.bisite.tallazo.ebm_api.services.RouteService;
import es.sytara.bisite.tallazo.ebm_api.services.TrackerService;
import es.sytara.bisite.tallazo.ebm_api.services.UserService;
import es.sytara.bisite.tallazo.ebm_api.utils.RxErrorHandlingCallAdapterFactory;
import es.sytara.bisite.tallazo.ebm_commons.base.GenericRxBus;
import es.sytara.bisite.tallazo.ebm_commons.utils.PreferencesManager;
import es.sytara.bisite.tallazo.ebm_commons.utils.http.HttpClientFactory;
import es.sytara.bisite.tallazo.network.retrofit.interceptors.EbmAuthTokenInterceptor;

import java.util.Arrays;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public final class EbmApiFactory {


    private static final String SERVER_HOSTNAME = "www.ride-platform.example";
    private static final String SELF_SIGNED_CERTIFICATE_PATH = "certificate/ebmpre.crt";

    private final BaseApplication baseApplication;
    private final Retrofit retrofit;
    private final PreferencesManager preferencesManager;
    private final GenericRxBus genericRxBus;

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * factory once another thread has published it.
     */
    private static volatile EbmApiFactory INSTANCE = null;

    /**
     * Fails with IllegalStateException when an instance already exists, so a second construction
     * cannot replace the shared client. The two fields are set before the builders run because
     * provideHttpClient passes them to the interceptor and provideRetrofit reads the base URL from
     * preferencesManager.
     */
    private EbmApiFactory(PreferencesManager preferencesManager, GenericRxBus genericRxBus, BaseApplication baseApplication) {

        if (INSTANCE!=null){
            throw new IllegalStateException("Already Instantiated");
        }

        this.preferencesManager = preferencesManager;
        this.genericRxBus = genericRxBus;
        this.baseApplication = baseApplication;

        final OkHttpClient okHttpClient = provideHttpClient();
        final ObjectMapper objectMapper = provideObjectMapper();
        this.retrofit = provideRetrofit(okHttpClient, objectMapper);

    }


    /**
     * Obtains the client from HttpClientFactory, configured with the server hostname and three
     * sha256 public key pins. The auth token interceptor is the only extra interceptor, so every
     * call made through this factory carries the token header and is checked for session expiry.
     */
    private OkHttpClient provideHttpClient() {
        // Public key pins for the API server
        HttpClientFactory httpClientFactory = new HttpClientFactory(SERVER_HOSTNAME,
                new String[]{"sha256/M3agnkmVf+ULspmfn1wD8hFiaduUDFDfmEZSlxkhe08=",
                "sha256/klO23nT2ehFDXCfx3eHTDRESMz3asj1muO+4aIdjiuY=",
                "sha256/grX4Ta9HpZx6tSHkmCrvpApTQGo67CYDnvprLg5yRME="});

        return httpClientFactory.getOkHttpClient(Arrays.<Interceptor>asList(
                new EbmAuthTokenInterceptor(preferencesManager, genericRxBus)
        ));
    }

    private ObjectMapper provideObjectMapper() {
        final ObjectMapper mapper = new ObjectMapper();

        final SimpleModule module = new SimpleModule();

        module.addDeserializer(Date.class, new BirthdayDeserializer());
        module.addDeserializer(Date.class, new DateStringDeserializer() );


        mapper.registerModule(module);
        return mapper;
    }

    /**
     * The base URL is read from preferences once, at construction, so a later change to the stored
     * URL does not reach this singleton's Retrofit.
     */
    private Retrofit provideRetrofit(OkHttpClient client, ObjectMapper objectMapper) {

        final Retrofit.Builder builder = new Retrofit.Builder();

        builder.addConverterFactory(JacksonConverterFactory.create(objectMapper));
        builder.addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create());

        return builder.baseUrl(preferencesManager.getApiBaseUrl()).client(client).build();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building a factory.
     */
    public static EbmApiFactory getInstance() {
        if (INSTANCE == null){
            synchronized (EbmApiFactory.class){
                if (INSTANCE == null){
                    BaseApplication baseApplication = BaseApplication.getInstance();
                    PreferencesManager preferencesManager = PreferencesManager.getInstance(baseApplication);
                    GenericRxBus genericRxBus = GenericRxBus.getInstance();
                    INSTANCE =  new EbmApiFactory(preferencesManager, genericRxBus, baseApplication);
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Each call asks the shared Retrofit for a new proxy implementing the given annotated
     * interface; the typed getters below are shortcuts for fixed interfaces.
     */
    public <T> T getService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }


    public UserService getUserService(){
        return getService(UserService.class);
    }

    public BicycleService getBicycleService(){
        return getService(BicycleService.class);
    }

    public DeviceService getDeviceService(){
        return getService(DeviceService.class);
    }

    public MapService getMapService(){
        return getService(MapService.class);
    }

    public NotificationService getNotificationService(){
        return getService(NotificationService.class);
    }

    public OpenWeatherService getOpenWeatherService(){
        return getService(OpenWeatherService.class);
    }

    public RouteService getRouteService(){
        return getService(RouteService.class);
    }

    public TrackerService getTrackerService(){
        return getService(TrackerService.class);
    }

    public LegalContentService getLegalContentService(){
        return getService(LegalContentService.class);
    }

}
